/*
 * Reads values from remote config by key; only the ad-loading timeout key has a getter, and it
 * falls back to 15 when the value is empty or unreadable.
 */
package com.bramerel.suit.effecter.utils;

import android.text.TextUtils;

import config.RemoteConfig;

public class EffectAIFirebaseConfigs {
    public static String watchAdLoadingTimeOut = "ai_cut_reward_loading_timeout";
    public static String processAdStyleConfig = "ai_cut_native_style_test";
    //界面最短停留时间配置
    public static String processMinTime = "ai_cut_processing_min_time";

    /**
     * Any exception, including a value that is not an integer, keeps the default of 15.
     */
    public static int getTimeOverTime() {
        int time = 15;
        try {
            RemoteConfig remoteConfig = RemoteConfig.getInstance();
            String configValue = remoteConfig.getString(watchAdLoadingTimeOut);
            if(!TextUtils.isEmpty(configValue)) {
                time = Integer.parseInt(configValue);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return time;
    }
}
