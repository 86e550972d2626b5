/*
 * Stand-in for the Kaijia ad SDK, which no registry serves: only the members that HYKBDeAddicted
 * calls. No ad is fetched; loads answer on the main thread with a local ad.
 */
package com.kaijia.adsdk.Tools;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.kaijia.adsdk.Interface.RewardVideoADListener;

public class KjRewardVideoAD {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mAdId;
    private final RewardVideoADListener mListener;
    private boolean mLoaded;
    private boolean mDestroyed;

    public KjRewardVideoAD(Activity activity, String adId, RewardVideoADListener listener, boolean volumeOn) {
        mAdId = adId;
        mListener = listener;
    }

    public void load() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed) {
                    mListener.videoAdFailed("ad destroyed");
                    return;
                }
                if (mAdId == null || mAdId.isEmpty()) {
                    mListener.videoAdFailed("no ad id");
                    return;
                }
                mLoaded = true;
                mListener.videoLoadSuccess();
                mListener.videoCached();
            }
        });
    }

    /**
     * Plays a loaded ad through: shown, completed, reward verified, closed.
     */
    public void show() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mLoaded) {
                    mListener.videoAdFailed("no ad loaded");
                    return;
                }
                mListener.videoADShow();
                mListener.videoPlayComplete();
                mListener.videoRewardVerify();
                mListener.videoAdClose();
            }
        });
    }

    /**
     * Releases the ad for good: this object loads no other.
     */
    public void destroy() {
        mLoaded = false;
        mDestroyed = true;
    }
}
