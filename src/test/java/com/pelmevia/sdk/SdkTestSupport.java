package com.pelmevia.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.pelmevia.sdk.ad.AdHelper;
import com.pelmevia.sdk.callOtherApp.CallAnotherApp;
import com.pelmevia.sdk.update.RequestUpdate;
import com.pelmevia.sdk.update.UpdateHelper;
import com.unity3d.player.UnityCall;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as Unity does. The SDK's singletons and WHSdk's flags outlive a test in the
 * sandbox, so they are reset after each one; the next test's Application builds them again.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestSupport {

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Unity's part: launch UnityCall, then Init and InitWHSDK. */
    protected UnityCall startUnity() {
        UnityCall activity = Robolectric.buildActivity(UnityCall.class).setup().get();
        UnityCall.Init(activity);
        activity.InitWHSDK();
        return activity;
    }

    /** Changes the manifest's meta-data and starts the SDK again, as a new app start would. */
    protected void restartWith(String key, String value) throws Exception {
        metaData().putString(key, value);
        setStatic(AdHelper.class, "mInstance", null);
        WHSdk.init(app());
    }

    protected Bundle metaData() {
        return shadowOf(app().getPackageManager())
                .getInternalMutablePackageInfo(app().getPackageName()).applicationInfo.metaData;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the check holds, for work that other threads hand back to it. */
    protected static boolean await(BooleanSupplier check, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            idle();
            if (check.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            Thread.sleep(20);
        }
    }

    /** What UnitySendMessage received for the given method, in order. */
    protected static List<String> unityMessages(String method) {
        idle();
        List<String> messages = new ArrayList<>();
        String prefix = "receiveObj." + method + ": ";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            if (item.msg.startsWith(prefix)) messages.add(item.msg.substring(prefix.length()));
        }
        return messages;
    }

    protected static List<String> adMessages() {
        return unityMessages("WHADCallBack");
    }

    protected static void setStatic(Class<?> clazz, String name, Object value) throws Exception {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @After
    public void resetSdk() throws Exception {
        setStatic(AdHelper.class, "mInstance", null);
        setStatic(UpdateHelper.class, "mInstance", null);
        setStatic(RequestUpdate.class, "mInstance", null);
        setStatic(CallAnotherApp.class, "mInstance", null);
        setStatic(WHSdk.class, "sIsTest", false);
        setStatic(WHSdk.class, "sTestType", 0);
        WHSdk.sRewardLoadFirst = true;
        WHSdk.sInterstitialLoadFirst = true;
        // FileProvider caches its roots, which lie in each test's own folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }
}
