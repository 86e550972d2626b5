/*
 * Stand-in for the Bytedance (Pangle) ad SDK, which no registry serves: only the members that
 * A2345AdStrategy calls. No ad is fetched; loads answer on the main thread with a local ad.
 */
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public boolean isCanUseLocation() {
        return true;
    }
}
