/* Stand-in for the Pangle (PAG) ad SDK, which no registry here serves: only the members the ad library calls. */
package com.bytedance.sdk.openadsdk.api.banner;

public class PAGBannerSize {
    final int width;
    final int height;

    public PAGBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
