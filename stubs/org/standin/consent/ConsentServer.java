// Stand-in for the consent host: an in-process HTTP server for the policy pages and the consent config sync.
package org.standin.consent;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * GET /policy/uri?packageName=&countryCode=&languageCode=&versionCode=&type= answers the policy
 * page of that type (2 account, 7 privacy policy, 9 terms of use, 10 personalised ads) for the
 * package as a small HTML page; an unknown type gets 404. POST /config/sync with
 * {packageName, channel, items: [{func, key, status}]} records each item's status under its package
 * and answers {"items": [...]} with the package's record of those items.
 */
public class ConsentServer {
    public static final int PORT = 18461;
    private static ConsentServer running;

    private final HttpServer server;
    private final Map<String, String> titles = new HashMap<>();
    private final Map<String, Map<String, Integer>> records = new HashMap<>();

    private ConsentServer() throws Exception {
        titles.put("2", "Account Policy");
        titles.put("7", "Privacy Policy");
        titles.put("9", "Terms of Use");
        titles.put("10", "Personalised Ads Policy");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/policy/uri", this::policy);
        server.createContext("/config/sync", this::sync);
        server.start();
    }

    public static synchronized ConsentServer start() throws Exception {
        if (running == null) {
            running = new ConsentServer();
        }
        return running;
    }

    private void policy(HttpExchange ex) {
        try {
            Map<String, String> query = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    query.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
            String title = titles.get(query.get("type"));
            if (title == null || query.get("packageName") == null) {
                reply(ex, 404, "text/html", "<html><body>No such policy</body></html>");
                return;
            }
            reply(ex, 200, "text/html", "<html><head><title>" + title + "</title></head><body><h1>" + title
                    + "</h1><p>" + html(query.get("packageName")) + " (version " + html(query.get("versionCode"))
                    + "), for " + html(query.get("countryCode")) + " in " + html(query.get("languageCode"))
                    + ".</p></body></html>");
        } catch (Exception e) {
            reply(ex, 400, "text/plain", "bad request");
        }
    }

    private void sync(HttpExchange ex) {
        try {
            if (!"POST".equals(ex.getRequestMethod())) {
                reply(ex, 405, "text/plain", "post only");
                return;
            }
            JSONObject request = new JSONObject(read(ex.getRequestBody()));
            reply(ex, 200, "application/json", record(request.getString("packageName"), request.optJSONArray("items")).toString());
        } catch (Exception e) {
            reply(ex, 400, "text/plain", "bad request");
        }
    }

    private synchronized JSONObject record(String packageName, JSONArray items) throws Exception {
        Map<String, Integer> record = records.get(packageName);
        if (record == null) {
            record = new HashMap<>();
            records.put(packageName, record);
        }
        JSONArray accepted = new JSONArray();
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            String func = item.optString("func");
            String key = item.optString("key");
            if (func.isEmpty() || key.isEmpty()) {
                continue;
            }
            record.put(func + "/" + key, item.optInt("status", 0));
            accepted.put(new JSONObject().put("func", func).put("key", key).put("status", record.get(func + "/" + key)));
        }
        return new JSONObject().put("items", accepted);
    }

    private static String html(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void reply(HttpExchange ex, int status, String type, String body) {
        try {
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", type + "; charset=utf-8");
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception ignored) {
        } finally {
            ex.close();
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toString("UTF-8");
    }
}
