/*
 * Singleton that connects a pluggable ad backend to string events. The backend class name comes
 * from the "WH_AD_STRATEGY" manifest meta-data. init(Application) calls that class's static
 * initApplication through reflection, and the first getInstance call builds the AdStrategy
 * instance with its app and ad-unit ids. Load and show requests go to that strategy with two fixed
 * callback objects, which turn each backend event into a UnityCallFlag string for the registered
 * UnityCallListener. Each request is also logged to Umeng. If the strategy cannot be created it
 * stays null, so ad calls only send analytics and isHasAd returns false.
 */
package com.pelmevia.sdk.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.pelmevia.sdk.umeng.UmengUtils;
import com.pelmevia.sdk.utils.MetaDataUtils;

import java.lang.reflect.Method;

public class AdHelper {

    /**
     * Created lazily by getInstance. Activities passed to later calls are ignored.
     */
    private static AdHelper mInstance = null;
    private static final String TAG = AdHelper.class.getSimpleName();

    /**
     * Null when reflection or the strategy's init failed. Every delegating method checks it.
     */
    private AdStrategy mAdStrategy;
    private OnRewardAdCallback mOnRewardAdCallback;
    private OnInterstitialCallback mOnInterstitialCallback;
    /**
     * Events raised before setUnityCallListener is called are dropped, because each callback
     * checks this field for null.
     */
    private UnityCallListener mUnityCallListener;


    /**
     * Only the first call's activity matters: it supplies the application context and the activity
     * passed to the strategy's init. The class lock keeps two threads from building two instances.
     */
    public static AdHelper getInstance(Activity activity) {

        synchronized (AdHelper.class) {
            if (null == mInstance) {
                mInstance = new AdHelper(activity);
            }
        }
        return mInstance;
    }

