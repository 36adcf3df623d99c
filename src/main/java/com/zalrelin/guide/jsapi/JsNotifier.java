package com.zalrelin.guide.jsapi;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands what the guide page reports through JsApi to the screens observing it.
 */
public class JsNotifier {
    private static final JsNotifier INSTANCE = new JsNotifier();
    private final List<JsCallback> observers = new ArrayList<>();

    public static JsNotifier getInstance() {
        return INSTANCE;
    }

    public synchronized void addObserver(JsCallback callback) {
        if (!observers.contains(callback)) {
            observers.add(callback);
        }
    }

    public synchronized void removeObserver(JsCallback callback) {
        observers.remove(callback);
    }

    public void setOption(String name, String featureId, String dataId) {
        for (JsCallback callback : snapshot()) {
            callback.onOptionSet(name, featureId, dataId);
        }
    }

    public void pageScrollToEnd(String name, boolean scrollEnd) {
        for (JsCallback callback : snapshot()) {
            callback.onScrollEnd(name, scrollEnd);
        }
    }

    private synchronized List<JsCallback> snapshot() {
        return new ArrayList<>(observers);
    }

    public interface JsCallback {
        void onOptionSet(String name, String featureId, String dataId);

        void onScrollEnd(String name, boolean scrollEnd);
    }
}
