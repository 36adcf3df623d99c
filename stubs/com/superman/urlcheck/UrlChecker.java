// Stand-in for the maker's URL-check SDK: posts the engine's request for a URL to its server and reports the verdict, caching it per URL.
package com.superman.urlcheck;

import android.content.Context;

import com.superman.request.BaseRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UrlChecker {
    private static final Map<String, Integer> cache = new ConcurrentHashMap<String, Integer>();
    private BaseRequest engine;
    private String url;
    private boolean useCache;

    private UrlChecker() {
    }

    public static UrlChecker with(Context context) {
        return new UrlChecker();
    }

    public UrlChecker setEngine(BaseRequest engine) {
        this.engine = engine;
        return this;
    }

    public UrlChecker setUrl(String url) {
        this.url = url;
        return this;
    }

    public UrlChecker setUseCache(boolean useCache) {
        this.useCache = useCache;
        return this;
    }

    public void check(final UrlCheckListener listener) {
        listener.onChecking(url);
        Integer cached = useCache ? cache.get(url) : null;
        if (cached != null) {
            listener.onResult(url, cached, true);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result = request();
                if (result > 0) {
                    cache.put(url, result);
                    listener.onResult(url, result, false);
                } else {
                    listener.onResult("", 0, false);
                }
            }
        }).start();
    }

    private int request() {
        try {
            byte[] body = engine.toBytes();
            HttpURLConnection conn = (HttpURLConnection) new URL(engine.getServerUrl() + "?url="
                    + URLEncoder.encode(url, "UTF-8")).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body == null ? new byte[0] : body);
            }
            if (conn.getResponseCode() != 200) {
                return 0;
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] b = new byte[64];
                int n;
                while ((n = in.read(b)) > 0) {
                    buf.write(b, 0, n);
                }
            }
            return Integer.parseInt(buf.toString("UTF-8").trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
