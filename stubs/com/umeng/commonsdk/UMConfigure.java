/*
 * Small replacement for Umeng analytics, which no registry serves: it keeps the app key and channel
 * and records each event with its attributes in the log (tag "Umeng") instead of sending it.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final String TAG = "Umeng";
    private static String sAppKey;
    private static String sChannel;

    public static void preInit(Context context, String appKey, String channel) {
        sAppKey = appKey;
        sChannel = channel;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        preInit(context, appKey, channel);
        Log.i(TAG, "init: app key " + appKey + ", channel " + channel);
    }

    public static String getAppKey() {
        return sAppKey;
    }

    public static String getChannel() {
        return sChannel;
    }
}
