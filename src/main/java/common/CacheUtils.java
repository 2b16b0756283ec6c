package common;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory cache of the last value put under each key (e.g. the last search result).
 */
public final class CacheUtils {

    private static final Map<String, Object> CACHE = new HashMap<>();

    private CacheUtils() {
    }

    public static synchronized void put(String key, Object value) {
        CACHE.put(key, value);
    }
}
