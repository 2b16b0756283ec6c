/*
 * Joins pairs with keys sorted by a TreeMap, so equal maps always give equal text. Values are not
 * escaped.
 */
package com.common.adlibrary.utils;

import java.util.Map;
import java.util.TreeMap;

public class SignUtil {
    /** "k1=v1&k2=v2..." with the keys in ascending order. */
    public static String putPairsSequenceAndTogether(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) sb.append('&');
            // For {b=2, a=1} the result is "a=1&b=2"; a null value appears as "null".
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
