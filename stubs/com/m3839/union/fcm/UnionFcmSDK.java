/*
 * Stand-in for 4399's anti-addiction SDK, which no registry serves: only the members that
 * HYKBDeAddicted calls. No real-name or play-time check is made; init answers its listener.
 */
package com.m3839.union.fcm;

import android.app.Activity;
import android.util.Log;

public class UnionFcmSDK {
    private static boolean sDebug;

    public static void initSDK(Activity activity, UnionFcmParam param, UnionFcmListener listener) {
        Log.d("UnionFcmSDK", "initSDK: game " + param.getGameId() + ", debug " + sDebug);
        listener.onFcm(100, "stand-in: no anti-addiction check");
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }
}
