/*
 * Static entry point that the host calls to set up the ad, update and analytics helpers and to
 * request rewarded or interstitial ads. init(Application) must run first, because it stores the
 * channel read from manifest meta-data and the main-thread Handler that later calls rely on.
 * initActivity then registers a listener with the AdHelper singleton, so each ad event passes
 * through WHSDKUnityCall before it reaches the caller's CallUnity. The two load-first flags link
 * the show methods to WHSDKUnityCall: a show request loads while its flag is set, and the
 * resulting load-complete event triggers the actual show. In test mode, when AdHelper has no
 * strategy, a background thread plays fake event sequences.
 */
package com.pelmevia.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.pelmevia.sdk.ad.AdHelper;
import com.pelmevia.sdk.ad.CallUnity;
import com.pelmevia.sdk.ad.PermissionsCheck;
import com.pelmevia.sdk.ad.UnityCallFlag;
import com.pelmevia.sdk.ad.UnityCallListener;
import com.pelmevia.sdk.umeng.UmengUtils;
import com.pelmevia.sdk.update.ToastUtil;
import com.pelmevia.sdk.update.UpdateHelper;
import com.pelmevia.sdk.utils.MetaDataUtils;

/**
 * 提供给外部调用的得入口
 */
public class WHSdk {
    /**
     * Values for setTestType that choose which fake sequence test() plays. The default sTestType
     * of 0 matches none of them, so nothing is played until a type is set.
     */
    public static final int TEST_REWARD_VIDEO_AD_REWARD = 1;
    public static final int TEST_REWARD_VIDEO_AD_LOAD_FAIL = 2;
    public static final int TEST_REWARD_VIDEO_AD_SKIP = 3;
    public static final int TEST_INTERSTITIAL_AD_CLOSE = 4;
    public static final int TEST_INTERSTITIAL_AD_LOAD_FAIL = 5;
    private static boolean sIsTest = false;
    private static int sTestType;
    private static String sChannel;
    private static Handler sHandler;

    // 激励视频是否需要先加载
    public static boolean sRewardLoadFirst = true;
    // 插屏广告是否需要先加载
    public static boolean sInterstitialLoadFirst = true;


