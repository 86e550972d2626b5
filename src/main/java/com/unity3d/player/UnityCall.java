/*
 * Unity-facing bridge whose public methods the game calls to start the SDK, show ads and query
 * other apps. Init must run first, because it fills the static activity and context that every
 * other method uses. InitWHSDK registers a callback that sends each ad event to the Unity object
 * "receiveObj", method "WHADCallBack", after reward results pass through lastMsg.
 */
package com.unity3d.player;

import com.pelmevia.sdk.callOtherApp.CallAnotherApp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.pelmevia.sdk.WHSdk;
import com.pelmevia.sdk.ad.CallUnity;
import com.pelmevia.sdk.ad.UnityCallFlag;

public class UnityCall extends UnityPlayerActivity {

    private static String TAG = "UnityCall测试";
    private static Activity mActivity;
    private static Context mContext;
    public static void Init(Activity activity) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    public void InitWHSDK() {
        Log.d(TAG, "InitWHSDK: ");
        WHSdk.initActivity(mActivity, new CallUnity() {
            @Override
            public void CallBack(String msg) {
                Log.d(TAG, "CallBack: " + msg);
                // lastMsg stops repeated reward results. RewardSuccess is sent as
                // Reward$VideoComplete and sets lastMsg to "true", so a following
                // RewardVideoComplete goes out as "1$1". Reward close, show or load complete clear
                // lastMsg first, so those events pass through unchanged.
                if (msg.equals(UnityCallFlag.RewardClose) ||
                        msg.equals(UnityCallFlag.RewardShow) ||
                        msg.equals(UnityCallFlag.RewardLoadComplete)) {
                    lastMsg = "";
                }

                if (lastMsg.equals("true")) {
                    msg = "1$1";
                }
                if (msg.equals(UnityCallFlag.RewardSuccess)) {
                    lastMsg = "true";
                    msg = UnityCallFlag.RewardVideoComplete;
                }
                if (msg.equals(UnityCallFlag.RewardVideoComplete)) {
                    lastMsg = "true";
                }
                UnityPlayer.UnitySendMessage("receiveObj", "WHADCallBack", msg);
            }
        });

    }

    String lastMsg = "";

    /**
     * Clearing lastMsg here lets the next ad's result be reported.
     */
    public void showInterstitialAd(){
        lastMsg = "";
        WHSdk.showInterstitialAd(mActivity);
    }

    public void ShowRewardVideoAd() {
        lastMsg = "";
        WHSdk.showRewardVideoAd(mActivity);
    }


    public void loadInterstitialAd(){
    }
    public void LoadRewardVideoAd() {

    }
    /**
     * 激活其他app
     */
    public void DoActiveApp(String packageName) {
        CallAnotherApp.getInstance(mContext).DoActiveApp(mActivity, packageName);
    }

    public void GetAppList() {
        CallAnotherApp.getInstance(mContext).GetAppList(mActivity);
    }

    /**
     * 检查相关app是否存在
     */
    public void checkAppExistToUnity(String packageName) {
        CallAnotherApp.getInstance(mContext).checkAppExistToUnity(mActivity, packageName);
    }

    public void checkAppExistToUnityOnlyOne(String packageName) {
        CallAnotherApp.getInstance(mContext).checkAppExistToUnityOnlyOne(mActivity, packageName);
    }

}
