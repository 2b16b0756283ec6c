package com.common.adlibrary.utils;

public class IOUtils {
    /** Lower-case hex MD5 of the text, empty if the digest is not available. */
    public static String md5(String text) {
        try {
            return MD5Util.getMD5(text);
        } catch (Exception e) {
            return "";
        }
    }
}