    public static void init(Application application) {
        sChannel = MetaDataUtils.getMetaDataValue(application, "WH_CHANNEL");
        AdHelper.init(application);
        UpdateHelper.getInstance(application);
        UmengUtils.init(application);
        sHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The listener runs WHSDKUnityCall before forwarding, so the auto-show logic reacts to a
     * load-complete event before the caller sees it.
     */
    public static void initActivity(Activity activity, CallUnity callUnity) {
        //检测更新
        UpdateHelper.getInstance(activity.getApplicationContext()).checkUpdate();

        AdHelper.getInstance(activity).setUnityCallListener(new UnityCallListener() {
            @Override
            public void callback(String msg) {
                WHSDKUnityCall(activity, msg);
                callUnity.CallBack(msg);
            }
        });
    }

    public static boolean checkPermissions(Activity activity) {
        return AdHelper.getInstance(activity).checkAndRequestPermissions(activity);
    }

    public static PermissionsCheck onRequestPermissionsResult(Activity context, int requestCode) {
        return AdHelper.getInstance(context).onRequestPermissionsResult(context, requestCode);
    }

    /**
     * 检测更新
     *
     * @param activity Activity
     */
    public static void checkUpdate(Activity activity) {
        UpdateHelper.getInstance(activity).checkUpdate();
    }

    /**
     * 是否开启测试模式
     *
     * @param isTest 是
     */
    public static void setTest(boolean isTest) {
        sIsTest = isTest;
    }

    /**
     * 状态转换
     */
    public static void WHSDKUnityCall(Activity activity, String msg) {
        // Splits on a literal "$". For example, "Reward$Failed$no fill" gives [Reward, Failed, no
        // fill]. "RewardSuccess" gives a single element, but the && stops before msgs[1] is read
        // because msgs[0] is not "Reward".
        String[] msgs = msg.split("\\$");
        if (msgs[0].equals("Reward") && msgs[1].equals("Failed")) {
            // For channel "4399", a failure sets the flag again, so the next show request starts
            // with a new load.
            if(sChannel.equals("4399")){
                sRewardLoadFirst = true;
            }
        } else if (msgs[0].equals("Interstitial") && msgs[1].equals("Failed")) {
            if(sChannel.equals("4399")){
                sInterstitialLoadFirst = true;
            }
        }
        // A load-complete event starts the show. For "4399" this happens once and clears the flag,
        // so later show requests call show directly. Other channels never clear the flag, so each
        // show request loads first and then shows on this event.
        if (msg.equals(UnityCallFlag.RewardLoadComplete)) {
            if(sChannel.equals("4399")){
                if(sRewardLoadFirst){
                    AdHelper.getInstance(activity).showRewardVideoAd(activity);
                    sRewardLoadFirst = false;
                }
            }else{
                AdHelper.getInstance(activity).showRewardVideoAd(activity);
            }

        } else if (msg.equals(UnityCallFlag.InterstitialLoadComplete)) {
            if(sChannel.equals("4399")){
                if(sInterstitialLoadFirst){
                    AdHelper.getInstance(activity).showInterstitialAd(activity);
                    sInterstitialLoadFirst = false;
                }
            }else{
                AdHelper.getInstance(activity).showInterstitialAd(activity);
            }
        }
    }

    /**
     * 显示插屏广告
     *
     * @param activity Activity
     */
    public static void showInterstitialAd(Activity activity) {
        // The flag decides between loading, where the show follows later from WHSDKUnityCall, and
        // showing an ad that is already loaded.
        if(sInterstitialLoadFirst){
            AdHelper.getInstance(activity).loadInterstitialAd(activity);
        }else{
            AdHelper.getInstance(activity).showInterstitialAd(activity);
        }

        // In test mode, a toast confirms the request and test() plays fake events. test() returns
        // at once when AdHelper has a strategy.
        if (sIsTest) {
            ToastUtil.show(activity, "show interstitial ad");
            test(activity);
        }
    }

    /**
     * 显示激励视频广告
     *
     * @param activity Activity
     */
    public static void showRewardVideoAd(Activity activity) {
        if (sRewardLoadFirst) {
            AdHelper.getInstance(activity).loadRewardVideoAd(activity);
        }else{
            AdHelper.getInstance(activity).showRewardVideoAd(activity);
        }
        if (sIsTest) {
            ToastUtil.show(activity, "show reward video ad");
            test(activity);
        }
    }

    public static void setTestType(int testType) {
        sTestType = testType;
    }

    /**
     * Moves the event to the main thread through the Handler created in init. The event is dropped
     * if the activity is null or finishing.
     */
    private static void post(final Activity activity, final String flag) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing()) {
                    AdHelper.getInstance(activity).testCallback(flag);
                }

            }
        });
    }

    /**
     * Plays the sequence chosen by sTestType on a new thread, with sleeps between events. For
     * example, the reward case sends show at 1 s, success at 6 s and close at 7 s. Any exception
     * ends the sequence with no further events.
     */
    private static void test(final Activity activity) {
        if (AdHelper.getInstance(activity).isHasAd()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (sTestType == TEST_REWARD_VIDEO_AD_REWARD) {
                        Thread.sleep(1000);
                        post(activity, UnityCallFlag.RewardShow);
                        Thread.sleep(5000);
                        post(activity, UnityCallFlag.RewardSuccess);
                        Thread.sleep(1000);
                        post(activity, UnityCallFlag.RewardClose);
                    } else if (sTestType == TEST_REWARD_VIDEO_AD_SKIP) {
                        Thread.sleep(1000);
                        post(activity, UnityCallFlag.RewardShow);
                        Thread.sleep(1000);
                        post(activity, UnityCallFlag.RewardClose);
                    } else if (sTestType == TEST_REWARD_VIDEO_AD_LOAD_FAIL) {
                        Thread.sleep(1000);
                        // Produces "Reward$Failed$test err", the same shape AdHelper sends for a
                        // real failure, so WHSDKUnityCall sets the flag again for "4399".
                        post(activity, UnityCallFlag.RewardFailed + "test err");
                    } else if (sTestType == TEST_INTERSTITIAL_AD_CLOSE) {
                        Thread.sleep(1000);
                        post(activity, UnityCallFlag.InterstitialShow);
                        Thread.sleep(1000);
                        post(activity, UnityCallFlag.InterstitialClose);
                    } else if (sTestType == TEST_INTERSTITIAL_AD_LOAD_FAIL) {
                        Thread.sleep(1000);
                        post(activity, UnityCallFlag.InterstitialFailed + "test err");
                    }
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * 获取渠道
     *
     * @return 渠道
     */
    public static String getChannel() {
        return sChannel;
    }


}
