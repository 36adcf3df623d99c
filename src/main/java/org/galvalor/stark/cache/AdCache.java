package org.galvalor.stark.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Loaded ads kept per request key and per network-and-unit key until they are shown or destroyed.
 */
public final class AdCache {
    private static final AdCache INSTANCE = new AdCache();

    private final Map<String, Map<String, Object>> cache = new HashMap<>();

    private AdCache() {
    }

    public static AdCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String requestKey, String adKey, Object ad) {
        Map<String, Object> ads = cache.get(requestKey);
        if (ads == null) {
            ads = new HashMap<>();
            cache.put(requestKey, ads);
        }
        ads.put(adKey, ad);
    }

    public synchronized void remove(String requestKey, String adKey) {
        Map<String, Object> ads = cache.get(requestKey);
        if (ads != null) {
            ads.remove(adKey);
            if (ads.isEmpty()) {
                cache.remove(requestKey);
            }
        }
    }
}
