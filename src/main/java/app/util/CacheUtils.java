/*
 * Deletes everything below the app's internal or external cache directory, depth first, and keeps
 * the directories themselves. A null directory or an unreadable listing is skipped.
 */
package app.util;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's cache directories (the shelf menu's "clear cache").
 */
public class CacheUtils {

    public static void clearInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    public static void clearExternalCache(Context context) {
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            // Children are removed first because a directory deletes only when empty; the result
            // of each delete is ignored.
            file.delete();
        }
    }
}
