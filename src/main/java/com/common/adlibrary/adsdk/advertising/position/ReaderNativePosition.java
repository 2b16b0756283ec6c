/*
 * Throttles native-slot loads to one every 10 seconds before running the parent waterfall. Its
 * units are created with immediate showing turned off.
 */
package com.common.adlibrary.adsdk.advertising.position;

import android.app.Activity;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;

import org.json.JSONObject;

public class ReaderNativePosition extends AdPosition {
	private static final long MIN_WAITTING_TIME = 10*1000;
	private long lastAdLoadTime = 0;

	public ReaderNativePosition(JSONObject json) throws Exception {
		super(json);
		super.setImmediatelyShow(false);
	}

	@Override
	public void adLoad(Activity activity, View view) {
		long nowTime = System.currentTimeMillis();
		// With lastAdLoadTime starting at 0 the first call passes; a call 9999 ms after an
		// accepted one is dropped.
		if (nowTime - lastAdLoadTime < MIN_WAITTING_TIME) {
			//间隔时间未达10秒
			if (AdPosition.IS_AD_DEBUG && (DEBUG_POSITION == null || DEBUG_POSITION.equals(positionCode))) {
				ToastUtils.showShort(positionCode +" 间隔时间未超10秒");
				LogUtils.d("AdPosition " + positionCode +" 间隔时间未超10秒");
			}
			return;
		}
		// Recorded even when the parent then declines the load, so the 10-second window always
		// counts from the last call that got here.
		lastAdLoadTime = nowTime;
		super.adLoad(activity, view);
	}

	@Override
	public void adShow(Activity activity, View view) {
		super.adShow(activity, view);
	}
}
