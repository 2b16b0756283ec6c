/*
 * Records ad clicks and adds punishments when clicks come too often. addClickRecord stores a click
 * through DbController and then checkPunish counts recent clicks and punishments against the
 * Constant_Ad thresholds. When a rule matches, addNewPunishment writes a warn or a notice, reloads
 * the resume time from the database and reports it from a background thread. isPunishing compares
 * the current time with that cached resume time. init must have run first, because every method
 * that touches mDbController needs it. checkShutdown keeps its own count of repeated clicks on one
 * impression, and the send methods report events to the server.
 */
package com.common.adlibrary.adsdk.advertising;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.common.adlibrary.adsdk.advertising.position.AdPosition;
import com.common.adlibrary.adsdk.bean.AdBean;
import com.common.adlibrary.database.AdClick;
import com.common.adlibrary.database.DbController;
import com.common.adlibrary.database.Punish;
import com.common.adlibrary.utils.Constant_Ad;
import com.common.adlibrary.utils.DeviceUtils;
import com.common.adlibrary.utils.MD5Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import network2.AdApiClient;

import okhttp3.ResponseBody;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.SingleObserver;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * adsdk保护
 * 记录广告点击，点击过多时添加提醒（notice）或警告（warn）惩罚，并上报点击和惩罚日志
 */
public class AdProtector {

    public static final String PUNISH_TYPE_WARN = "warn";
    public static final String PUNISH_TYPE_NOTICE = "notice";
    public static final int MAX_SEARCH_DAYS = 365;
    /**
     * Makes init run only once, so repeat calls keep the existing controller and resume time.
     */
    private static boolean hasInit = false;
    @SuppressLint("StaticFieldLeak")
    private static DbController mDbController;
    /**
     * End of the current punishment as stored in the database, or null when there is none;
     * isPunishing clears it once that time has passed.
     */
    private static Date resumeTime;


    /**
     * 同一曝光ID连续点击达到 clickShutdown 次时，添加警告惩罚并返回 true
     */
    public static synchronized boolean checkShutdown(Activity activity, String impId, String adType, int clickShutdown) {
        // Counts consecutive clicks with the same impId; adType is only null-checked and
        // clickShutdown of 1 or less disables the check. With clickShutdown 3 the third consecutive click
        // adds a warn with multiplier shutdownWarnMultiplier; the counter is not reset, so each
        // further click does so again.
        if (impId == null || adType == null || clickShutdown <= 1) {
            return false;
        }
        // Uses the shared lastImpId and impIdClickTimes fields; the method is synchronized, so
        // concurrent clicks do not lose counts.
        if (lastImpId != null && lastImpId.equals(impId)) {
            impIdClickTimes++;
            if (impIdClickTimes >= clickShutdown) {
                addNewPunishment(activity, PUNISH_TYPE_WARN, Constant_Ad.shutdownWarnMultiplier);
                return true;
            }
            return false;
        } else {
            // A different impression restarts the count at 1, so clicks that alternate between two
            // impressions never reach the limit.
            lastImpId = impId;
            impIdClickTimes = 1;
            return false;
        }
    }

    public static void addClickRecord(Activity context, String adId, String adType, String adNetwork, String position) {
        // The click is stored before checking, so it already counts toward every threshold it
        // might trigger.
        insertAdClick(adId, adType, adNetwork, position);
        checkPunish(context, position);
    }

    /**
     * 上报Max插屏日志
     */
    public static void sendMaxInterstitialLog(Activity context, String puntype,
                                                  String times, String note, String position) {

        // Fire-and-forget: the result is only logged and nothing retries.
        AdApiClient.getInstance().reportStatus(puntype, times, note, position, DeviceUtils.getLogCommonFields(context))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody body) {
                LogUtils.d("每次点击上报成功     " + body);
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.d(" 每次点击上报失败  :  " + e);
            }

