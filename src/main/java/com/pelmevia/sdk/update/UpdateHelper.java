/*
 * Runs the in-app update check. A singleton tracks the last resumed activity through lifecycle
 * callbacks and sends the update request. When a parsed update arrives, it shows the update dialog
 * on that activity, and accepting starts an APK download with a progress dialog. getInstance must
 * be called before checkUpdate, because the constructor wires the channel and result callback into
 * RequestUpdate. Download callbacks post to a main-looper handler before they touch the dialog.
 */
package com.pelmevia.sdk.update;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.pelmevia.sdk.utils.MetaDataUtils;

import java.lang.ref.WeakReference;

public class UpdateHelper {

    private static UpdateHelper mInstance;

    /**
     * Only the first caller's context is kept; contexts passed in later calls are ignored.
     */
    public static UpdateHelper getInstance(Context context) {
        synchronized (UpdateHelper.class){
            if (mInstance == null) {
                mInstance = new UpdateHelper(context);
            }
        }
        return mInstance;
    }

    private Context mContext;
    private String mAppName;
    private Handler mHandler;
    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks;
    private WeakReference<Activity> mCurrentActivity;


    private UpdateHelper(Context context) {
        init(context);
    }

    /**
     * The app label read here becomes the name shown in the update dialog text.
     */
    private void init(Context context) {
        mContext = context;
        PackageManager pm = context.getPackageManager();
        mAppName = String.valueOf(pm.getApplicationLabel(context.getApplicationInfo()));
        mHandler = new Handler(Looper.getMainLooper());

        mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only resumes are recorded, so the reference keeps pointing at the last resumed
                // activity even after it pauses. The weak reference lets a destroyed activity be
                // collected.
                mCurrentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        };
        // Registration happens only when the application context is an Application. Otherwise
        // mCurrentActivity stays null, and a successful check never shows a dialog.
        if (context.getApplicationContext() instanceof Application) {
            final Application application = (Application) context.getApplicationContext();
            application.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        }
        RequestUpdate.getIns().init(context, MetaDataUtils.getMetaDataValue(context,"WH_CHANNEL"));
        RequestUpdate.getIns().setOnRequestCallback(new RequestBase.OnRequestCallback() {
            @Override
            public void onSuccess(Object object) {
                // A dialog appears only when a bean was parsed, an activity has resumed since
                // registration, and that activity is not finishing. onFail does nothing.
                final UpdateInfoBean updateInfoBean = (UpdateInfoBean) object;
                if (mCurrentActivity != null && updateInfoBean != null) {
                    final Activity activity = mCurrentActivity.get();
                    if (activity != null && !activity.isFinishing()) {
                        DialogUtil.showUpdate(activity, mAppName,"", new Runnable() {
                            @Override
                            public void run() {
                                download(activity, updateInfoBean);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * The result is delivered through the callback wired in init, not returned from this call.
     */
    public void checkUpdate(){
        RequestUpdate.getIns().postRequest();
    }

    /**
     * The APK is saved in the app-specific external "apk" folder, with the expected size from the
     * bean and an empty file name argument.
     */
    private void download(Context context, UpdateInfoBean updateInfoBean) {
       final ProgressDialog progressDialog = DialogUtil.showDownload(context);
        String folderPath = context.getExternalFilesDir("apk").getAbsolutePath();
        DownloadUtils.download(context.getApplicationContext(),
                updateInfoBean.getDownloadUrl(),
                updateInfoBean.getDownloadSize(),
                folderPath,
                "",
                new DownloadUtils.DownloadCallback() {

                    @Override
                    public void onProgress(final long totalLength, final long currentLength) {
                        if(mHandler != null)mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(progressDialog != null){
                                    // Multiplying before dividing, in long arithmetic, keeps the
                                    // percentage from truncating to 0. For example, 2500000 of
                                    // 10000000 gives 250000000 / 10000000 = 25.
                                    int progress = (int) (currentLength * 100L /totalLength);
                                    progressDialog.setProgress(progress);
                                }
                            }
                        });
                    }

                    @Override
                    public void onDone(String fileName) {
                        // Both onDone and onInstall close the progress dialog on the main thread.
                        if(mHandler != null)mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(progressDialog != null)progressDialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onInstall() {
                        if(mHandler != null)mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(progressDialog != null)progressDialog.dismiss();
                            }
                        });
                    }
                });
    }
}
