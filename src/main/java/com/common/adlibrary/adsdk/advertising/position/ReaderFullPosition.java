/*
 * Limits load attempts to one every 180 seconds, or every 3 seconds when AdFactory.isCPhone is
 * set, before running the parent waterfall. Its units have immediate showing turned off.
 */
package com.common.adlibrary.adsdk.advertising.position;

import android.app.Activity;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.common.adlibrary.adsdk.advertising.AdFactory;
import com.common.adlibrary.adsdk.advertising.unit.MyInterstitialUnit;

import org.json.JSONObject;

public class ReaderFullPosition extends AdPosition {
	/**
	 * 60*1000*3 gives 180000 ms, so a call 179 seconds after the last accepted one is rejected.
	 */
	private static final long MIN_WAITTING_TIME = 60*1000 * 3;
	private static final long MIN_WAITTING_TIME2 = 3*1000;
	private long lastAdLoadTime = 0;
	
	public ReaderFullPosition(JSONObject json) {
		super(json);
		super.setImmediatelyShow(false);
		new MyInterstitialUnit().setAdKeepTime(5);
	}
	public ReaderFullPosition setBackgrounColor(){
		return this;
	}
	@Override
	public void adLoad(Activity activity, View view) {
		long nowTime = System.currentTimeMillis();

		if (nowTime - lastAdLoadTime < (AdFactory.isCPhone ?  MIN_WAITTING_TIME2 : MIN_WAITTING_TIME)) {
			//间隔时间未达3分钟
			if (AdPosition.IS_AD_DEBUG) {
				ToastUtils.showShort(positionCode +" 间隔时间未超1分钟");
				LogUtils.d("AdPosition " + positionCode +" 间隔时间未超1分钟 "+ nowTime +" "+ lastAdLoadTime);
			}
			return;
		}
		// Saved before the parent runs, so a call the parent declines for an unshown ad still
		// restarts the 180-second wait.
		lastAdLoadTime = nowTime;
		super.adLoad(activity, view);
	}
	
	@Override
	public void adShow(Activity activity, View view) {
		super.adShow(activity, view);
	}
}
