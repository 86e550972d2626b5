/*
 * Stand-in for the Unity engine's UnityPlayerActivity (no registry serves Unity): a plain Activity,
 * with no player view, so that UnityCall runs as the app's launcher activity.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
