/*
 * Wraps the waterfall slot with a minimum gap between load attempts. The gap is 60 seconds, or 3
 * seconds when AdFactory.isCPhone is set. Its units are built with immediate showing turned off.
 */
package com.common.adlibrary.adsdk.advertising.position;

import android.app.Activity;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.common.adlibrary.adsdk.advertising.AdFactory;
import com.common.adlibrary.adsdk.advertising.unit.MyInterstitialUnit;

import org.json.JSONObject;

public class OpenFullPosition extends AdPosition {

	private long lastAdLoadTime = 0;
	private static final long MIN_WAITTING_TIME = 60*1000;
	private static final long MIN_WAITTING_TIME2 = 3*1000;
	
	public OpenFullPosition(JSONObject json) {
		super(json);
		super.setImmediatelyShow(false);
		new MyInterstitialUnit().setAdKeepTime(4);
	}
	
	@Override
	public void adLoad(Activity activity, View view) {
		long nowTime = System.currentTimeMillis();
		// Measured from the last accepted call; lastAdLoadTime starts at 0, so the first call
		// always passes.
		if (nowTime - lastAdLoadTime < (AdFactory.isCPhone ?  MIN_WAITTING_TIME2 : MIN_WAITTING_TIME)) {
			//间隔时间未达1分钟
			if (AdPosition.IS_AD_DEBUG) {
				LogUtils.d("AdPosition " + positionCode +" 间隔时间未超1分钟");
			}
			return;
		}
		// Stamped before super.adLoad, so the wait restarts even when the parent returns early
		// because an ad is still unshown.
		lastAdLoadTime = nowTime;
		super.adLoad(activity, view);
	}
	
	@Override
	public void adShow(Activity activity, View view) {
		super.adShow(activity, view);
	}
}
