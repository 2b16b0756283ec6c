/* Stand-in for the Pangle (PAG) ad SDK, which no registry here serves: only the members the ad library calls. */
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;

import com.bytedance.sdk.openadsdk.api.StandIn;

public class PAGSdk {
    public interface PAGInitCallback {
        void fail(int code, String msg);

        void success();
    }

    public static boolean isInitSuccess() {
        return StandIn.context() != null;
    }

    /** Succeeds for any non-empty app id; the answer comes on the main thread. */
    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        Context app = context.getApplicationContext();
        StandIn.post(() -> {
            if (config.appId == null || config.appId.trim().isEmpty()) {
                callback.fail(4000, "app id is empty");
            } else {
                StandIn.started(app);
                callback.success();
            }
        });
    }
}