    /**
     * Looks up a public static initApplication(Application, String) on the strategy class and
     * invokes it with the "WH_AD_APP_ID" value. A missing class or method, or one that throws, is
     * printed and ignored.
     */
    public static void init(Application application) {
        try {
            Class<?> clazz = Class.forName(MetaDataUtils.getMetaDataValue(application, "WH_AD_STRATEGY"));
            Method method = clazz.getMethod("initApplication", Application.class, String.class);
            if (method != null) {
                method.invoke(null, application, MetaDataUtils.getMetaDataValue(application, "WH_AD_APP_ID"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Application context used for toasts. The activity itself is not stored.
     */
    private Context mContext;
    /**
     * Ad-unit ids from meta-data. They are passed only to the load calls; the show calls rely on
     * whatever the strategy loaded.
     */
    private String adRewardVideoId;
    private String adInterstitialId;
    private AdHelper(Activity activity) {
        mContext = activity.getApplicationContext();
        try {
            // Requires a public no-argument constructor. Any exception here, including one thrown
            // by the strategy's init, sets mAdStrategy back to null, even if the instance was
            // already created.
            Class clazz = Class.forName(MetaDataUtils.getMetaDataValue(activity, "WH_AD_STRATEGY"));
            mAdStrategy = (AdStrategy) clazz.newInstance();
            Log.d(TAG, "类名：" + clazz.toString());
            Log.d(TAG, "类名：" + mAdStrategy);
            mAdStrategy.init(activity, MetaDataUtils.getMetaDataValue(activity, "WH_AD_APP_ID"));
            adRewardVideoId = MetaDataUtils.getMetaDataValue(activity, "WH_AD_REWARD_VIDEO_ID");
            adInterstitialId = MetaDataUtils.getMetaDataValue(activity, "WH_AD_INTERSTITIAL_ID");

        } catch (Exception e) {
            e.printStackTrace();
            mAdStrategy = null;
        }
        // Maps rewarded-video backend events to flags. onAdLoadStart and onAdCancel only log and
        // send nothing.
        mOnRewardAdCallback = new OnRewardAdCallback() {

            @Override
            public void onReward() {
                if (mUnityCallListener != null) {
                    mUnityCallListener.callback(UnityCallFlag.RewardSuccess);
                }
            }

            @Override
            public void onAdFail(int errCode, String errMsg) {

                    // A failure shows a toast with the code and message. The message is also
                    // appended to the flag: for example, "Reward$Failed$" plus "timeout" gives
                    // "Reward$Failed$timeout".
                    showToast("errCode: " + errCode + "   errMsg: " + errMsg);

                Log.i(TAG, "onFail: " + errCode + "; errMsg: " + errMsg);
                if (mUnityCallListener != null) {
                    mUnityCallListener.callback(UnityCallFlag.RewardFailed + errMsg);
                }


            }

            @Override
            public void onAdClick() {
                Log.i(TAG, "onClick");
                if (mUnityCallListener != null) {
                    mUnityCallListener.callback(UnityCallFlag.RewardClick);
                }
            }

            @Override
            public void onAdLoadStart() {
                Log.i(TAG, "onAdLoadStart");
            }

            @Override
            public void onAdShow() {
                Log.i(TAG, "onAdShow");
                if (mUnityCallListener != null) {
                    mUnityCallListener.callback(UnityCallFlag.RewardShow);
                }
            }

            @Override
            public void onAdClose() {
                Log.i(TAG, "onAdClose");
                if (mUnityCallListener != null) {
                    mUnityCallListener.callback(UnityCallFlag.RewardClose);
                }
            }

            @Override
            public void onAdCancel() {
                Log.i(TAG, "onAdCancel");
            }

            @Override
            public void onAdLoadSuccess() {
                Log.i(TAG, "onAdLoadSuccess  " + mUnityCallListener);
                if (mUnityCallListener != null) {
                    mUnityCallListener.callback(UnityCallFlag.RewardLoadComplete);
                }
            }

            @Override
            public void onAdVideoPlayComplete() {
                Log.d(TAG, "onAdVideoPlayComplete: ");
                if (mUnityCallListener != null) {
                    mUnityCallListener.callback(UnityCallFlag.RewardVideoComplete);
                }
            }
        };

        // Same mapping for interstitials, except that the toast shows only the message and
        // onAdCancel does nothing.
        mOnInterstitialCallback = new OnInterstitialCallback() {

            @Override
            public void onAdFail(int errCode,  String errMsg) {

                    showToast(errMsg);

                Log.i(TAG, "onFail: " + errCode + "; errMsg: " + errMsg);
                if (mUnityCallListener != null) {
                    mUnityCallListener.callback(UnityCallFlag.InterstitialFailed + errMsg);
                }

            }

            @Override
            public void onAdShow() {
                if (mUnityCallListener != null) {
                    mUnityCallListener.callback(UnityCallFlag.InterstitialShow);
                }
            }

            @Override
            public void onAdClick() {
                if (mUnityCallListener != null) {
                    mUnityCallListener.callback(UnityCallFlag.InterstitialClick);
                }
            }

            @Override
            public void onAdClose() {
                if (mUnityCallListener != null) {
                    mUnityCallListener.callback(UnityCallFlag.InterstitialClose);
                }

            }

            @Override
            public void onAdCancel() {

            }

            @Override
            public void onAdLoadSuccess() {
                if (mUnityCallListener != null) {
                    mUnityCallListener.callback(UnityCallFlag.InterstitialLoadComplete);
                }
            }

            @Override
            public void onAdVideoPlayComplete() {
                if (mUnityCallListener != null) {
                    mUnityCallListener.callback(UnityCallFlag.InterstitialVideoComplete);
                }
            }
        };
    }

    /**
     * Forwards only when no strategy exists, so simulated events from WHSdk's test mode are never
     * sent alongside real ones.
     */
    public void testCallback(String flag) {
        if (mUnityCallListener != null && !isHasAd()) {
            mUnityCallListener.callback(flag);
        }
    }

    public void setUnityCallListener(UnityCallListener unityCallListener) {
        mUnityCallListener = unityCallListener;
    }

    /**
     * With no strategy there is nothing to request, so it returns true.
     */
    public boolean checkAndRequestPermissions(Activity activity) {
        if (mAdStrategy != null) {
            return mAdStrategy.checkAndRequestPermissions(activity);
        }
        return true;
    }

    /**
     * Returns PermissionsCheck.NONE when there is no strategy.
     */
    public PermissionsCheck onRequestPermissionsResult(Context context, int requestCode) {
        if (mAdStrategy != null) {
            return mAdStrategy.onRequestPermissionsResult(context, requestCode);
        }
        return PermissionsCheck.NONE;
    }

    /**
     * 加载激励视屏
     */
    public void loadRewardVideoAd(Activity activity) {
        if (mAdStrategy != null) {
            mAdStrategy.loadRewardVideoAd(activity, adRewardVideoId, mOnRewardAdCallback);
        }

        // The Umeng event is sent whether or not a strategy exists. The same holds for the other
        // three load and show methods.
        UmengUtils.onEventClick(UmengUtils.EVENT_ID_AD_REWORD_VIDEO, UmengUtils.KEY_AD_LOAD);
    }

    /**
     * 展示激励视屏
     */
    public void showRewardVideoAd(Activity activity) {
        if (mAdStrategy != null) {
            Log.d("展示激励视频", "showRewardVideoAd: ");
            mAdStrategy.showRewardVideoAd(activity, mOnRewardAdCallback);
        }

        UmengUtils.onEventClick(UmengUtils.EVENT_ID_AD_REWORD_VIDEO, UmengUtils.KEY_AD_SHOW);
    }

    /**
     * 加载插屏广告
     */
    public void loadInterstitialAd(Activity activity) {
        if (mAdStrategy != null) {
            mAdStrategy.loadInterstitialAd(activity, adInterstitialId, mOnInterstitialCallback);
        }

        UmengUtils.onEventClick(UmengUtils.EVENT_ID_AD_INTERSTITIAL, UmengUtils.KEY_AD_LOAD);
    }

    /**
     * 展示插屏广告
     */
    public void showInterstitialAd(Activity activity) {
        if (mAdStrategy != null) {
            mAdStrategy.showInterstitialAd(activity, mOnInterstitialCallback);
        }

        UmengUtils.onEventClick(UmengUtils.EVENT_ID_AD_INTERSTITIAL, UmengUtils.KEY_AD_SHOW);
    }


    public void showToast(String msg){
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns an empty string when there is no strategy.
     */
    public String getSDKChannel() {
        if (mAdStrategy != null) {
            return mAdStrategy.getSDKChannel();
        }

        return "";
    }

    /**
     * True whenever a strategy was created, whether or not any ad is loaded.
     */
    public boolean isHasAd() {
        return mAdStrategy != null;
    }

}
