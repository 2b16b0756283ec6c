/*
 * Installs a default uncaught-exception handler that appends the stack trace to a log file and
 * then passes the exception to the handler installed before it.
 */
package com.telvalio.mtbbrary.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes an uncaught exception to crash_log/log.nb in the app's cache dir (the file the main
 * screen uploads on its next start), then hands it on to the previous handler.
 */
public abstract class CrashHandler {

    public static void init(Context context) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // A second init finds its own Writer already installed and returns, so the chain never
        // holds two.
        if (previous instanceof Writer) {
            return;
        }
        // Application context, so the handler keeps no activity alive.
        Thread.setDefaultUncaughtExceptionHandler(new Writer(context.getApplicationContext(), previous));
    }

    private static class Writer implements Thread.UncaughtExceptionHandler {
        private final Context context;
        private final Thread.UncaughtExceptionHandler previous;

        Writer(Context context, Thread.UncaughtExceptionHandler previous) {
            this.context = context;
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable e) {
            boolean external = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
            File dir = new File(external ? context.getExternalCacheDir() : context.getCacheDir(), "crash_log");
            dir.mkdirs();
            // Append mode: each crash adds to the same file.
            try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "log.nb"), true))) {
                e.printStackTrace(out);
            } catch (Exception ignored) {
            }
            // Write failures are swallowed so that the previous handler still runs; with no
            // previous handler, this one just returns.
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        }
    }
}
