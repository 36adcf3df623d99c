// Stand-in for the third-party device-id library: keeps the data it is given and the ids it was started with.
package cn.shuzilm.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Main {
    private static final Map<String, String> data = new HashMap<>();

    public static synchronized void setData(String key, String value) {
        data.put(key, value);
    }

    public static synchronized void go(Context context, String appKey, String chId) {
        data.put("app_key", appKey);
        data.put("channel", chId);
    }
}
