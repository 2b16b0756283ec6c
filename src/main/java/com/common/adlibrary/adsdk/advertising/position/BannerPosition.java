package com.common.adlibrary.adsdk.advertising.position;

import org.json.JSONObject;

/**
 * The reader's banner (reader_banner). A banner goes on screen as soon as it loads; AdPosition
 * spaces the reloads by the banner keep time.
 */
public class BannerPosition extends AdPosition {

	public BannerPosition(JSONObject json) {
		super(json);
		super.setImmediatelyShow(true);
	}
}
