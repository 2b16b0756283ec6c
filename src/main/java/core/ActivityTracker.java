/*
 * Keeps AppManager's record of live activities by adding each activity when it is created and
 * removing it when it is destroyed; the other lifecycle callbacks do nothing. None of it runs
 * until the instance is registered with the Application.
 */
package core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.telvalio.mtbbrary.utils.AppManager;

/**
 * Lifecycle callbacks that keep AppManager's list of open activities.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * One shared instance, so registering and unregistering use the same object.
     */
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        AppManager.getInstance().add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AppManager.getInstance().remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
