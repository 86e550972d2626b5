/*
 * Small replacement for Umeng analytics, which no registry serves: it keeps the app key and channel
 * and records each event with its attributes in the log (tag "Umeng") instead of sending it.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        Log.i(UMConfigure.TAG, "onEvent " + eventId + " " + attributes
                + " (app key " + UMConfigure.getAppKey() + ", channel " + UMConfigure.getChannel() + ")");
    }
}
