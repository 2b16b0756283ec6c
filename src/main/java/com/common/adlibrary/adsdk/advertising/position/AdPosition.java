/*
 * Runs one ad slot as a waterfall over the ad units parsed from its JSON config. adLoad resets the
 * slot and asks the first unit to load. The units report back through onAdError, onAdSkip or
 * onAdLoaded, and the first two move the shared adUnitIndex on to the next unit. onAdLoaded stores
 * the unit that filled, and adShow and isReadyToShow delegate to it. Banner slots also refuse to
 * reload until their keep time has passed.
 */
package com.common.adlibrary.adsdk.advertising.position;

import android.app.Activity;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.common.adlibrary.adsdk.advertising.AdManagement;
import com.common.adlibrary.adsdk.advertising.unit.AdUnit;
import com.common.adlibrary.adsdk.advertising.unit.ApplovinBannerUnit;
import com.common.adlibrary.adsdk.advertising.unit.ApplovinInterstitialUnit;
import com.common.adlibrary.adsdk.advertising.unit.ApplovinNativeUnit;
import com.common.adlibrary.adsdk.advertising.unit.MyBannerUnit;
import com.common.adlibrary.adsdk.advertising.unit.MyInterstitialUnit;
import com.common.adlibrary.adsdk.advertising.unit.MyNativeUnit;
import com.common.adlibrary.adsdk.advertising.unit.PangleBannerUnit;
import com.common.adlibrary.adsdk.advertising.unit.PangleInterstitialUnit;
import com.common.adlibrary.adsdk.advertising.unit.PangleNativeUnit;
import com.common.adlibrary.utils.MD5Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdPosition {
	/**
	 * Null means debug toasts and logs appear for every position; any other value limits them to
	 * the slot with that code.
	 */
	public static final String DEBUG_POSITION = null;

	protected String positionCode = "null";
	private List<AdUnit> arrAdUnits = new ArrayList<>();
	private AdUnit loadedAdUnit = null;
	private int adUnitIndex = 0;
	private Activity activity = null;
	private View view = null;
	public static boolean IS_AD_DEBUG = false;//开启广告Log、Toast
	private long adLoadStartTime = 0;
	private static final int MIN_BANNER_KEEP_TIME = 30;//最小秒数
	private int bannerKeepTime = 65;
	/**
	 * "notstart" before the first load, "loading" while the waterfall runs, then a random
	 * 32-character id after a fill.
	 */
	private String impId = "notstart";
	private boolean willPunish = true;
	
	/**
	 * Parse errors are only printed, so a partial config still builds. A missing "position" leaves
	 * the code "null", a bad "adunits" leaves the list empty, and a missing "puni" leaves
	 * willPunish true.
	 */
	public AdPosition(JSONObject json) {
		try {
			positionCode = json.getString("position");
			arrAdUnits = parseAdUnitList(json.getJSONArray("adunits"));
			willPunish = json.getBoolean("puni");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null for an unknown network and type pair, which parseAdUnitList drops. Optional
	 * keys default to true for wr, wrc and ja, and to 0 for nst.
	 */
	private AdUnit parseAdUnit(JSONObject json) throws Exception {
		String adType = json.getString("adtype");
		String adNetwork = json.getString("adnetwork");
		String adid1 = json.getString("adid1");
		String adid2 = json.has("adid2") ? json.getString("adid2") : null;
		String adid3 = json.has("adid3") ? json.getString("adid3") : null;
		boolean willRemove = json.has("wr") ? json.getBoolean("wr") : true;
		boolean willRecordClick = json.has("wrc") ? json.getBoolean("wrc") : true;
		boolean joinAdProtect = json.has("ja") ? json.getBoolean("ja") : true;
		int noFillSuspendTime = json.has("nst") ? json.getInt("nst") : 0;
		// Without "cs", Admob gets 2, Facebook 4, Pangle 5, and every other network keeps 10.
		int clickShutdown = 10;
		if (json.has("cs")) {
			clickShutdown = json.getInt("cs");
		} else {
			switch (adNetwork) {
				case "Admob":
					clickShutdown = 2;
					break;
				case "Facebook":
					clickShutdown = 4;
					break;
				case "Pangle":
					clickShutdown = 5;
					break;
			}
		}

		// Matches on "network_type", for example "Pangle_Banner". The MyAd units ignore the config
		// flags and are forced to false and 0 without a click shutdown.
		switch (adNetwork + "_" + adType) {
			case "MyAd_Interstitial": {
				AdUnit adUnit = new MyInterstitialUnit(this, adid1, adid2, adid3);
				adUnit.setWillRemove(false).setWillRecordClick(false).setJoinAdProtect(false).setNoFillSuspendTime(0);
				return adUnit;
			}
			case "MyAd_Banner": {
				AdUnit adUnit = new MyBannerUnit(this, adid1, adid2, adid3);
				adUnit.setWillRemove(false).setWillRecordClick(false).setJoinAdProtect(false).setNoFillSuspendTime(0);
				return adUnit;
			}
			case "MyAd_Native": {
				AdUnit adUnit = new MyNativeUnit(this, adid1, adid2, adid3);
				adUnit.setWillRemove(false).setWillRecordClick(false).setJoinAdProtect(false).setNoFillSuspendTime(0);
				return adUnit;
			}
			case "Pangle_Interstitial": {
				AdUnit adUnit = new PangleInterstitialUnit(this, adid1, adid2, adid3);
				adUnit.setWillRemove(willRemove).setWillRecordClick(willRecordClick).setJoinAdProtect(joinAdProtect).setNoFillSuspendTime(noFillSuspendTime).setClickShutdown(clickShutdown);
				return adUnit;
			}
			case "Pangle_Native": {
				AdUnit adUnit = new PangleNativeUnit(this, adid1, adid2, adid3);
				adUnit.setWillRemove(willRemove).setWillRecordClick(willRecordClick).setJoinAdProtect(joinAdProtect).setNoFillSuspendTime(noFillSuspendTime).setClickShutdown(clickShutdown);
				return adUnit;
			}
			case "Pangle_Banner": {
				PangleBannerUnit adUnit = new PangleBannerUnit(this, adid1, adid2, adid3);
				adUnit.setWillRemove(willRemove).setWillRecordClick(willRecordClick).setJoinAdProtect(joinAdProtect).setNoFillSuspendTime(noFillSuspendTime).setClickShutdown(clickShutdown);
				if (json.has("keeptime")) {
					int keeptime = json.getInt("keeptime");
					// Only values above 30 override the unit's keep time; for example 30 is
					// ignored while 31 is applied.
					if (keeptime > MIN_BANNER_KEEP_TIME) {
						adUnit.setKeepTime(keeptime);
					}
				}
				return adUnit;
			}
			case "Applovin_Interstitial": {
				AdUnit adUnit = new ApplovinInterstitialUnit(this, adid1, adid2, adid3);
				adUnit.setWillRemove(willRemove).setWillRecordClick(willRecordClick).setJoinAdProtect(joinAdProtect).setNoFillSuspendTime(noFillSuspendTime).setClickShutdown(clickShutdown);
				return adUnit;
			}
			case "Applovin_Banner": {
				ApplovinBannerUnit adUnit = new ApplovinBannerUnit(this, adid1, adid2, adid3);
				adUnit.setWillRemove(willRemove).setWillRecordClick(willRecordClick).setJoinAdProtect(joinAdProtect).setNoFillSuspendTime(noFillSuspendTime).setClickShutdown(clickShutdown);
				if (json.has("keeptime")) {
					int keeptime = json.getInt("keeptime");
					if (keeptime > MIN_BANNER_KEEP_TIME) {
						adUnit.setKeepTime(keeptime);
					}
				}
				return adUnit;
			}
			case "Applovin_Native": {
				AdUnit adUnit = new ApplovinNativeUnit(this, adid1, adid2, adid3);
				adUnit.setWillRemove(willRemove).setWillRecordClick(willRecordClick).setJoinAdProtect(joinAdProtect).setNoFillSuspendTime(noFillSuspendTime).setClickShutdown(clickShutdown);
				return adUnit;
			}
		}

		return null;
	}

	/**
	 * Each entry is parsed on its own, so one bad entry is skipped without losing the rest.
	 */
	private List<AdUnit> parseAdUnitList(JSONArray json) {
		List<AdUnit> arrAdUnits = new ArrayList<AdUnit>(json.length());

		for (int i = 0; i < json.length(); i++) {
			try {
				AdUnit adUnit = parseAdUnit(json.getJSONObject(i));
				if (adUnit != null) {
					arrAdUnits.add(adUnit);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return arrAdUnits;
	}
	
	/**
	 * Starts a new waterfall from unit 0. It does nothing while a loaded ad is still unshown, or
	 * for a banner slot still inside its keep time.
	 */
	public void adLoad(Activity activity, View view) {
		if (loadedAdUnit != null && !loadedAdUnit.hasAdShown()) {
			//仍存在未展示的广告，不加载
			if (AdPosition.IS_AD_DEBUG && (DEBUG_POSITION == null || DEBUG_POSITION.equals(positionCode))) {
				ToastUtils.showShort(positionCode +" 存在未展示的广告，不加载");
				LogUtils.d("AdPosition " + positionCode +" 存在未展示的广告，不加载");
			}
			return;
		}
		if (positionCode.toLowerCase().contains("banner")) {
			// For example, with bannerKeepTime 65 a reload is refused until 65000 ms after the
			// last start. adLoadStartTime begins at 0, so the first call always passes.
			if (System.currentTimeMillis() - adLoadStartTime < Math.max(MIN_BANNER_KEEP_TIME, bannerKeepTime) * 1000L) {
				//间隔时间未达轮播时间
				return;
			}
			// Each new banner cycle restores the 65-second default, replacing any value set
			// through setBannerKeepTime during the previous cycle.
			setBannerKeepTime(65);
		}
		// Clearing the loaded unit makes isReadyToShow false and adShow a no-op until a unit in
		// this new round reports a fill.
		loadedAdUnit = null;
		this.activity = activity;
		this.view = view;
		setAdUnitIndex(0);
		adLoadStartTime =  System.currentTimeMillis();
		impId = "loading";
		if (arrAdUnits.size() > 0) {
			AdUnit adUnit = arrAdUnits.get(0);
			if (AdPosition.IS_AD_DEBUG && (DEBUG_POSITION == null || DEBUG_POSITION.equals(positionCode))) {
				ToastUtils.showShort(positionCode +" 开始获取广告  "+ arrAdUnits.size()+"个广告");
				LogUtils.d("AdPosition " + positionCode +" 开始获取" + arrAdUnits.size()+"个广告");
			}
			if (adUnit.isAllowToAdLoad()) {
				adUnit.adLoad(activity, view);
			} else {
				// A unit that may not load now is passed over through the same path as later
				// units.
				onAdSkip();
			}
		} else if (AdPosition.IS_AD_DEBUG && (DEBUG_POSITION == null || DEBUG_POSITION.equals(positionCode))) {
			ToastUtils.showShort(positionCode +" 参数错误");
			LogUtils.d("AdPosition " + positionCode +" 参数错误");
		}
	}
	
	public void adShow(Activity activity, View view) {
		if (loadedAdUnit != null) {
			loadedAdUnit.adShow(activity, view);
		}
	}
	
	public void clear() {
		for (AdUnit adUnit : arrAdUnits) {
			try {
				adUnit.clear(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public String getAdPositionCode() {
		return positionCode;
	}

	protected boolean isWillPunish() {
		return willPunish;
	}

	/**
	 * Reports the failed unit's adid1 to AdManagement, then tries the next unit. Past the last
	 * unit, the round ends with nothing loaded and only debug output.
	 */
	public void onAdError() {
		if (adUnitIndex < arrAdUnits.size())	AdManagement.adFailedToLoad(arrAdUnits.get(adUnitIndex).getAdid1());
		adUnitIndex++;
		if (adUnitIndex < arrAdUnits.size()) {
			if (AdPosition.IS_AD_DEBUG && (DEBUG_POSITION == null || DEBUG_POSITION.equals(positionCode))) {
				ToastUtils.showShort(positionCode + " " +adUnitIndex+" 无填充 用时:"+(System.currentTimeMillis() - adLoadStartTime)+"ms");
				LogUtils.d("AdPosition " + positionCode +" "+ adUnitIndex+" 无填充 用时:"+(System.currentTimeMillis() - adLoadStartTime)+"ms");
			}
			AdUnit adUnit = arrAdUnits.get(adUnitIndex);
			if (adUnit.isAllowToAdLoad()) {
				adUnit.adLoad(activity, view);
			} else {
				onAdSkip();
			}
		} else {
			if (AdPosition.IS_AD_DEBUG && (DEBUG_POSITION == null || DEBUG_POSITION.equals(positionCode))) {
				ToastUtils.showShort(positionCode +" 无广告 用时:"+(System.currentTimeMillis() - adLoadStartTime)+"ms");
				LogUtils.d("AdPosition " + positionCode +" 无广告 用时:"+(System.currentTimeMillis() - adLoadStartTime)+"ms");
			}
		}
	}

	/**
	 * Takes the unit at the current index as the loaded one. If the index is already past the
	 * list, a new impId is still made but loadedAdUnit stays unchanged.
	 */
	public void onAdLoaded() {
		try {
			impId =  MD5Util.getRandomId(32);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (adUnitIndex < arrAdUnits.size()) {
			loadedAdUnit = arrAdUnits.get(adUnitIndex);
			if (AdPosition.IS_AD_DEBUG && (DEBUG_POSITION == null || DEBUG_POSITION.equals(positionCode))) {
				ToastUtils.showShort(positionCode +" "+ (adUnitIndex+1) +" "+ loadedAdUnit.getName() +" 成功 用时:" +(System.currentTimeMillis() - adLoadStartTime)+"ms");
				LogUtils.d("AdPosition " + positionCode +" "+ (adUnitIndex+1) +" "+ loadedAdUnit.getName() +" 成功 用时:" +(System.currentTimeMillis() - adLoadStartTime)+"ms");
			}
		}
	}

	/**
	 * Recurses through consecutive units that refuse to load, so the call depth is at most the
	 * number of units left.
	 */
	public void onAdSkip() {
		if (AdPosition.IS_AD_DEBUG && (DEBUG_POSITION == null || DEBUG_POSITION.equals(positionCode))) {
			LogUtils.d("AdPosition " + positionCode +" "+ (adUnitIndex+1) +" 跳过广告 用时:"+(System.currentTimeMillis() - adLoadStartTime)+"ms");
		}
		adUnitIndex++;
		if (adUnitIndex < arrAdUnits.size()) {
			AdUnit adUnit = arrAdUnits.get(adUnitIndex);
			if (adUnit.isAllowToAdLoad()) {
				adUnit.adLoad(activity, view);
			} else {
				onAdSkip();
			}
		} else {
			if (AdPosition.IS_AD_DEBUG && (DEBUG_POSITION == null || DEBUG_POSITION.equals(positionCode))) {
				ToastUtils.showShort(positionCode +" 无广告 用时:"+(System.currentTimeMillis() - adLoadStartTime)+"ms");
				LogUtils.d("AdPosition " + positionCode +" 无广告 用时:"+(System.currentTimeMillis() - adLoadStartTime)+"ms");
			}
		}
	}
	
	public String getImpId() {
		return impId;
	}
	
	public boolean isReadyToShow() {
		return loadedAdUnit != null && loadedAdUnit.isReadyToShow();
	}
	
	/**
	 * Applied to every parsed unit; subclasses call it from their constructors after the list is
	 * built.
	 */
	protected void setImmediatelyShow(boolean b) {
		for (AdUnit adUnit : arrAdUnits) {
			adUnit.setImmediatelyShow(b);
		}
	}
	
	public int getAdUnitIndex() {
		return adUnitIndex;
	}
	
	/**
	 * Only adLoad resets the index through this method; onAdError and onAdSkip increment the field
	 * directly.
	 */
	private synchronized void setAdUnitIndex(int adUnitIndex) {
		this.adUnitIndex = adUnitIndex;
	}
	
	/**
	 * Has no effect on slots whose code does not contain "banner" in any letter case.
	 */
	public void setBannerKeepTime(int keepTime) {
		if (positionCode.toLowerCase().contains("banner")) {
			this.bannerKeepTime = keepTime;
			if (AdPosition.IS_AD_DEBUG && (DEBUG_POSITION == null || DEBUG_POSITION.equals(positionCode))) {
				ToastUtils.showShort(positionCode +" "+ adUnitIndex +" 设置横幅广告轮播时间"+ keepTime +"秒");
				LogUtils.d("AdPosition " + positionCode +" "+ adUnitIndex +" 设置横幅广告轮播时间"+ keepTime +"秒");
			}
		}
	}
}
