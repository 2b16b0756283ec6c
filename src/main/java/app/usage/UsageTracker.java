package app.usage;

import android.app.Activity;
import android.view.MotionEvent;

/**
 * Counts the user's taps and keeps the time of the last one.
 */
public class UsageTracker {
    private static final UsageTracker INSTANCE = new UsageTracker();
    private int taps;
    private long lastTapTime;

    public static UsageTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void onMotionEvent(Activity activity, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            taps++;
            lastTapTime = System.currentTimeMillis();
        }
    }
}
