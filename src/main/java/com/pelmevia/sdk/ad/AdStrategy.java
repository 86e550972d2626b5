/*
 * Contract for an ad backend whose class AdHelper names through meta-data and builds by
 * reflection. AdHelper calls init once, passes ad-unit ids only to the load methods, and gives the
 * same callback objects to load and show.
 */
package com.pelmevia.sdk.ad;

import android.app.Activity;
import android.content.Context;

public interface AdStrategy {

    void init(Activity context, String appId);

    boolean checkAndRequestPermissions(Activity context);

    PermissionsCheck onRequestPermissionsResult(Context context, int requestCode);

    void loadRewardVideoAd(Activity context, String adId, OnRewardAdCallback rewardAdCallback);

    void showRewardVideoAd(Activity context, OnRewardAdCallback rewardAdCallback);

    void loadInterstitialAd(Activity context, String adId, OnInterstitialCallback interstitialCallback);

    void showInterstitialAd(Activity context, OnInterstitialCallback interstitialCallback);

    String getSDKChannel();
}
