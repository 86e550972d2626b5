/*
 * Saves a remote file to local storage on a new thread, then opens it with the system package
 * installer. download reuses a file of the expected length already on disk. Otherwise it streams
 * the body to disk, reports progress and completion to DownloadCallback, and posts install back to
 * the main looper. install wraps the file in a FileProvider content URI, which the installer reads
 * through the granted permission.
 */
package com.pelmevia.sdk.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an APK off the main thread and hands it to the system installer.
 */
public class DownloadUtils {
    private static final String TAG = "DownloadUtils";

    /**
     * onProgress and onDone are called on the download thread, not the main thread. onInstall is
     * called only on the early path, where the file is already complete.
     */
    public interface DownloadCallback {
        void onProgress(long totalLength, long currentLength);

        void onDone(String fileName);

        void onInstall();
    }

    /**
     * Saves url into folderPath under fileName (the URL's last segment when empty), then installs
     * it. A file already there at full size is installed at once.
     */
    public static void download(final Context context, final String url, final long size,
                                String folderPath, String fileName, final DownloadCallback callback) {
        final String name = TextUtils.isEmpty(fileName) ? Uri.parse(url).getLastPathSegment() : fileName;
        final File file = new File(folderPath, name);
        // Reuse needs an exact length match, so a shorter file from an interrupted run is
        // downloaded again. On this path onInstall and install run on the caller's thread.
        if (file.exists() && file.length() == size) {
            callback.onInstall();
            install(context, file.getAbsolutePath());
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // A positive size is taken as the total; otherwise the Content-Length header
                    // is used. For example, size 0 with a 5000-byte header reports 5000, and a
                    // response without the header reports -1.
                    long total = size > 0 ? size : connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    long current = 0;
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        current += n;
                        callback.onProgress(total, current);
                    }
                    out.close();
                    in.close();
                    connection.disconnect();
                    callback.onDone(name);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            install(context, file.getAbsolutePath());
                        }
                    });
                } catch (Exception e) {
                    // Failure is only logged; deleting the partial file makes the next call start
                    // from nothing.
                    Log.w(TAG, "download failed: " + url, e);
                    file.delete();
                }
            }
        }).start();
    }

    /**
     * Hands the APK at filePath to the system installer through the app's FileProvider.
     */
    public static void install(Context context, String filePath) {
        // The authority is the package name plus .fileprovider, com.pelmevia.sdk.fileprovider
        // here, so a provider with that authority must be declared or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                new File(filePath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context start the installer, and the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
