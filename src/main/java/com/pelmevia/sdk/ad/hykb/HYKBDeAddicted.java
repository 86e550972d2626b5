/*
 * Connects one ad SDK (AdCenter with its reward and interstitial video classes) to AdStrategy, and
 * also starts UnionFcmSDK. init must run before any load call, because it sets up AdCenter with
 * the application context and then starts the FCM SDK with a game id read from manifest metadata.
 * A reward ad object is created once and reused until it is closed, and its events go to whichever
 * callback the latest load stored in a field. Each interstitial load builds a new ad object whose
 * listener keeps that call's callback, and show plays the newest one. The permission methods
 * request nothing and return no result.
 */
package com.pelmevia.sdk.ad.hykb;

import android.app.Activity;
import android.content.Context;

import com.kaijia.adsdk.Interface.KjInterstitialFullScreenVideoADListener;
import com.kaijia.adsdk.Interface.RewardVideoADListener;
import com.kaijia.adsdk.Tools.KjInterstitialFullScreenVideoAd;
import com.kaijia.adsdk.Tools.KjRewardVideoAD;
import com.kaijia.adsdk.center.AdCenter;
import com.m3839.union.fcm.UnionFcmListener;
import com.m3839.union.fcm.UnionFcmParam;
import com.m3839.union.fcm.UnionFcmSDK;
import com.pelmevia.sdk.ad.AdStrategy;
import com.pelmevia.sdk.ad.OnInterstitialCallback;
import com.pelmevia.sdk.ad.OnRewardAdCallback;
import com.pelmevia.sdk.ad.PermissionsCheck;
import com.pelmevia.sdk.utils.MetaDataUtils;

public class HYKBDeAddicted implements AdStrategy {

    private AdCenter mAdCenter;
    private KjRewardVideoAD mKjRewardVideoAD;
    private KjInterstitialFullScreenVideoAd kjInterstitialAd;
    private OnRewardAdCallback mOnRewardAdCallback;

    /**
     * Reads the game id from the WH_GAME_ID metadata entry. The listener passed to initSDK ignores
     * every onFcm code and message, so nothing in this class reacts to what the FCM SDK reports.
     * Debug output is switched off only after init has been called.
     */
    public void initSDK(Activity activity) {
        // 获取游戏ID
        String gameId = MetaDataUtils.getMetaDataValue(activity, "WH_GAME_ID");
        UnionFcmParam param = new UnionFcmParam.Builder()
                .setContact("test@qq.com")
                .setGameId(gameId)
                .setMode(0)
                .setOrientation(1)
                .build();

        // 初始化SDK
        UnionFcmSDK.initSDK(activity, param, new UnionFcmListener() {
            @Override
            public void onFcm(int code, String msg) {
            }
        });

        UnionFcmSDK.setDebug(false);
    }

    @Override
    public void init(Activity activity, String appId) {
        // AdCenter gets the application context rather than the Activity. AdCenter is set up
        // before initSDK runs.
        Context context = activity.getApplicationContext();
        mAdCenter = AdCenter.getInstance(context);
        mAdCenter.init(context, appId);
        initSDK(activity);
    }

    @Override
    public boolean checkAndRequestPermissions(Activity activity) {
        return false;
    }

    @Override
    public PermissionsCheck onRequestPermissionsResult(Context context, int requestCode) {
        return null;
    }

    @Override
    public void loadRewardVideoAd(Activity activity, String adId, OnRewardAdCallback onRewardAdCallback) {
        // Stored on every call, even when the ad object already exists, so events from a reused ad
        // reach the newest callback and not the one that was current when the ad was created.
        mOnRewardAdCallback = onRewardAdCallback;
        // The object is reused until videoAdClose clears it. A later call with a different adId
        // just reloads the existing ad, which keeps its original adId.
        if (mKjRewardVideoAD == null) {
            mKjRewardVideoAD = new KjRewardVideoAD(activity, adId, new RewardVideoADListener() {
                @Override
                public void videoAdFailed(String msg) {
                    if (mOnRewardAdCallback != null) mOnRewardAdCallback.onAdFail(0, msg);
                }

                // A load success is not forwarded; onAdLoadSuccess fires only once the video is
                // cached (videoCached).
                @Override
                public void videoLoadSuccess() {
                }

                @Override
                public void videoCached() {
                    if (mOnRewardAdCallback != null) mOnRewardAdCallback.onAdLoadSuccess();
                }

                @Override
                public void videoADShow() {
                    if (mOnRewardAdCallback != null) mOnRewardAdCallback.onAdShow();
                }

                @Override
                public void videoPlayComplete() {
                    if (mOnRewardAdCallback != null) mOnRewardAdCallback.onAdVideoPlayComplete();

                }

                @Override
                public void videoRewardVerify() {
                    if (mOnRewardAdCallback != null) mOnRewardAdCallback.onReward();

                }

                // After the callback is notified, the ad is destroyed and the field is set to
                // null. The next loadRewardVideoAd then builds a fresh object, and
                // showRewardVideoAd reports failure until that load is made.
                @Override
                public void videoAdClose() {
                    if (mOnRewardAdCallback != null) mOnRewardAdCallback.onAdClose();
                    mKjRewardVideoAD.destroy();
                    mKjRewardVideoAD = null;
                }

                @Override
                public void videoADClick() {
                    if (mOnRewardAdCallback != null) mOnRewardAdCallback.onAdClick();

                }
            }, false);
        }
        mKjRewardVideoAD.load();
    }

    @Override
    public void showRewardVideoAd(Activity activity, OnRewardAdCallback onRewardAdCallback) {
        // When an ad exists, the callback passed here is ignored and events go to the one stored
        // by loadRewardVideoAd. Failures always use code 0.
        if (mKjRewardVideoAD != null) mKjRewardVideoAD.show();
        else if (onRewardAdCallback != null) onRewardAdCallback.onAdFail(0, "no ad loaded");
    }

    @Override
    public void loadInterstitialAd(Activity activity, String adId, OnInterstitialCallback onInterstitialCallback) {
        // Each call replaces the previous interstitial object without destroying it; the callback
        // is captured per load rather than kept in a field.
        kjInterstitialAd = new KjInterstitialFullScreenVideoAd(activity, adId, new KjInterstitialFullScreenVideoADListener() {
            @Override
            public void onAdLoadComplete() {
                if (onInterstitialCallback != null) onInterstitialCallback.onAdLoadSuccess();

            }

            @Override
            public void onAdShow() {
                if (onInterstitialCallback != null) onInterstitialCallback.onAdShow();

            }

            @Override
            public void onAdDismiss() {
                if (onInterstitialCallback != null) onInterstitialCallback.onAdClose();
            }

            @Override
            public void onAdClick() {
                if (onInterstitialCallback != null) onInterstitialCallback.onAdClick();
            }

            @Override
            public void onFailed(String msg) {
                if (onInterstitialCallback != null) onInterstitialCallback.onAdFail(0, msg);
            }

            @Override
            public void onVideoComplete() {
                if (onInterstitialCallback != null) onInterstitialCallback.onAdVideoPlayComplete();
            }
        });
        kjInterstitialAd.loadInterstitialAd();
    }

    @Override
    public void showInterstitialAd(Activity activity, OnInterstitialCallback onInterstitialCallback) {
        // With no loaded interstitial, nothing happens and the callback is not told.
        if (kjInterstitialAd != null) kjInterstitialAd.showInterstitialAd();
    }

    @Override
    public String getSDKChannel() {
        return "铠甲";
    }
}
