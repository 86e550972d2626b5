/*
 * Stand-in for the Kaijia ad SDK, which no registry serves: only the members that HYKBDeAddicted
 * calls. No ad is fetched; loads answer on the main thread with a local ad.
 */
package com.kaijia.adsdk.Tools;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.kaijia.adsdk.Interface.KjInterstitialFullScreenVideoADListener;

public class KjInterstitialFullScreenVideoAd {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mAdId;
    private final KjInterstitialFullScreenVideoADListener mListener;
    private boolean mLoaded;

    public KjInterstitialFullScreenVideoAd(Activity activity, String adId, KjInterstitialFullScreenVideoADListener listener) {
        mAdId = adId;
        mListener = listener;
    }

    public void loadInterstitialAd() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mAdId == null || mAdId.isEmpty()) {
                    mListener.onFailed("no ad id");
                    return;
                }
                mLoaded = true;
                mListener.onAdLoadComplete();
            }
        });
    }

    /**
     * Shows a loaded ad, then dismisses it.
     */
    public void showInterstitialAd() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mLoaded) {
                    mListener.onFailed("no ad loaded");
                    return;
                }
                mListener.onAdShow();
                mListener.onAdDismiss();
            }
        });
    }
}
