/* Stand-in for the Pangle (PAG) ad SDK, which no registry here serves: only the members the ad library calls. */
package com.bytedance.sdk.openadsdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * The stand-in's own plumbing: callbacks come on the main thread, like the SDK's. A load fills
 * once PAGSdk.init succeeded and the slot id is a number (Pangle slot ids are numeric); it
 * fails otherwise, so the ad library's waterfall moves on.
 */
public final class StandIn {
    private static final int ERROR_NOT_INITIALIZED = 40000;
    private static final int ERROR_SLOT_ID = 40006;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Context context;

    private StandIn() {
    }

    public static void started(Context app) {
        context = app;
    }

    public static Context context() {
        return context;
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    /** Answers a load of slotId on the main thread: the ad, or the error it meets. */
    public static <T> void load(String slotId, BiConsumer<Integer, String> onError, Supplier<T> ad, Consumer<T> onLoaded) {
        post(() -> {
            if (context == null) {
                onError.accept(ERROR_NOT_INITIALIZED, "PAGSdk is not initialized");
            } else if (slotId == null || !slotId.matches("[0-9]+")) {
                onError.accept(ERROR_SLOT_ID, "invalid slot id");
            } else {
                onLoaded.accept(ad.get());
            }
        });
    }

    /** The creative of a stand-in ad: its slot id on a plain panel. */
    public static TextView creative(Context context, String slotId) {
        TextView view = new TextView(context);
        view.setText("Ad " + slotId);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFF3B6E8F);
        view.setTextColor(Color.WHITE);
        return view;
    }
}
