package com.lanvavik.libzurich.redirect;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.RemoteException;

import com.lanvavik.libzurich.ResultCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Follows the redirects of one URL until a store link, a page with no further redirect, a
 * blacklisted address or MAX_HOPS. The result is stored through the provider (uri "r") and sent
 * to every callback of the request; the task then leaves the provider's task map.
 */
class RedirectTask implements Runnable {
    static final int STATUS_OK = 0;
    static final int STATUS_FAILED = 1;
    static final int STATUS_BLOCKED = 2;
    static final int MAX_HOPS = 10;

    private final Context context;
    private final PageFetcher fetcher;
    private final String url;
    private final String sign;
    private final Map<String, RedirectTask> tasks;
    private final List<Pattern> patterns;
    private final Handler handler;
    private final List<ResultCallback> callbacks = new ArrayList<>();

    RedirectTask(Context context, PageFetcher fetcher, String url, String sign, Map<String, RedirectTask> tasks,
                 List<Pattern> patterns, Handler handler, ResultCallback callback) {
        this.context = context;
        this.fetcher = fetcher;
        this.url = url;
        this.sign = sign;
        this.tasks = tasks;
        this.patterns = patterns;
        this.handler = handler;
        addCallback(callback);
    }

    synchronized void addCallback(ResultCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    private boolean isBlocked(String address) {
        for (Pattern pattern : patterns) {
            if (pattern.matcher(address).find()) {
                return true;
            }
        }
        return false;
    }

    private static boolean isStoreLink(String address) {
        return address.startsWith("market://") || address.contains("play.google.com/store");
    }

    @Override
    public void run() {
        String current = url;
        int status = STATUS_OK;
        try {
            for (int hop = 0; hop < MAX_HOPS; hop++) {
                if (isBlocked(current)) {
                    status = STATUS_BLOCKED;
                    break;
                }
                if (isStoreLink(current) || !current.startsWith("http")) {
                    break;
                }
                String next = fetcher.next(current);
                if (next == null) {
                    break;
                }
                current = next;
            }
        } catch (IOException e) {
            status = STATUS_FAILED;
        }
        ContentValues values = new ContentValues();
        values.put("s", sign);
        values.put("u", current);
        values.put("st", status);
        values.put("t", System.currentTimeMillis());
        context.getContentResolver().update(Uri.parse("content://" + RedirectProvider.buildAuthority(context) + "/r"),
                values, null, null);
        final String result = current;
        final int resultStatus = status;
        tasks.remove(sign);
        final List<ResultCallback> targets;
        synchronized (this) {
            targets = new ArrayList<>(callbacks);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (ResultCallback callback : targets) {
                    try {
                        callback.onResult(sign, result, resultStatus);
                    } catch (RemoteException e) {
                        // the caller is gone
                    }
                }
            }
        });
    }
}
