/*
 * Runs the update flow end to end against a local UpdateServer on the port named in WH_UPDATE_URL.
 * Starting Unity posts the update request, and a newer release brings up a dialog. Its positive
 * button either downloads the APK behind a progress dialog or, when the file is already complete,
 * installs it at once. Installs are checked through the intent that DownloadUtils.install starts,
 * and parsing of the JSON answer is tested separately.
 */
package com.pelmevia.sdk.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.pelmevia.sdk.SdkTestSupport;
import com.pelmevia.sdk.utils.MetaDataUtils;
import com.unity3d.player.UnityCall;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

import updateserver.UpdateServer;

public class UpdateTest extends SdkTestSupport {
    /**
     * The file name the server offers, also the resource its bytes are read from.
     */
    private static final String APK = "pelmevia-1.1.apk";
    private UpdateServer server;

    /**
     * Listening on the meta-data URL's port lets the SDK's real request reach this server.
     */
    private void startServer() throws Exception {
        server = UpdateServer.start(Uri.parse(MetaDataUtils.getMetaDataValue(app(), "WH_UPDATE_URL")).getPort());
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /**
     * The dialog appears only after the background request returns, so await polls for it. The
     * download then runs on its own thread and posts the install back, so await waits for the
     * started activity. By then the progress dialog has been dismissed.
     */
    @Test
    public void newerReleaseIsOfferedDownloadedAndInstalled() throws Exception {
        startServer();
        UnityCall activity = startUnity();
        assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith("是否更新？"));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(await(() -> shadowOf(app()).peekNextStartedActivity() != null, 5000));

        File file = new File(activity.getExternalFilesDir("apk"), APK);
        assertArrayEquals(serverApk(), Files.readAllBytes(file.toPath()));
        assertInstalls(file, shadowOf(app()).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Without a server, the POST fails and no dialog shows. Once the app's versionCode is raised
     * to 2, the server's release is no longer newer and again no dialog appears.
     */
    @Test
    public void noDialogWithoutANewerReleaseOrWithoutTheServer() throws Exception {
        startUnity();
        assertFalse(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 1000));

        startServer();
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 2;
        startUnity();
        assertFalse(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 1000));
    }

    /**
     * Writing the server's exact bytes first makes the length match, so the click installs without
     * a download thread and idle() is enough.
     */
    @Test
    public void aFileAlreadyDownloadedIsInstalledAtOnce() throws Exception {
        startServer();
        UnityCall activity = startUnity();
        File file = new File(activity.getExternalFilesDir("apk"), APK);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(serverApk());
        }
        assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertInstalls(file, shadowOf(app()).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The file is left empty because only the install intent is checked.
     */
    @Test
    public void showInstallInstallsTheFileItNames() throws Exception {
        UnityCall activity = startUnity();
        File file = new File(activity.getExternalFilesDir("apk"), "game.apk");
        assertTrue(file.createNewFile());

        DialogUtil.showInstall(activity, "game", file.getAbsolutePath());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertInstalls(file, shadowOf(app()).getNextStartedActivity());
    }

    /**
     * A version_name holding the text null comes back empty. Non-object results, non-JSON text and
     * an empty string each give null. The request keeps the bean it parsed.
     */
    @Test
    public void answersAreParsedIntoAnUpdate() {
        RequestUpdate request = RequestUpdate.getIns();
        UpdateInfoBean bean = request.onSuccess("{\"v3.clientversion.checkUpdates\":{\"results\":{\"package_name\":\"p\","
                + "\"version_code\":2,\"version_name\":\"null\",\"download_url\":\"http://h/a.apk\","
                + "\"download_size\":10,\"whatsnew\":\"new\",\"must_update_flag\":1}}}");
        assertEquals("p", bean.getPackageName());
        assertEquals(2, bean.getVersionCode());
        assertEquals("", bean.getVersionName());
        assertEquals("http://h/a.apk", bean.getDownloadUrl());
        assertEquals(10, bean.getDownloadSize());
        assertEquals("new", bean.getContent());
        assertTrue(bean.isMustUpdate());
        assertEquals(bean, request.getUpdateInfoBean());

        assertNull(request.onSuccess("{\"v3.clientversion.checkUpdates\":{\"results\":\"\"}}"));
        assertNull(request.onSuccess("not json"));
        assertNull(UpdateInfoBean.parse(""));
    }

    /**
     * Mirrors DownloadUtils.install: a view intent with the APK type and new-task flag, and a
     * content URI from this package's provider ending in the file name.
     */
    private void assertInstalls(File file, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("content", intent.getData().getScheme());
        assertEquals("com.pelmevia.sdk.fileprovider", intent.getData().getAuthority());
        assertTrue(intent.getData().getPath().endsWith("/" + file.getName()));
    }

    private static byte[] serverApk() throws Exception {
        try (InputStream in = UpdateServer.class.getResourceAsStream(APK)) {
            return in.readAllBytes();
        }
    }
}
