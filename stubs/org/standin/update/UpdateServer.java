// Stand-in for the update host (nox.prop update.host): an in-process HTTP server telling an app's newest version.
package org.standin.update;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * GET /v1/update?pkg=<package> answers the newest release it keeps for that package as
 * {package_name, version_code, version_name, action}; a package with no release gets 404.
 */
public class UpdateServer {
    public static final int PORT = 18462;
    private static UpdateServer running;

    private final HttpServer server;
    /** package -> its newest release. */
    private final Map<String, JSONObject> releases = new ConcurrentHashMap<>();

    private UpdateServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/v1/update", this::handle);
        server.start();
    }

    public static synchronized UpdateServer start() throws Exception {
        if (running == null) {
            running = new UpdateServer();
        }
        return running;
    }

    /** Makes this the package's newest release; action is the link its update opens. */
    public void release(String packageName, int versionCode, String versionName, String action) throws Exception {
        releases.put(packageName, new JSONObject().put("package_name", packageName)
                .put("version_code", versionCode).put("version_name", versionName).put("action", action));
    }

    private void handle(HttpExchange ex) {
        try {
            String pkg = null;
            String query = ex.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("pkg=")) {
                    pkg = URLDecoder.decode(pair.substring(4), "UTF-8");
                }
            }
            JSONObject release = pkg == null ? null : releases.get(pkg);
            byte[] out = (release == null ? "{}" : release.toString()).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json");
            ex.sendResponseHeaders(release == null ? 404 : 200, out.length);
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
}
