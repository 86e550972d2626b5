/*
 * Stand-in for the Bytedance (Pangle) ad SDK, which no registry serves: only the members that
 * A2345AdStrategy calls. No ad is fetched; loads answer on the main thread with a local ad.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
