package com.common.adlibrary.adsdk.advertising.position;

import org.json.JSONObject;

/** The native ad of the book detail page (detail_native); the caller shows it once loaded. */
public class DetailNativePosition extends AdPosition {

	public DetailNativePosition(JSONObject json) {
		super(json);
		super.setImmediatelyShow(false);
	}
}
