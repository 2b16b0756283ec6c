/*
 * Wraps the single SharedPreferences file IReader_pref behind a lazily created singleton. Reads
 * return the given defaults, and every put goes through one shared Editor and commits at once.
 */
package com.telvalio.books.reader;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvalio.books.App;

public class PrefsHelper {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private abstract static class SingletonHolder {
        /**
         * Built on the first getInstance call, because the holder class loads only then; class
         * loading makes this creation thread-safe.
         */
        static final PrefsHelper instance = new PrefsHelper();
    }

    public static PrefsHelper getInstance() {
        return SingletonHolder.instance;
    }

    private PrefsHelper() {
        Context context = App.getAppContext();
        prefs = context.getSharedPreferences("IReader_pref", Context.MODE_MULTI_PROCESS);
        editor = prefs.edit();
    }

    public boolean getBoolean(String key, boolean defVal) {
        return prefs.getBoolean(key, defVal);
    }

    public int getInt(String key, int defVal) {
        return prefs.getInt(key, defVal);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public String getStringOrNull(String key) {
        // A missing key yields the four-letter string "null", not a null reference.
        return prefs.getString(key, "null");
    }

    public void putBoolean(String key, boolean val) {
        editor.putBoolean(key, val);
        // commit writes to disk synchronously before returning.
        editor.commit();
    }

    public void putInt(String key, int val) {
        editor.putInt(key, val);
        editor.commit();
    }

    public void putString(String key, String val) {
        editor.putString(key, val);
        editor.commit();
    }
}
