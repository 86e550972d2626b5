package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Looper;

import com.pelmevia.sdk.utils.MetaDataUtils;
import com.unity3d.player.UnityCall;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import updateserver.UpdateServer;

/**
 * Unity's part and no more, on Robolectric (Android's host here): launch the app's UnityCall, call
 * Init and InitWHSDK, then the bridge methods, and print what UnitySendMessage receives. The
 * stand-in update server runs meanwhile. Not part of the default test run:
 * mvn -q test -Dtest=UnityExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    @Test
    public void run() throws Exception {
        String updateUrl = MetaDataUtils.getMetaDataValue(RuntimeEnvironment.getApplication(), "WH_UPDATE_URL");
        UpdateServer server = UpdateServer.start(Uri.parse(updateUrl).getPort());
        try {
            UnityCall activity = Robolectric.buildActivity(UnityCall.class).setup().get();
            UnityCall.Init(activity);
            activity.InitWHSDK();
            activity.ShowRewardVideoAd();
            shadowOf(Looper.getMainLooper()).idle();
            activity.showInterstitialAd();
            for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            server.stop();
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            System.out.println("UnitySendMessage " + item.msg);
        }
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        if (update != null) {
            System.out.println("Update dialog: " + shadowOf(update).getMessage());
        }
    }
}
