/*
 * Sets up Umeng analytics from manifest metadata and records ad events tagged with the channel.
 * init must be called before onEventClick, because onEventClick reads the Application and the
 * channel from the static fields that init fills.
 */
package com.pelmevia.sdk.umeng;

import android.app.Application;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.pelmevia.sdk.utils.MetaDataUtils;

import java.util.HashMap;
import java.util.Map;

public class UmengUtils {

    /**添加事件号：激励视频*/
    public static final String EVENT_ID_AD_REWORD_VIDEO="ad_reword_video";
    /**添加事件号：插屏广告*/
    public static final String EVENT_ID_AD_INTERSTITIAL ="ad_interstitial";

    /**key：广告加载成功*/
    public static final String KEY_AD_LOAD ="load";
    /**key：广告展示*/
    public static final String KEY_AD_SHOW ="show";

    private static Application sApplication;
    private static String sChannel;
    /**
     * Reads WH_CHANNEL and WH_UMENG_APP_KEY, then calls preInit and init in that order with the
     * same key and channel, for a phone device type.
     */
    public static void init(Application application){
        sApplication = application;
        sChannel = MetaDataUtils.getMetaDataValue(application, "WH_CHANNEL");
        final String appKey = MetaDataUtils.getMetaDataValue(application,"WH_UMENG_APP_KEY");
        UMConfigure.preInit(application, appKey, sChannel);
        UMConfigure.init(application, appKey, sChannel, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    /**
     * Sends a one-entry map of key to channel. For example, onEventClick(EVENT_ID_AD_INTERSTITIAL,
     * KEY_AD_SHOW) records event "ad_interstitial" with {"show": channel}.
     */
    public static void onEventClick(String eventId,String key){
        Map<String, String> map = new HashMap<>();
        map.put(key, sChannel);
        MobclickAgent.onEvent(sApplication, eventId, map);
    }

}
