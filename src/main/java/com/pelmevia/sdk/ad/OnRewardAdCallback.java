package com.pelmevia.sdk.ad;

/**
 * Reward video events that a strategy reports to AdHelper.
 */
public interface OnRewardAdCallback {
    void onReward();

    void onAdFail(int errCode, String errMsg);

    void onAdClick();

    void onAdLoadStart();

    void onAdShow();

    void onAdClose();

    void onAdCancel();

    void onAdLoadSuccess();

    void onAdVideoPlayComplete();
}
