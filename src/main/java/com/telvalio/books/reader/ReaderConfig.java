/*
 * Keeps the reader's settings in one SharedPreferences file behind a lazily created singleton.
 * Each getter reads the file afresh and falls back to a fixed default, and each setter writes one
 * key with apply(), so the write reaches disk later while reads in the same process see it at
 * once. Page mode and page style are stored as enum ordinals. Text size is stored in pixels and
 * defaults to 19 dp at the current screen density.
 */
package com.telvalio.books.reader;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;

import com.blankj.utilcode.util.Utils;
import com.telvalio.books.reader.page.PageMode;
import com.telvalio.books.reader.page.PageStyle;

/**
 * The reader's settings, kept in PrefsHelper's "IReader_pref" file (the simplified/traditional
 * type stays PrefsHelper's "shared_read_convert_type", which TextConvertUtils reads).
 */
public class ReaderConfig {

    /**
     * These key strings are how values already stored are found again; changing one leaves the old
     * value unread, and the getter returns its default.
     */
    private static final String KEY_TEXT_SIZE = "shared_read_text_size";
    private static final String KEY_NIGHT_MODE = "shared_night_mode";
    private static final String KEY_BRIGHTNESS = "shared_read_brightness";
    private static final String KEY_BRIGHTNESS_AUTO = "shared_read_is_brightness_auto";
    private static final String KEY_PAGE_MODE = "shared_read_mode";
    private static final String KEY_PAGE_STYLE = "shared_read_bg";
    private static final String KEY_VOLUME_TURN_PAGE = "shared_read_volume_turn_page";
    private static final String KEY_FULL_SCREEN = "shared_read_full_screen";

    /**
     * Created on the first getInstance call; the object holds no other state, because every value
     * lives in the preferences file.
     */
    private static ReaderConfig instance;

    private ReaderConfig() {
    }

    /** Looked up on each call, so it follows the running application. */
    private static SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences("IReader_pref", Context.MODE_MULTI_PROCESS);
    }

    /**
     * synchronized so two threads calling at the same time cannot each create an instance.
     */
    public static synchronized ReaderConfig getInstance() {
        if (instance == null) {
            instance = new ReaderConfig();
        }
        return instance;
    }

    /** 19 dp in pixels, the panel's default size. */
    public int getDefaultTextSize() {
        // Example: at a display density of 2.0 this is 38 px; the cast drops any fraction. The
        // default therefore differs between devices.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 19,
                Utils.getApp().getResources().getDisplayMetrics());
    }

    public int getTextSize() {
        return prefs().getInt(KEY_TEXT_SIZE, getDefaultTextSize());
    }

    public void setTextSize(int size) {
        prefs().edit().putInt(KEY_TEXT_SIZE, size).apply();
    }

    /**
     * True when no size was stored, or when the stored pixel size equals the default for the
     * current density.
     */
    public boolean isDefaultTextSize() {
        return getTextSize() == getDefaultTextSize();
    }

    public boolean isNightMode() {
        return prefs().getBoolean(KEY_NIGHT_MODE, false);
    }

    public void setNightMode(boolean night) {
        prefs().edit().putBoolean(KEY_NIGHT_MODE, night).apply();
    }

    public int getBrightness() {
        // 40 when nothing was stored; the setter stores any int as given, with no clamping.
        return prefs().getInt(KEY_BRIGHTNESS, 40);
    }

    public void setBrightness(int brightness) {
        prefs().edit().putInt(KEY_BRIGHTNESS, brightness).apply();
    }

    public boolean isAutoBrightness() {
        // Auto brightness is on until the user turns it off.
        return prefs().getBoolean(KEY_BRIGHTNESS_AUTO, true);
    }

    public void setAutoBrightness(boolean auto) {
        prefs().edit().putBoolean(KEY_BRIGHTNESS_AUTO, auto).apply();
    }

    public PageMode getPageMode() {
        // The stored ordinal indexes values() directly, so the order of PageMode's constants is
        // part of the stored format; the default is SIMULATION, ordinal 0.
        return PageMode.values()[prefs().getInt(KEY_PAGE_MODE, PageMode.SIMULATION.ordinal())];
    }

    public void setPageMode(PageMode mode) {
        prefs().edit().putInt(KEY_PAGE_MODE, mode.ordinal()).apply();
    }

    public PageStyle getPageStyle() {
        // Stored the same way as page mode, so the order of PageStyle's constants must stay fixed;
        // the default is BG_0.
        return PageStyle.values()[prefs().getInt(KEY_PAGE_STYLE, PageStyle.BG_0.ordinal())];
    }

    public void setPageStyle(PageStyle style) {
        prefs().edit().putInt(KEY_PAGE_STYLE, style.ordinal()).apply();
    }

    public boolean isVolumeTurnPage() {
        return prefs().getBoolean(KEY_VOLUME_TURN_PAGE, false);
    }

    public void setVolumeTurnPage(boolean on) {
        prefs().edit().putBoolean(KEY_VOLUME_TURN_PAGE, on).apply();
    }

    public boolean isFullScreen() {
        return prefs().getBoolean(KEY_FULL_SCREEN, false);
    }

    public void setFullScreen(boolean on) {
        prefs().edit().putBoolean(KEY_FULL_SCREEN, on).apply();
    }
}
