/*
 * Builds the modal dialogs of the update flow: offer to update, download progress, offer to
 * install, and already installed. Every dialog uses the device default light alert theme and
 * cannot be cancelled, so only its buttons close it. Of the button actions, only the install
 * dialog's calls DownloadUtils itself. The update dialog runs a Runnable supplied by the caller,
 * and the progress dialog is returned for the caller to advance and dismiss.
 */
package com.pelmevia.sdk.update;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {

    /**
     * The application context is captured so that the install call uses it rather than the
     * dialog's context. fileUrl is handed unchanged to DownloadUtils.install. The cancel button
     * only closes the dialog.
     */
    public static void showInstall(Context context, String name, String fileUrl) {
        final Context applicationContext = context.getApplicationContext();
        new AlertDialog.Builder(context,android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                .setTitle("提示")
                .setMessage(name + "下载完毕，是否进行安装？")
                .setPositiveButton("安装", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DownloadUtils.install(applicationContext, fileUrl);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }


    /**
     * The positive button runs clickRunnable if it is not null. The negative button only closes
     * the dialog.
     */
    public static void showUpdate(Context context, String name, String content, final Runnable clickRunnable) {
        new AlertDialog.Builder(context,android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                .setTitle("提示")
                .setMessage("您已安装" + name + "，但是版本较低，是否更新？")
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (clickRunnable != null) {
                            clickRunnable.run();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * A horizontal bar ranging from 0 to 100, so callers pass a percentage to setProgress. Because
     * it cannot be cancelled, the caller must dismiss the returned dialog.
     */
    public static ProgressDialog showDownload(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context,android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        progressDialog.setTitle("正在更新");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载更新");
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }


    /**
     * An information dialog with one acknowledging button that does nothing besides closing it.
     */
    public static void showHadInstall(Context context, String name) {
        new AlertDialog.Builder(context,android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                .setTitle("提示")
                .setMessage("您已安装" + name + "，祝您游戏愉快")
                .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }
}
