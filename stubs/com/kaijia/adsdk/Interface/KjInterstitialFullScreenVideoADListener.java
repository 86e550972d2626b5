/*
 * Stand-in for the Kaijia ad SDK, which no registry serves: only the members that HYKBDeAddicted
 * calls. No ad is fetched; loads answer on the main thread with a local ad.
 */
package com.kaijia.adsdk.Interface;

public interface KjInterstitialFullScreenVideoADListener {
    void onAdLoadComplete();

    void onAdShow();

    void onAdDismiss();

    void onAdClick();

    void onFailed(String msg);

    void onVideoComplete();
}