            @Override
            public void onSubscribe(Disposable handle) {

            }
        });
    }

    /**
     * 检查是否触发惩罚
     */
    private static void checkPunish(final Activity context, final String position) {
        /*
         * 如果已经处于惩罚期，不记录
         */
        if (isPunishing()) {
            debug("【保护结果】正在惩罚期内，不添加新的惩罚");
            return;
        }
        // Rules run in order and the first match wins: the warns, then the notices.
        List<AdClick> ads = mDbController.getAllAdClick();
        List<Punish> puns = mDbController.getAllPunish();


        // Example: with warnClicksPerDay 10, the tenth click in 24 hours adds a warn. multi is the
        // number of warns in the last 365 days, capped at 5, so a first warn lasts 24 hours and a
        // third one (two earlier) lasts 96 hours.
        if (countAdClick(ads, null, 24) >= Constant_Ad.warnClicksPerDay) {
            debug("广告警告：如果24小时内，广告位点击达到" + Constant_Ad.warnClicksPerDay + "次");
            int multi = Math.min(countPunish(puns, PUNISH_TYPE_WARN, 365 * 24), 5);
            addNewPunishment(context, PUNISH_TYPE_WARN, multi);
            return;
        } else if (countPunish(puns, PUNISH_TYPE_NOTICE, 24) >= Constant_Ad.warnNoticesPerDay) {
            debug("广告警告：过去24小时，提醒" + Constant_Ad.warnNoticesPerDay + "次");
            int multi = Math.min(countPunish(puns, PUNISH_TYPE_WARN, 365 * 24), 5);
            addNewPunishment(context, PUNISH_TYPE_WARN, multi);
            return;
        } else if (countAdClick(ads, null, 24 * 7) >= Constant_Ad.warnClicksPerWeek) {
            debug("广告警告：如果7日内，广告位点击达到" + Constant_Ad.warnClicksPerWeek + "次");
            int multi = Math.min(countPunish(puns, PUNISH_TYPE_WARN, 365 * 24), 5);
            addNewPunishment(context, PUNISH_TYPE_WARN, multi);
            return;
        } else if (countAdClick(ads, null, 24 * 14) >= Constant_Ad.warnClicksPerTwoWeeks) {
            debug("广告警告：如果14日内，广告位点击达到" + Constant_Ad.warnClicksPerTwoWeeks + "次");
            int multi = Math.min(countPunish(puns, PUNISH_TYPE_WARN, 365 * 24), 5);
            addNewPunishment(context, PUNISH_TYPE_WARN, multi);
            return;
        } else if (countAdClick(ads, position, 1) >= Constant_Ad.noticePositionClicksPerHour) {// 超过当前广告位点击上限
            debug("广告提示：如果一小时内，同一个广告位点击达到" + Constant_Ad.noticePositionClicksPerHour + "次");
            addNewPunishment(context, PUNISH_TYPE_NOTICE, -1);
            return;
        } else if (countAdClick(ads, null, 1) >= Constant_Ad.noticeClicksPerHour) { // 超过全部广告点击上限
            debug("广告提示：如果一小时内，广告点击达到" + Constant_Ad.noticeClicksPerHour + "次");
            addNewPunishment(context, PUNISH_TYPE_NOTICE, -1);
            return;
        }
        // Runs only when no rule matched, and only once 360 hours hold at least 10 clicks.
        if (countAdClick(ads, null, 360) >= 10) {
            mDbController.deleteLongBeforeAdClick();
        }
    }

    /**
     * 添加一个新的惩罚。
     * warn 的惩罚时长为 2 的 multi 次方（multi 最大取 5）乘以 24 小时，notice 的惩罚时长为 Constant_Ad.noticeHours 小时；
     * 调试模式下惩罚 5 分钟
     *
     * @param multi   倍数，当type为notice时，此项为-1
     */
    private static void addNewPunishment(final Activity context, String type, int multi) {
        int punishHours;
        if (type.equals(PUNISH_TYPE_WARN)) {
            // The cast truncates before multiplying by 24, so multi 3 gives 8 * 24 = 192 hours,
            // and a negative multi would give 0 hours.
            punishHours = (int) Math.pow(2, multi > 5 ? 5 : multi) * 24;
        } else {
            punishHours = Constant_Ad.noticeHours;
        }
        // In debug mode the resume time moves only 5 minutes, but the stored and reported duration
        // is still the full punishHours.
        int punishSeconds = punishHours * 60 * 60;
        Calendar now = Calendar.getInstance();
        if (!AdPosition.IS_AD_DEBUG){
            now.add(Calendar.HOUR_OF_DAY, punishHours);
        }else {
            now.add(Calendar.MINUTE, 5);
        }
        // This local shadows the static field; the static is set from the database on the next
        // line, not from this value.
        Date resumeTime = now.getTime();

        mDbController.addPuDate(resumeTime, punishSeconds, type);
        setResumeTime(mDbController.getPuDate());

        // A new thread only starts the subscription; the request itself then runs on the IO
        // scheduler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    sendPunishLog(context, type, Integer.toString(punishSeconds),
                            Long.toString(resumeTime.getTime()/1000));
                } catch (Exception e) {
                }

            }
        }).start();
    }

    private static void debug(String msg) {
        if (AdPosition.IS_AD_DEBUG) {
            ToastUtils.showShort(msg);
            LogUtils.d(msg);
        }
    }

    private static void setResumeTime(Date d) {
        resumeTime = d;
    }

    private static void resetResumeTime() {
        resumeTime = null;
    }

    /**
     * 获取惩罚解除时间。可能为空
     */
    public static Date getResumeTime() {
        // A clone is returned so callers cannot change the cached date through the result.
        return resumeTime != null ? (Date) resumeTime.clone() : null;
    }

    private static String lastImpId;
    private static int impIdClickTimes;

    public static void init(Context context) {
        if (hasInit) {
            return;
        }
        mDbController = DbController.getInstance(context);
        // Restores a punishment saved in an earlier session, so isPunishing holds across restarts.
        setResumeTime(mDbController.getPuDate());
        hasInit = true;
    }


    private static void insertAdClick(String adId, String type, String adNetwork, String position) {
        Date todayDate = new Date();
        AdClick ac = new AdClick();
        ac.setAdid(adId);
        ac.setAdtype(type);
        ac.setAdnetwork(adNetwork);
        ac.setPosition(position);
        ac.setTime(todayDate);
        mDbController.insertAdckick(ac);
        if (AdPosition.IS_AD_DEBUG) {
            debug("广告点击 广告位=" + position + " 总点击数=" + mDbController.getAllAdClick().size() + " 曝光ID=" + adId);
        }
    }

    /**
     * 计算 hours 小时内一共点击了多少次。
     *
     * @param list     为空则返回0
     * @param position 传空则统计所有广告位
     * @param hours    时长（小时）
     */
    private static int countAdClick(List<AdClick> list, String position, int hours) {
        // Example: called with 24 at noon, the cutoff is noon the day before.
        int total = 0;
        // Only clicks strictly after the deadline count; a null or empty position counts
        // every position.
        if (list == null || list.size() == 0) {
            return 0;
        } else {
            Calendar now = Calendar.getInstance();
            now.add(Calendar.HOUR_OF_DAY, -1 * hours);
            Date deadline = now.getTime();
            for (AdClick ac : list) {
                if (ac.getTime().after(deadline)) {
                    if (StringUtils.isEmpty(position) || ac.getPosition().equals(position)) {
                        total++;
                    }
                }
            }
        }
        return total;
    }

    private static int countPunish(List<Punish> list, String type, int hours) {
        int total = 0;
        if (list == null || list.size() == 0) {
            return 0;
        } else {
            int hourInSeconds = 3600;
            // The cutoff is in epoch seconds cast to int, and punish_time is compared in those
            // units; 365 * 24 hours is 31,536,000 seconds, which fits in an int.
            int deadline = (int) (System.currentTimeMillis() / 1000) - hours * hourInSeconds;
            for (Punish p : list) {
                if (p.getPunish_time() > deadline) {
                    // An empty type counts every punishment type.
                    if (StringUtils.isEmpty(type) || p.getPunish_type().equals(type)) {
                        total++;
                    }
                }
            }
        }
        return total;
    }

    public static void sendClickLog(final Activity context, final String adId, String type, String adNetwork, String position, String adUnitId) {
        try {
             // If hashing throws, the raw adUnitId is sent unchanged.
             adUnitId = MD5Util.getMD5(adUnitId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdApiClient.getInstance().reportClick(AdFactory.getNsca(),AdFactory.getNcia(),adId,position,adNetwork,type,adUnitId
                ,DeviceUtils.getLogCommonFields(context))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<AdBean>() {
                    @Override
                    public void onSuccess(AdBean bean) {
                        // The response code is read but not acted on.
                        bean.getCode();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d(" 每次点击上报失败  :  " + e);
                    }

                    @Override
                    public void onSubscribe(Disposable handle) {

                    }
                });
    }

    private static void sendPunishLog(final Activity context, String type, String durationSeconds, String punishTime) {
        AdApiClient.getInstance().reportDuration(AdFactory.getNsca(),AdFactory.getNcia(), type, durationSeconds, punishTime,DeviceUtils.getLogCommonFields(context))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<AdBean>() {
            @Override
            public void onSuccess(AdBean bean) {
                bean.getCode();
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.d(" 惩罚事件  上报失败  :  " + e);
            }

            @Override
            public void onSubscribe(Disposable handle) {

            }
        });
    }

    /**
     * Has a side effect: once the resume time has passed, it clears the cached value, so later
     * calls skip the date check.
     */
    public static boolean isPunishing() {
        if (resumeTime != null) {
            if (new Date().before(resumeTime)) {
                return true;
            } else {
                resetResumeTime();
                return false;
            }
        } else {
            return false;
        }
    }

    public static String getDebugMsg() {
        String pun = "未在惩罚期";
        if (AdProtector.isPunishing()) {
            SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Describes the unlock time from the cached resume time, but takes the type and
            // duration from the last row in the database.
            Punish lastp = mDbController.getLastPunish();
            pun = "保护中 解锁时间：" + formater.format(AdProtector.getResumeTime()) + " 惩罚类型：" + lastp.getPunish_type() + " 惩罚时长：" + lastp.getKeep_time() + "秒";
        }
        return pun;
    }
}
