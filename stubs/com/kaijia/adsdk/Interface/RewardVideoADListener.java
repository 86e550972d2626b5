/*
 * Stand-in for the Kaijia ad SDK, which no registry serves: only the members that HYKBDeAddicted
 * calls. No ad is fetched; loads answer on the main thread with a local ad.
 */
package com.kaijia.adsdk.Interface;

public interface RewardVideoADListener {
    void videoAdFailed(String msg);

    void videoLoadSuccess();

    void videoCached();

    void videoADShow();

    void videoPlayComplete();

    void videoRewardVerify();

    void videoAdClose();

    void videoADClick();
}
