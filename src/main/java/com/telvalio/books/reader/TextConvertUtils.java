/*
 * Converts Chinese text between simplified and traditional forms with a lazily cached
 * ChineseConverter. It also holds small helpers for date formatting, full-width characters and
 * JSON through one shared Gson. Conversion errors are caught, and the text passed in is returned.
 */
package com.telvalio.books.reader;

import com.google.gson.Gson;

import chinese.ChineseConverter;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class TextConvertUtils {

    private static Gson gson;
    private static ChineseConverter converter;

    /**
     * 根据简繁体配置进行转换
     */
    public static String convertByType(String text) {
        // The setting is read on every call. A value of 1 gives simplified, while 0 (the default)
        // and any other value give traditional.
        int type = PrefsHelper.getInstance().getInt("shared_read_convert_type", 0);

        if (text == null || text.isEmpty()) {
            return "";
        }

        try {
            // The converter and Gson fields are filled on first use without locking.
            if (converter == null) {
                converter = ChineseConverter.getInstance();
            }

            if (type == 1) {
                text = converter.toSimplified(text);
            } else {
                text = converter.toTraditional(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return text;
    }

    /**
     * 按指定类型进行简繁转换
     */
    public static String convertWithType(String text, int type) {

        // Makes the same choice as convertByType, but the type is passed in, there is no null or
        // empty check and exceptions are dropped silently.
        try {
            if (converter == null) {
                converter = ChineseConverter.getInstance();
            }

            if (type == 1) {
                text = converter.toSimplified(text);
            } else {
                text = converter.toTraditional(text);
            }
        } catch (Exception ignored) {

        }

        return text;
    }

    /**
     * 繁体转简体
     */
    public static String convertForced(String text) {
        if (text == null || text.length() == 0) {
            return "";
        }

        try {
            // Always converts to simplified, and fetches the converter on each call instead of
            // using the cached field.
            text = ChineseConverter.getInstance().toSimplified(text);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return text;
    }

    public static String formatDate(long time, String format) {
        Date date = new Date(time);
        // Creates a new SimpleDateFormat on each call, in the default locale and time zone.
        return new SimpleDateFormat(format).format(date);
    }

    public static String toFullWidth(String text) {
        char[] c = text.toCharArray();

        for (int i = 0; i < c.length; i++) {
            // Space (32) becomes the ideographic space 12288. Printable ASCII from 33 to 126
            // shifts by 65248 to its full-width form, e.g. 'A' 65 becomes 65313 'Ａ'. Other
            // characters are kept.
            if (c[i] == 32) {
                c[i] = (char) 12288;
            } else if (c[i] > 32 && c[i] < 127) {
                c[i] = (char) (c[i] + 65248);
            }
        }

        return new String(c);
    }

    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public static String toJson(Object src) {
        String result = "";

        try {
            // Any serialization failure yields an empty string.
            result = getGson().toJson(src);
        } catch (Exception ignored) {
        }
        return result;
    }
}
