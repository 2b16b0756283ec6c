/*
 * Keeps, in memory only, the last load-failure time for each ad id, so callers can hold off a
 * retry until a given number of seconds has passed. The map is static and unsynchronized, and it
 * empties when the process restarts.
 */
package com.common.adlibrary.adsdk.advertising;

import com.blankj.utilcode.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告管理类，处理广告加载失败的间隔时间.
 */
public class AdManagement {
    private static Map<String, Long> failedToLoadMap = new HashMap<>(100);

    /**
     * 保存广告ID加载失败的时间
     *
     * @param adId 失败广告ID
     */
    public static void adFailedToLoad(String adId) {
        if (StringUtils.isEmpty(adId)) return;
        long time = System.currentTimeMillis();
        failedToLoadMap.put(adId, time);
    }

    /**
     * 判断该广告是否允许加载
     */
    public static boolean isAllowToAdLoad(String adId,int waitSecond){
        Long time = failedToLoadMap.get(adId);
        if (time == null) return true;
        // With waitSecond 30 and a failure 20 seconds ago this gives false; at 30 seconds or later
        // it gives true.
        return System.currentTimeMillis() - time >= waitSecond * 1000;
    }

}
