// Stand-in for the feedback host: an in-process HTTP server that takes the app's feedback posts.
package org.standin.feedback;

import android.util.Base64;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.interlaken.common.utils.CipherUtils;
import org.interlaken.common.utils.Hashing;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * POST /v1/feedback with the encrypted form body the app sends. Each accepted report is kept
 * (its decoded content) and answered with a feedback id; a device that sent a feedback_id keeps it.
 */
public class FeedbackServer {
    private final HttpServer server;
    private final List<String> contents = new ArrayList<>();
    private int lastId;

    private FeedbackServer(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v1/feedback", this::handle);
        server.start();
    }

    public static FeedbackServer start(int port) throws Exception {
        return new FeedbackServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<String> contents() {
        return new ArrayList<>(contents);
    }

    private void handle(HttpExchange ex) {
        try {
            String reply;
            int status = 200;
            if (!"POST".equals(ex.getRequestMethod())) {
                status = 405;
                reply = "{\"error_code\":405,\"error_msg\":\"post only\"}";
            } else {
                Map<String, String> form = parse(CipherUtils.decode(
                        URLDecoder.decode(read(ex.getRequestBody()), "UTF-8"), Hashing.getKey()));
                String content = form.get("content");
                if (content == null || content.isEmpty()) {
                    reply = "{\"error_code\":1,\"error_msg\":\"no content\",\"log_id\":\"0\"}";
                } else {
                    reply = accept(form, new String(Base64.decode(content, Base64.DEFAULT), StandardCharsets.UTF_8));
                }
            }
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json");
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            try {
                ex.sendResponseHeaders(400, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private synchronized String accept(Map<String, String> form, String content) {
        contents.add(content);
        int id;
        try {
            id = Integer.parseInt(form.get("feedback_id"));
        } catch (Exception e) {
            id = 0;
        }
        if (id <= 0) {
            id = ++lastId;
        }
        return "{\"error_code\":0,\"error_msg\":\"ok\",\"log_id\":\"" + contents.size()
                + "\",\"data\":{\"feedback_id\":" + id + ",\"interval_time\":3600,\"stage_time\":86400}}";
    }

    private static Map<String, String> parse(String query) throws Exception {
        Map<String, String> map = new HashMap<>();
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return map;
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
