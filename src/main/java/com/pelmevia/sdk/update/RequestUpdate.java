/*
 * A singleton request for the action "v3.clientversion.checkUpdates", built on RequestBase. It
 * parses each response and keeps the last parsed UpdateInfoBean until clearUpdateInfo is called.
 * ACTION_NAME is also the key under which the response nests its payload.
 */
package com.pelmevia.sdk.update;

import android.text.TextUtils;

import org.json.JSONObject;

public class RequestUpdate extends RequestBase {
    private static RequestUpdate mInstance;
    private UpdateInfoBean mUpdateInfoBean;

    private RequestUpdate() {
        ACTION_NAME = "v3.clientversion.checkUpdates";
    }

    /**
     * Creation happens inside a lock on the class, so simultaneous first calls share one instance.
     */
    public static final RequestUpdate getIns() {
        synchronized (RequestUpdate.class){
            if (mInstance == null) {
                mInstance = new RequestUpdate();
            }
        }
        return mInstance;
    }

    public UpdateInfoBean getUpdateInfoBean() {
        return mUpdateInfoBean;
    }

    public void clearUpdateInfo(){
        mUpdateInfoBean = null;
    }

    @Override
    protected UpdateInfoBean onSuccess(String resultStr) {
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            jsonObject = jsonObject.getJSONObject(ACTION_NAME);
            String results = jsonObject.getString("results");
            if (TextUtils.isEmpty(results)) {
                return null;
            } else {
                mUpdateInfoBean = UpdateInfoBean.parse(results);
                return mUpdateInfoBean;
            }
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
}
