/*
 * Checks the rules WHSdk and AdHelper apply to ad events. These are how reward events that follow
 * a reward are filtered, which channels turn the load flags back on after a failure, and that a
 * second reward load reports to its own callback.
 */
package com.pelmevia.sdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelmevia.sdk.ad.AdHelper;
import com.pelmevia.sdk.ad.OnRewardAdCallback;
import com.pelmevia.sdk.ad.hykb.HYKBDeAddicted;
import com.unity3d.player.UnityCall;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class AdRulesTest extends SdkTestSupport {

    /**
     * From the expected list, RewardSuccess and Reward$VideoComplete each yield VideoComplete then
     * 1$1. A click right after either sends nothing, while Close passes and lets the next click
     * through. With no strategy and test mode off, ShowRewardVideoAd sends nothing itself.
     */
    @Test
    public void callBackTurnsEventsAfterARewardIntoTheMarker() throws Exception {
        restartWith("WH_AD_STRATEGY", "");
        UnityCall activity = startUnity();
        AdHelper helper = AdHelper.getInstance(activity);

        for (String flag : asList("RewardSuccess", "Reward$Click", "Reward$Close", "Reward$Click",
                "Reward$VideoComplete", "Reward$Click")) {
            helper.testCallback(flag);
        }
        // A new show request clears the marker too.
        activity.ShowRewardVideoAd();
        helper.testCallback("Reward$Click");

        assertEquals(asList("Reward$VideoComplete", "1$1", "Reward$Close", "Reward$Click",
                "Reward$VideoComplete", "1$1", "Reward$Click"), adMessages());
    }

    /**
     * The flags are cleared by hand, and on 4399 a failure sets both back. After a restart with
     * channel 2345, neither a failure nor RewardSuccess sets the reward flag on the same activity.
     */
    @Test
    public void onlyChannel4399ReArmsTheLoadOnFailure() throws Exception {
        UnityCall activity = startUnity();
        WHSdk.sRewardLoadFirst = false;
        WHSdk.sInterstitialLoadFirst = false;
        WHSdk.WHSDKUnityCall(activity, "Reward$Failed$no fill");
        WHSdk.WHSDKUnityCall(activity, "Interstitial$Failed$no fill");
        assertTrue(WHSdk.sRewardLoadFirst);
        assertTrue(WHSdk.sInterstitialLoadFirst);

        restartWith("WH_CHANNEL", "2345");
        WHSdk.sRewardLoadFirst = false;
        WHSdk.WHSDKUnityCall(activity, "Reward$Failed$no fill");
        WHSdk.WHSDKUnityCall(activity, "RewardSuccess");
        assertFalse(WHSdk.sRewardLoadFirst);
    }

    /**
     * On 2345 every request loads before it shows, and the interstitial flag stays true.
     */
    @Test
    public void otherChannelsLoadAndShowOnEveryRequest() throws Exception {
        restartWith("WH_CHANNEL", "2345");
        UnityCall activity = startUnity();
        activity.showInterstitialAd();
        idle();
        activity.showInterstitialAd();
        assertEquals(asList("Interstitial$LoadComplete", "Interstitial$Show", "Interstitial$Close",
                "Interstitial$LoadComplete", "Interstitial$Show", "Interstitial$Close"), adMessages());
        assertTrue(WHSdk.sInterstitialLoadFirst);
    }

    /**
     * idle() completes each load before the next one, so each callback sees exactly one success.
     */
    @Test
    public void aLaterRewardLoadReportsToItsOwnCallback() {
        UnityCall activity = startUnity();
        HYKBDeAddicted strategy = new HYKBDeAddicted();
        List<String> events = new ArrayList<>();
        strategy.loadRewardVideoAd(activity, "demo-reward", recorder(events, "first"));
        idle();
        strategy.loadRewardVideoAd(activity, "demo-reward", recorder(events, "second"));
        idle();
        assertEquals(asList("first onAdLoadSuccess", "second onAdLoadSuccess"), events);
    }

    /**
     * The proxy records every callback method under the given name. All the interface's methods
     * are void, so returning null is valid.
     */
    private static OnRewardAdCallback recorder(List<String> events, String name) {
        return (OnRewardAdCallback) Proxy.newProxyInstance(OnRewardAdCallback.class.getClassLoader(),
                new Class<?>[]{OnRewardAdCallback.class}, (proxy, method, args) -> {
                    events.add(name + " " + method.getName());
                    return null;
                });
    }
}
