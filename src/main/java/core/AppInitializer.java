package core;

import android.util.Log;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * The app's own start-up step: a request whose screen has gone (disposed by bindToLifecycle)
 * may still fail; RxJava would throw that undeliverable error, here it is only logged.
 */
public class AppInitializer {
    private static final AppInitializer INSTANCE = new AppInitializer();

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public void init() {
        RxJavaPlugins.setErrorHandler(e -> Log.w("TCReader", "undeliverable", e));
    }
}
