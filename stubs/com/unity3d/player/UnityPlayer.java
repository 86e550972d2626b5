/*
 * Stand-in for the Unity engine's UnityPlayer (no registry serves Unity): UnitySendMessage logs what
 * Unity's game object would receive, under the tag "Unity".
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "Unity";

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i(TAG, gameObject + "." + methodName + ": " + message);
    }
}
