// Stand-in for the URL-check server (search_global.prop urlcheck.host): in-process HTTP server judging a URL's host by its own lists.
package com.superman.urlcheck;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UrlCheckServer {
    public static final int PORT = 18470;
    public static final int SAFE = 1;
    public static final int MALICIOUS = 2;
    public static final int PHISHING = 3;
    private static UrlCheckServer running;

    private final HttpServer server;
    /** host -> verdict; hosts not listed are safe. */
    private final Map<String, Integer> verdicts = new ConcurrentHashMap<String, Integer>();

    private UrlCheckServer() throws Exception {
        verdicts.put("malware.test", MALICIOUS);
        verdicts.put("phishing.test", PHISHING);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/v1/urlcheck", this::handle);
        server.start();
    }

    public static synchronized UrlCheckServer start() throws Exception {
        if (running == null) {
            running = new UrlCheckServer();
        }
        return running;
    }

    private void handle(HttpExchange ex) {
        try {
            try (InputStream in = ex.getRequestBody()) {
                while (in.read() >= 0) {
                    // the request body (header, module) names no URL
                }
            }
            String url = null;
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    if (pair.startsWith("url=")) {
                        url = URLDecoder.decode(pair.substring(4), "UTF-8");
                    }
                }
            }
            String host = url == null ? null : URI.create(url).getHost();
            byte[] out;
            int code = 200;
            if (host == null) {
                code = 400;
                out = "no url".getBytes(StandardCharsets.UTF_8);
            } else {
                Integer v = verdicts.get(host.startsWith("www.") ? host.substring(4) : host);
                out = String.valueOf(v == null ? SAFE : v).getBytes(StandardCharsets.UTF_8);
            }
            ex.sendResponseHeaders(code, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            ex.close();
        }
    }
}
