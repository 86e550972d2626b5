/*
 * Base for update-server requests: the subclass sets ACTION_NAME and turns the raw answer into a
 * result object. After init supplies a context and channel, postRequest runs the POST on a new
 * thread and calls onSuccess there. It then posts either the result or a failure to the callback
 * through a main-looper handler. Any exception on the way, including one from onSuccess, ends in
 * onFail.
 */
package com.pelmevia.sdk.update;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pelmevia.sdk.utils.MetaDataUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts an action to the update server named by the WH_UPDATE_URL meta-data, off the main thread.
 * The subclass turns the answer into a result, which reaches the callback on the main thread.
 */
public abstract class RequestBase {
    private static final String TAG = "RequestBase";

    /**
     * Sent as the action form field and used in the failure log, so a subclass sets it before
     * postRequest.
     */
    protected String ACTION_NAME;
    /**
     * Only the application context is kept, so the instance can outlive the activity that called
     * init. Calling postRequest before init throws inside the worker and ends in onFail.
     */
    private Context mContext;
    private String mChannel;
    private OnRequestCallback mOnRequestCallback;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface OnRequestCallback {
        void onSuccess(Object object);

        void onFail();
    }

    public void init(Context context, String channel) {
        mContext = context.getApplicationContext();
        mChannel = channel;
    }

    public void setOnRequestCallback(OnRequestCallback onRequestCallback) {
        mOnRequestCallback = onRequestCallback;
    }

    /**
     * Turns the server's answer into the result handed to the callback.
     */
    protected abstract Object onSuccess(String resultStr);

    public void postRequest() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // onSuccess runs on the worker thread. A null return still goes to the
                    // callback's onSuccess, not to onFail.
                    final Object result = onSuccess(post());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The callback is read on the main thread at delivery time, so one set
                            // after postRequest but before the answer arrives is still called.
                            // With no callback set, the result is dropped.
                            if (mOnRequestCallback != null) mOnRequestCallback.onSuccess(result);
                        }
                    });
                } catch (Exception e) {
                    Log.w(TAG, ACTION_NAME + " failed: " + e);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnRequestCallback != null) mOnRequestCallback.onFail();
                        }
                    });
                }
            }
        }).start();
    }

    private String post() throws Exception {
        String packageName = mContext.getPackageName();
        int versionCode = mContext.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        // Uri.Builder percent-encodes the values, giving a body such as
        // action=X&package_name=com.pelmevia.sdk&version_code=1&channel=4399. A null channel is
        // sent as an empty value.
        String body = new Uri.Builder()
                .appendQueryParameter("action", ACTION_NAME)
                .appendQueryParameter("package_name", packageName)
                .appendQueryParameter("version_code", String.valueOf(versionCode))
                .appendQueryParameter("channel", mChannel == null ? "" : mChannel)
                .build().getEncodedQuery();
        // A missing WH_UPDATE_URL makes the URL constructor throw, so the request ends in onFail.
        HttpURLConnection connection = (HttpURLConnection) new URL(
                MetaDataUtils.getMetaDataValue(mContext, "WH_UPDATE_URL")).openConnection();
        try {
            // Ten-second connect and read limits keep an unanswering server from holding the
            // worker; a timeout ends in onFail.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Any status other than 200 counts as failure, even if a body came back.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("status " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                result.write(buffer, 0, n);
            }
            in.close();
            return result.toString("UTF-8");
        } finally {
            // Disconnecting in finally releases the connection on the error paths too.
            connection.disconnect();
        }
    }
}
