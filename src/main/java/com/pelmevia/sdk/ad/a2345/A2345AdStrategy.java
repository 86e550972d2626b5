/*
 * Adapts the TTAdSdk ad SDK to the AdStrategy interface for reward-video and interstitial ads.
 * initApplication must run first, with the Application, to start the SDK asynchronously. init then
 * fetches the SDK's ad manager and creates the loader that both load methods use. Each load method
 * keeps the loaded ad in a field and wires SDK listeners that forward events to the callback
 * passed at load time. The matching show method displays that stored ad and does nothing if no
 * load has delivered one. A new load replaces the previously stored ad of the same kind.
 */
package com.pelmevia.sdk.ad.a2345;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.pelmevia.sdk.ad.AdStrategy;
import com.pelmevia.sdk.ad.ExitGameCallBack;
import com.pelmevia.sdk.ad.OnInterstitialCallback;
import com.pelmevia.sdk.ad.OnRewardAdCallback;
import com.pelmevia.sdk.ad.PermissionsCheck;
import com.pelmevia.sdk.callOtherApp.CheckAppCallBack;

import java.util.List;

public class A2345AdStrategy implements AdStrategy {
    static String TAG = "2345广告测试";

    /**
     * Stays null until init runs; both load methods dereference it, so init must be called before
     * any load.
     */
    private TTAdNative mTTAdNative;
    private TTAdManager mTTAdManager;
    private TTRewardVideoAd mTTRewardVideoAd;
    private TTNativeExpressAd mTTNativeExpressAd;
    /**
     * Requested all together by checkAndRequestPermissions when any one of them is missing.
     */
    private String[] mPermissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Static so it can run from the Application before any Activity exists. With asyncInit the SDK
     * finishes in the background and reports through the InitCallback, whose two methods only log
     * the outcome.
     */
    public static void initApplication(Application application, String appId) {
        Log.d(TAG, "initApplication: " + appId);
        TTAdSdk.init(application,
                new TTAdConfig.Builder()
                        .appId(appId)
                        .useTextureView(true)
                        .appName("火柴人战争遗产：世界大战")
                        .titleBarTheme(1)
                        .allowShowNotify(true)
                        .debug(true)
                        .directDownloadNetworkType(4)
                        .supportMultiProcess(false)
                        .asyncInit(true)
                        .customController(new TTCustomController() {
                            // Returns the default controller's answer unchanged and only logs it.
                            @Override
                            public boolean isCanUseLocation() {
                                boolean canUseLocation = super.isCanUseLocation();
                                Log.d(TAG, "isCanUseLocation: " + canUseLocation);
                                return canUseLocation;
                            }

                        })
                        .build(),
                new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                        Log.d(TAG, "success: 初始化成功");
                    }

                    @Override
                    public void fail(int code, String msg) {
                        Log.d(TAG, "fail: 初始化失败。code：" + code + " msg: " + msg);
                    }
                });
    }


    @Override
    public void init(Activity activity, String appId) {
        Log.d(TAG, "initApplication: " + appId);
        // Built on the application context, so the loader is not tied to this Activity's lifetime.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity.getApplicationContext());
        mTTAdManager = TTAdSdk.getAdManager();
    }

    @Override
    @RequiresApi(api = 23)
    public boolean checkAndRequestPermissions(Activity activity) {
        // At the first missing permission it requests the whole array at once with request code
        // 101 and stops checking; it returns true whether or not a request was made.
        for (int i = 0; i < mPermissions.length; i++) {
            String permission = mPermissions[i];
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(mPermissions, 101);
                return true;
            }
        }
        return true;
    }

    @Override
    public PermissionsCheck onRequestPermissionsResult(Context context, int requestCode) {
        // Reports NONE for every request code, so permission results cause no further action here.
        return PermissionsCheck.NONE;
    }

    @Override
    public void loadRewardVideoAd(Activity activity, String adId, final OnRewardAdCallback onRewardAdCallback) {
        Log.d(TAG, "initApplication: " + adId);
        Log.d(TAG, "loadRewardVideoAd: " + mTTAdNative);
        // Starts at 2 and becomes 1 only for a portrait configuration, so landscape and undefined
        // configurations both send 2 to setOrientation.
        int orientation = 2;

        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientation = 1;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId) //激励视频广告位id
                .setExpressViewAcceptedSize(500f, 500f)
                .setMediaExtra("media_extra")
                .setOrientation(orientation)//设置期望视频播放的方向
                .build();

        // Both the load callback and the cached callback store the ad through setTTRewardVideoAd,
        // but only the cached callback reports onAdLoadSuccess, so the caller hears "ready" only
        // after the video is cached locally.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (onRewardAdCallback != null) {
                    onRewardAdCallback.onAdFail(code, message);
                }
            }

            //视频资源缓存到本地的回调
            @Override
            public void onRewardVideoCached() {
                // This no-argument variant only logs; the ad is stored by the variants that
                // receive it.
                Log.d(TAG, "onRewardVideoCached: 加载成功");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                Log.d(TAG, "onRewardVideoCached: " + ttRewardVideoAd);
                setTTRewardVideoAd(ttRewardVideoAd, onRewardAdCallback);
                if (onRewardAdCallback != null) {
                    onRewardAdCallback.onAdLoadSuccess();
                }
            }

            //视频广告素材加载完成的回调
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                Log.d(TAG, "onRewardVideoAdLoad: " + ttRewardVideoAd);
                setTTRewardVideoAd(ttRewardVideoAd, onRewardAdCallback);
            }
        });
    }

    /**
     * Replaces the stored reward ad and attaches a listener that translates each SDK playback
     * event into a call on the load-time callback, skipping every call when that callback is null.
     */
    private void setTTRewardVideoAd(TTRewardVideoAd ttRewardVideoAd, final OnRewardAdCallback onRewardAdCallback) {
        mTTRewardVideoAd = ttRewardVideoAd;
        mTTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                if (onRewardAdCallback != null) {
                    onRewardAdCallback.onAdShow();
                }
            }

            @Override
            public void onAdVideoBarClick() {
                if (onRewardAdCallback != null) {
                    onRewardAdCallback.onAdClick();
                }
            }

            @Override
            public void onAdClose() {
                if (onRewardAdCallback != null) {
                    onRewardAdCallback.onAdClose();
                }
            }

            //视频播放完成回调
            @Override
            public void onVideoComplete() {
                if (onRewardAdCallback != null) {
                    onRewardAdCallback.onAdVideoPlayComplete();
                }

            }

            @Override
            public void onVideoError() {
                if (onRewardAdCallback != null) {
                    // A playback error reaches the caller as a failure with code 0 and an empty
                    // message.
                    onRewardAdCallback.onAdFail(0, "");
                }

            }

            //奖励验证回调
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                // Grants the reward only when the SDK reports the reward as verified; the amount,
                // name and error details are not passed on.
                if (onRewardAdCallback != null && rewardVerify) {
                    onRewardAdCallback.onReward();
                }
            }

            @Override
            public void onSkippedVideo() {
                if (onRewardAdCallback != null) {
                    // A skip is reported exactly like a close, so the caller cannot tell the two
                    // apart.
                    onRewardAdCallback.onAdClose();
                }
            }
        });
    }

    public boolean exitGame(Activity activity, ExitGameCallBack exitClock) {
        // Returns false and takes no action; the same holds for jumpLeisureSubjectSDK.
        return false;
    }

    public boolean jumpLeisureSubjectSDK(Activity activity, CheckAppCallBack callBack) {
        return false;
    }

    @Override
    public void showRewardVideoAd(Activity activity, OnRewardAdCallback onRewardAdCallback) {
        // The callback passed here is not used; events go to the callback given to
        // loadRewardVideoAd.
        Log.d(TAG, "showRewardVideoAd: " + mTTRewardVideoAd);
        // With no reward ad stored yet, the call does nothing and no callback fires.
        if (mTTRewardVideoAd != null) {
            mTTRewardVideoAd.showRewardVideoAd(activity);
        }
    }

    @Override
    public void loadInterstitialAd(Activity activity, String adId, final OnInterstitialCallback onInterstitialCallback) {
        // Asks for a single ad with an accepted express size of 300 by 450.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300, 450) //广告展示大小
                .build();
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (onInterstitialCallback != null) {
                    onInterstitialCallback.onAdFail(code, message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty result is reported as a failure with code 0 and an empty
                // message.
                if (list == null || list.size() == 0) {
                    if (onInterstitialCallback != null) {
                        onInterstitialCallback.onAdFail(0, "");
                    }
                    return;
                }
                // Only the first ad is kept. Its listener is set before render() so that the
                // render outcome reaches the caller.
                mTTNativeExpressAd = list.get(0);
                mTTNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        if (onInterstitialCallback != null) {
                            onInterstitialCallback.onAdClose();
                        }
                    }

                    @Override
                    public void onAdClicked(View view, int i) {
                        if (onInterstitialCallback != null) {
                            onInterstitialCallback.onAdClick();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        if (onInterstitialCallback != null) {
                            onInterstitialCallback.onAdShow();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (onInterstitialCallback != null) {
                            onInterstitialCallback.onAdFail(code, msg);
                        }
                    }

                    // The ad is ready to show only once it has rendered.
                    @Override
                    public void onRenderSuccess(View view, float v, float v1) {
                        if (onInterstitialCallback != null) {
                            onInterstitialCallback.onAdLoadSuccess();
                        }
                    }
                });
                // Rendering triggers onRenderSuccess or onRenderFail, and the caller's load
                // success is signalled from onRenderSuccess, not from this load callback.
                mTTNativeExpressAd.render();
            }
        });
    }

    @Override
    public void showInterstitialAd(Activity activity, OnInterstitialCallback onInterstitialCallback) {
        // Does nothing until a loaded interstitial is stored; the callback argument is unused
        // because the listener was bound at load time.
        if (mTTNativeExpressAd != null) {
            mTTNativeExpressAd.showInteractionExpressAd(activity);
        }
    }

    @Override
    public String getSDKChannel() {
        // Channel identifier this strategy reports for itself.
        return "2345";
    }

}
