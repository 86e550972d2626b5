/*
 * Starts UnityCall the way Unity does and checks which ad event strings reach Unity, read back
 * through adMessages from the logged UnitySendMessage calls. The tests cover channel 4399 loading
 * once and then showing directly, and swapping the strategy through WH_AD_STRATEGY meta-data. They
 * also cover empty ad ids, test mode without a strategy, permission requests, and the analytics
 * events logged under the Umeng tag. SdkTestSupport resets the SDK's static state after each test.
 */
package com.pelmevia.sdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.pelmevia.sdk.ad.AdHelper;
import com.pelmevia.sdk.ad.PermissionsCheck;
import com.pelmevia.sdk.ad.a2345.A2345AdStrategy;
import com.unity3d.player.UnityCall;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class AdJobsTest extends SdkTestSupport {
    /**
     * Messages for one full reward show from load to close, with 1$1 arriving between
     * VideoComplete and Close.
     */
    private static final List<String> REWARD_EVENTS = asList(
            "Reward$LoadComplete", "Reward$Show", "Reward$VideoComplete", "1$1", "Reward$Close");
    private static final List<String> INTERSTITIAL_EVENTS = asList(
            "Interstitial$LoadComplete", "Interstitial$Show", "Interstitial$Close");

    /**
     * Analytics setup must already be logged with the manifest's app key and channel before any
     * activity starts.
     */
    @Test
    public void startReadsTheChannelAndSetsUpStrategyAndAnalytics() {
        // Android keeps the manifest's 4399 as an Integer; the SDK still reads it as "4399".
        assertTrue(metaData().get("WH_CHANNEL") instanceof Integer);
        assertEquals("4399", WHSdk.getChannel());
        assertTrue(logged("Umeng", "init: app key demo-umeng-app-key, channel 4399"));

        UnityCall activity = startUnity();
        assertEquals("铠甲", AdHelper.getInstance(activity).getSDKChannel());
    }

    @Test
    public void rewardVideoReachesUnity() {
        startUnity().ShowRewardVideoAd();
        assertEquals(REWARD_EVENTS, adMessages());
    }

    @Test
    public void interstitialReachesUnity() {
        startUnity().showInterstitialAd();
        assertEquals(INTERSTITIAL_EVENTS, adMessages());
    }

    /**
     * The three requests give load-show-close, then a bare failure, then load-show-close again,
     * because the failure turns the load flag back on. idle() lets each ad finish before the next
     * request.
     */
    @Test
    public void aClosedRewardAdIsLoadedAfreshOnTheNextRequest() {
        UnityCall activity = startUnity();
        activity.ShowRewardVideoAd();
        idle();
        // Channel 4399 shows the second request directly, but the closed ad is gone; that failure
        // re-arms the load.
        activity.ShowRewardVideoAd();
        idle();
        activity.ShowRewardVideoAd();
        List<String> expected = new ArrayList<>(REWARD_EVENTS);
        expected.add("Reward$Failed$no ad loaded");
        expected.addAll(REWARD_EVENTS);
        assertEquals(expected, adMessages());
    }

    /**
     * An empty id fails with code 0 and message no ad id. The reward toast carries code and
     * message, while the interstitial toast shows only the message. The interstitial id is blanked
     * after the restart, so the test passes only if that id is read at startUnity or later.
     */
    @Test
    public void loadFailureShowsAToastAndReachesUnity() throws Exception {
        restartWith("WH_AD_REWARD_VIDEO_ID", "");
        metaData().putString("WH_AD_INTERSTITIAL_ID", "");
        UnityCall activity = startUnity();

        activity.ShowRewardVideoAd();
        assertEquals(asList("Reward$Failed$no ad id"), adMessages());
        assertEquals("errCode: 0   errMsg: no ad id", ShadowToast.getTextOfLatestToast());

        activity.showInterstitialAd();
        assertEquals("Interstitial$Failed$no ad id", adMessages().get(1));
        assertEquals("no ad id", ShadowToast.getTextOfLatestToast());
    }

    /**
     * After idle(), the second request shows without a new LoadComplete.
     */
    @Test
    public void channel4399LoadsOnceThenShowsDirectly() {
        UnityCall activity = startUnity();
        activity.showInterstitialAd();
        idle();
        activity.showInterstitialAd();
        List<String> expected = new ArrayList<>(INTERSTITIAL_EVENTS);
        expected.addAll(asList("Interstitial$Show", "Interstitial$Close"));
        assertEquals(expected, adMessages());
    }

    /**
     * With this strategy class named in meta-data, the helper reports channel 2345 and both ad
     * kinds deliver their usual messages.
     */
    @Test
    public void a2345StrategyServesAdsWhenTheManifestNamesIt() throws Exception {
        restartWith("WH_AD_STRATEGY", A2345AdStrategy.class.getName());
        UnityCall activity = startUnity();
        assertEquals("2345", AdHelper.getInstance(activity).getSDKChannel());

        activity.ShowRewardVideoAd();
        idle();
        activity.showInterstitialAd();
        List<String> expected = new ArrayList<>(REWARD_EVENTS);
        expected.addAll(INTERSTITIAL_EVENTS);
        assertEquals(expected, adMessages());
    }

    /**
     * An empty strategy leaves the helper without ads. Test mode then toasts and fakes an
     * interstitial show and close. Those events come from another thread, so await polls the
     * looper for up to five seconds.
     */
    @Test
    public void testModeSimulatesEventsWithoutAStrategy() throws Exception {
        restartWith("WH_AD_STRATEGY", "");
        UnityCall activity = startUnity();
        assertFalse(AdHelper.getInstance(activity).isHasAd());

        WHSdk.setTest(true);
        WHSdk.setTestType(WHSdk.TEST_INTERSTITIAL_AD_CLOSE);
        activity.showInterstitialAd();
        assertEquals("show interstitial ad", ShadowToast.getTextOfLatestToast());
        assertTrue(await(() -> adMessages().size() == 2, 5000));
        assertEquals(asList("Interstitial$Show", "Interstitial$Close"), adMessages());
    }

    /**
     * checkPermissions returns true both times. With READ_PHONE_STATE denied, it requests all four
     * permissions under code 101, and the result handler answers NONE for that code.
     */
    @Test
    public void permissionsAreRequestedThroughTheStrategy() throws Exception {
        restartWith("WH_AD_STRATEGY", A2345AdStrategy.class.getName());
        UnityCall activity = startUnity();
        ShadowActivity shadow = shadowOf(activity);

        // With all four granted, nothing is requested.
        shadow.grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(WHSdk.checkPermissions(activity));
        assertNull(shadow.getLastRequestedPermission());

        shadow.denyPermissions(Manifest.permission.READ_PHONE_STATE);
        assertTrue(WHSdk.checkPermissions(activity));
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        assertEquals(4, request.requestedPermissions.length);
        assertEquals(PermissionsCheck.NONE, WHSdk.onRequestPermissionsResult(activity, 101));
    }

    /**
     * Each load and show is logged with its event id and a map from the action to channel 4399.
     */
    @Test
    public void everyAdLoadAndShowIsRecordedWithTheChannel() {
        UnityCall activity = startUnity();
        activity.ShowRewardVideoAd();
        activity.showInterstitialAd();
        idle();
        assertTrue(logged("Umeng", "onEvent ad_reword_video {load=4399}"));
        assertTrue(logged("Umeng", "onEvent ad_reword_video {show=4399}"));
        assertTrue(logged("Umeng", "onEvent ad_interstitial {load=4399}"));
        assertTrue(logged("Umeng", "onEvent ad_interstitial {show=4399}"));
    }

    /**
     * A prefix match, so callers need not spell out the rest of the message. It returns true at
     * the first hit and false when nothing under the tag matches.
     */
    private static boolean logged(String tag, String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(start)) return true;
        }
        return false;
    }
}
