/*
 * Holds one update record parsed from the server's JSON text. parse maps snake_case keys to
 * fields. Missing string keys become empty strings, and missing numbers become 0. filterNull turns
 * a literal "null" text into an empty string.
 */
package com.pelmevia.sdk.update;

import android.text.TextUtils;

import org.json.JSONObject;

public class UpdateInfoBean {
    private String title;
    private String packageName;
    private int versionCode;
    private String versionName;
    private boolean mustUpdate;
    private String downloadUrl;
    private long downloadSize;
    private String content;
    private long releaseTime;

    public String getTitle() {
        return title;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public long getReleaseTime() {
        return releaseTime;
    }

    public String getContent() {
        return content;
    }

    public boolean isMustUpdate() {
        return mustUpdate;
    }

    /**
     * Returns null for empty input or malformed JSON; otherwise it returns a bean, even if no keys
     * matched.
     */
    public static UpdateInfoBean parse(String result){
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        try {
            UpdateInfoBean updateInfoBean = new UpdateInfoBean();
            JSONObject jsonObject = new JSONObject(result);

            updateInfoBean.title = filterNull(jsonObject.optString("title"));
            updateInfoBean.packageName = filterNull(jsonObject.optString("package_name"));
            updateInfoBean.versionName = filterNull(jsonObject.optString("version_name"));
            updateInfoBean.downloadUrl = filterNull(jsonObject.optString("download_url"));
            updateInfoBean.versionCode = jsonObject.optInt("version_code");
            updateInfoBean.downloadSize = jsonObject.optLong("download_size");
            updateInfoBean.content = filterNull(jsonObject.optString("whatsnew"));
            updateInfoBean.releaseTime = jsonObject.optLong("released_datetime");
            // Only a flag of exactly 1 means a forced update; 0, 2 or a missing key all give
            // false.
            updateInfoBean.mustUpdate = jsonObject.optInt("must_update_flag") == 1;
            return updateInfoBean;
        } catch (Exception e){
            return null;
        }
    }

    /**
     * optString turns a JSON null into the text "null", and this maps that case to "". Null or
     * empty input, and any other text, is returned unchanged.
     */
    public static String filterNull(String str){
        if (TextUtils.isEmpty(str)) {
            return str;
        } else if (str.equals("null")){
            return "";
        } else
            return str;
    }
}
