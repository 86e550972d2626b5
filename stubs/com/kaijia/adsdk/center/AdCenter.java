/*
 * Stand-in for the Kaijia ad SDK, which no registry serves: only the members that HYKBDeAddicted
 * calls. No ad is fetched; loads answer on the main thread with a local ad.
 */
package com.kaijia.adsdk.center;

import android.content.Context;
import android.util.Log;

public class AdCenter {
    private static AdCenter sInstance;

    public static synchronized AdCenter getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AdCenter();
        }
        return sInstance;
    }

    public void init(Context context, String appId) {
        Log.d("AdCenter", "init: " + appId);
    }
}
