package com.pelmevia.sdk.callOtherApp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

public class CallAnotherApp {


    //<editor-fold defaultstate="collapsed" desc="单例模式">
    private static CallAnotherApp mInstance;

    /**
     * Creates the instance lazily under the class lock. The constructor ignores the context, and
     * later calls return the first instance whatever context they pass.
     */
    public static CallAnotherApp getInstance(Context context) {
        synchronized (CallAnotherApp.class) {
            if (mInstance == null) {
                mInstance = new CallAnotherApp(context);
            }
        }
        return mInstance;
    }

    private CallAnotherApp(Context context) {
    }

    //</editor-fold>


    String TAG = "测试";
    /**
     * 当前手机品牌名
     */
    public String currBrandName = "";
    /**
     * 当前手机上安装的应用商店名
     */
    public String[] currAppStores = null;
    /**
     * 当前手机默认应用商店名
     */
    public String currAppStore = "";

    public void DoActiveApp(Activity activity, String packageStr)
    {
        Intent intent;
        // checkAppExist returning true also means a launch intent exists, so startActivity is
        // given a non-null intent.
        PackageManager packageManager = activity.getPackageManager();
        if (checkAppExist(activity, packageStr)) {
            intent = packageManager.getLaunchIntentForPackage(packageStr);
            activity.startActivity(intent);
        }
    }

    public void checkAppAndOpen(Activity activity,  CheckAppCallBack callBack)
    {
        Log.d(TAG, "checkAppAndOpen: " + currAppStore);


        // "None" means the brand had no mapped store, so the first installed package in
        // currAppStores is used instead. currAppStores is null until GetAppList has run.
        if (currAppStore.equals("None"))
        {

            for(int i=0;i<currAppStores.length;i++)
            {
                String tempAppStoreName=currAppStores[i];
                if (checkAppExist(activity, tempAppStoreName)) {
                    // The callback receives "success" before the store is started.
                    callBack.callBack("success");
                    DoActiveApp(activity,tempAppStoreName);
                    return;
                }
            }
            callBack.callBack("filed&No available store found");
            return;
        }


        // A mapped store that is not installed falls back to the same scan of collected store
        // packages.
        if (!checkAppExist(activity, currAppStore)) {
            for(int i=0;i<currAppStores.length;i++)
            {
                String tempAppStoreName=currAppStores[i];
                if (checkAppExist(activity, tempAppStoreName)) {
                    callBack.callBack("success");
                    DoActiveApp(activity,tempAppStoreName);
                    return;
                }
            }
            callBack.callBack("filed&No available store found");
        }
        else
        {
            callBack.callBack("success");
            DoActiveApp(activity,currAppStore);
        }
    }

    /**
     * 判断目标应用是否已经安装
     */
    private boolean checkAppExist(Activity context, String packageStr) {
        // A package counts as present only if its info is found and it has a launch intent; an
        // unknown name throws NameNotFoundException and yields false.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageStr, 0);
            PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(packageStr);
            if (intent == null) {
                packageInfo = null;
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }


    /**
     * Sends Unity the installed ones of the given package names ("a,b", as GetAppList joins
     * them), joined by ",".
     */
    public void checkAppExistToUnity(Activity activity, String packageNames) {
        StringBuilder sb = new StringBuilder();
        for (String pkg : packageNames.split(",")) {
            if (checkAppExist(activity, pkg)) {
                // A separator is added only once something is already appended. Example: input
                // "a,b,c" with a and c installed sends "a,c", and with none installed sends an
                // empty string.
                sb.append(sb.length() == 0 ? "" : ",").append(pkg);
            }
        }
        UnityPlayer.UnitySendMessage("receiveObj", "CheckAppExistCallBack", sb.toString());
    }

    /**
     * Sends Unity "true" or "false": whether the one package is installed.
     */
    public void checkAppExistToUnityOnlyOne(Activity activity, String packageName) {
        UnityPlayer.UnitySendMessage("receiveObj", "CheckAppExistOnlyOneCallBack",
                String.valueOf(checkAppExist(activity, packageName)));
    }

    //获取手机安装过的应用商店包名
    public void GetAppList(Activity ac) {
        ArrayList<String> appLists = getInstalledMarketPkgs(ac.getApplicationContext());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < appLists.size(); i++) {
            String pkg = appLists.get(i);
            sb.append(pkg).append(",");
        }

        this.currBrandName = getDeviceBrand();
        // Each package name is followed by a comma, and split drops the trailing empty piece:
        // stores x and y give "x,y," and then {x, y}. With no stores the empty string splits into
        // one empty element.
        this.currAppStores = sb.toString().split(",");
        Log.d(TAG, "手机厂商:" + currBrandName + "&应用商店:" + currAppStores.length);
        GetAppStoreNameByBrandName();
    }

    private void GetAppStoreNameByBrandName()
    {
        // The brand is upper-cased, so matching ignores case; any brand not listed maps to "None",
        // which checkAppAndOpen treats as "no preferred store".
        switch (currBrandName.toUpperCase())
        {
            case "HUAWEI":
            case "NOVA":
                currAppStore="com.huawei.appmarket";
                break;
            case "XIAOMI":
            case "HONGMI":
                currAppStore="com.xiaomi.market";
                break;
            case "OPPO":
                currAppStore="com.oppo.market";
                break;
            case "VIVO":
                currAppStore="com.bbk.appstore";
                break;
            case "SAMSUNG":
                currAppStore="com.sec.android.app.samsungapps";
                break;
            case "MEIZU":
                currAppStore="com.meizu.mstore";
                break;
            case "LENOVO":
                currAppStore="com.lenovo.leos.appstore";
                break;
            default:
                currAppStore="None";
                break;
        }
    }

    /**
     * 获取手机厂商
     *
     * @return 手机厂商
     */
    public String getDeviceBrand() {
        // Returns the brand string the device reports through Build.BRAND, which GetAppList uses
        // for the store mapping.
        return Build.BRAND;
    }

    /**
     * 获取当前已安装的商店的包名
     */

    public ArrayList<String> getInstalledMarketPkgs(Context context) {
        ArrayList<String> pkgs = new ArrayList<String>();
        if (context == null)
            return pkgs;
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setData(Uri.parse("market://details?id="));
        PackageManager pManager = context.getPackageManager();
        List<ResolveInfo> appList = pManager.queryIntentActivities(intent, 0);
        if (appList == null || appList.size() == 0) {
            return pkgs;
        }
        int size = appList.size();
        String pkgName;
        for (int i = 0; i < size; i++) {
            // Reset on each pass so that an exception or missing activityInfo leaves it empty and
            // the entry is skipped, rather than the previous name being added again.
            pkgName = "";
            try {
                ResolveInfo info = appList.get(i);
                ActivityInfo activityInfo = info.activityInfo;
                pkgName = activityInfo.packageName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(pkgName)) {
                pkgs.add(pkgName);
            }
        }
        return pkgs;
    }

}
