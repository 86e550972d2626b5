/*
 * Tests launching other apps and finding app stores. install registers fake packages with the
 * shadow package manager. open sets the phone brand, rebuilds the store list with GetAppList, and
 * reads both checkAppAndOpen's answer string and the package it started. Unity's answers to
 * existence checks are read from the UnitySendMessage log.
 */
package com.pelmevia.sdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.pelmevia.sdk.callOtherApp.CallAnotherApp;
import com.unity3d.player.UnityCall;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

public class OtherAppsTest extends SdkTestSupport {
    /**
     * In these tests, the store opened for the HUAWEI brand when installed.
     */
    private static final String HUAWEI_STORE = "com.huawei.appmarket";
    /**
     * A store unrelated to any brand, used when the brand's store is absent.
     */
    private static final String OTHER_STORE = "com.example.store";

    /**
     * An absent package starts nothing, while an installed one launches its launcher activity.
     */
    @Test
    public void doActiveAppLaunchesOnlyAnInstalledApp() {
        install("com.example.game", false);
        UnityCall activity = startUnity();

        activity.DoActiveApp("com.example.absent");
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.DoActiveApp("com.example.game");
        assertEquals("com.example.game", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    /**
     * Each step installs more, so the cases must run in this order: no store, an unlisted brand, a
     * listed brand without its store, then with it. Lowercase huawei still picks the HUAWEI store,
     * and both installed stores end up in currAppStores.
     */
    @Test
    public void getAppListFindsStoresAndCheckAppAndOpenPicksOne() {
        UnityCall activity = startUnity();
        // No store installed.
        assertEquals("filed&No available store found", open(activity, "HUAWEI", null));
        // Brand not listed: the first installed store.
        install(OTHER_STORE, true);
        assertEquals("success", open(activity, "Google", OTHER_STORE));
        // The brand's store is absent: another installed store.
        assertEquals("success", open(activity, "HUAWEI", OTHER_STORE));
        // The brand's store is present.
        install(HUAWEI_STORE, true);
        assertEquals("success", open(activity, "huawei", HUAWEI_STORE));
        assertEquals(2, CallAnotherApp.getInstance(activity).currAppStores.length);
    }

    /**
     * The list form answers once, with the installed names joined by commas in input order. The
     * single form answers true or false per call.
     */
    @Test
    public void checkAppExistAnswersUnity() {
        install("com.example.a", false);
        install("com.example.c", false);
        UnityCall activity = startUnity();

        activity.checkAppExistToUnity("com.example.a,com.example.b,com.example.c");
        activity.checkAppExistToUnityOnlyOne("com.example.a");
        activity.checkAppExistToUnityOnlyOne("com.example.b");

        assertEquals(asList("com.example.a,com.example.c"), unityMessages("CheckAppExistCallBack"));
        assertEquals(asList("true", "false"), unityMessages("CheckAppExistOnlyOneCallBack"));
    }

    /** GetAppList on a phone of this brand, then checkAppAndOpen; checks which store it opened. */
    private String open(UnityCall activity, String brand, String expectedStore) {
        // The brand is set before GetAppList, which builds the store list that checkAppAndOpen
        // then uses.
        ShadowBuild.setBrand(brand);
        activity.GetAppList();
        List<String> answers = new ArrayList<>();
        CallAnotherApp.getInstance(activity).checkAppAndOpen(activity, answers::add);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(expectedStore, started == null ? null : started.getComponent().getPackageName());
        // The answer must arrive during checkAppAndOpen itself, or this get throws.
        return answers.get(0);
    }

    /** Installs a launchable app; a store also handles market://details. */
    private void install(String packageName, boolean store) {
        ShadowPackageManager packageManager = shadowOf(app().getPackageManager());
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        // The launcher filter lets the app be found and started. The market filter lets it handle
        // a market view intent, which is what marks it as a store here.
        packageManager.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(main, launcher);
        if (store) {
            IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
            market.addCategory(Intent.CATEGORY_DEFAULT);
            market.addDataScheme("market");
            packageManager.addIntentFilterForActivity(main, market);
        }
    }
}
