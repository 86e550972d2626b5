package com.pelmevia.sdk.ad;

/**
 * Interstitial events that a strategy reports to AdHelper.
 */
public interface OnInterstitialCallback {
    void onAdFail(int errCode, String errMsg);

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdCancel();

    void onAdLoadSuccess();

    void onAdVideoPlayComplete();
}
