/*
 * Serves as the application object and keeps a static reference to the running instance, so static
 * helpers can reach resources, the context and activity launching from anywhere. attachBaseContext
 * installs MultiDex first. onCreate then calls DexBridge and onCreateInternal, which sets instance
 * only after super.onCreate, so any static accessor called earlier dereferences null.
 * onCreateInternal also registers createErrorMsg as ResultSubscriber's error converter, and for
 * code -100 that converter clears user info and restarts the task at MainActivity through
 * restartToMain.
 */
package com.telvalio.books;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import com.blankj.utilcode.util.LogUtils;
import com.common.adlibrary.adsdk.advertising.AdFactory;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.telvalio.books.view.MainActivity;
import com.telvalio.mtbbrary.base.BaseApplication;
import com.telvalio.mtbbrary.utils.AppManager;

import java.util.List;

import core.ActivityTracker;
import core.AppInitializer;

import net.LoadError;
import net.ResultSubscriber;

import app.util.ReaderUtils;

public class App extends BaseApplication {
    /**
     * Assigned once in onCreateInternal. getAppColor, getAppContext and restartToMain all
     * dereference it.
     */
    private static App instance;

    public static int getAppColor(int colorRes) {
        // Resolves the color against the application's theme, so the result does not depend on
        // which activity makes the call.
        return instance.getResources().getColor(colorRes, instance.getTheme());
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static String getProcessName(Context context) {
        // Finds this process's name by matching its pid in the running-process list. It returns
        // null when the list is null or no entry matches.
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                if (runningAppProcessInfo.pid == android.os.Process.myPid()) {
                    return runningAppProcessInfo.processName;
                }
            }
        }
        return null;
    }

    /**
     * Registered as ResultSubscriber's converter in onCreateInternal. For code -100 the error is
     * marked handled and restartToMain(false) runs before the error is returned, so the caller
     * receives an error that has already caused a restart.
     */
    private static LoadError createErrorMsg(int code, String msg, boolean showMsg) {
        LoadError loadError = new LoadError();
        loadError.setCode(code);
        loadError.setMsg(msg);
        loadError.setShowMsg(showMsg);
        if (code == -100) {
            loadError.setHandled(true);
            restartToMain(false);
        }
        return loadError;
    }

    public static void restartToMain(boolean logout) {
        try {
            // User info is cleared and all activities tracked by AppManager are finished before
            // the new task starts. Any exception in these steps is caught and dropped, so a failed
            // restart leaves no log.
            ReaderUtils.clearUserInfo();
            AppManager.getInstance().finishAll();
            Intent intent = new Intent(instance, MainActivity.class);
            // NEW_TASK is needed because the application context is not an activity. CLEAR_TASK
            // makes MainActivity the root of a fresh task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The -100 path in createErrorMsg always passes false here.
            intent.putExtra("logout", logout);
            startActivitySafely(instance, intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * super.onCreate runs first. instance is then set before any later step, so the static
     * accessors work from this point on.
     */
    public static void onCreateInternal(App app) {
        app.superOnCreate();
        instance = app;
        AppInitializer.getInstance().init();
        ResultSubscriber.initErrorMsgConverter(App::createErrorMsg);
        String processName = getProcessName(app);
        // Activity tracking is registered only in the process named com.telvalio.books. Other
        // processes, or a null name, skip it.
        if (processName != null && processName.equals("com.telvalio.books")) {
            app.registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        }
        ReaderUtils.switchLocale();
        // Turns off LogUtils output for the whole process.
        LogUtils.getConfig().setLogSwitch(false);
        AdFactory.adInit(app, "YOUR_AD_APP_ID");
    }

    @Override
    public String getChannel() {
        // Returns a fixed channel string for callers of getChannel.
        return "huayan";
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    // SafeDK instrumentation wrapper around Context.startActivity
    public static void startActivitySafely(Context context, Intent intent) {
        // Logs the call, then returns without launching when intent is null. restartToMain always
        // passes a non-null intent.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    @Override // android.content.ContextWrapper
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Runs before onCreate, so classes in secondary dex files can be loaded during startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/telvalio/books/App;->onCreate()V");
        // The DexBridge hook runs before onCreateInternal, and therefore before super.onCreate.
        DexBridge.appClassOnCreateBefore(this);
        onCreateInternal(this);
    }

    private void superOnCreate() {
        // Exists so that the static onCreateInternal can reach Application.onCreate through the
        // instance.
        super.onCreate();
    }
}
