// Stand-in for the wallpaper host (wallpaper.prop vertical.wallpaper.host1/host2): in-process HTTP server with its own wallpaper and live-screen lists, serving plain placeholder images and live-screen zips made at run time.
package com.taldario.wallpaper.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.interlaken.common.utils.CipherUtils;
import org.interlaken.common.utils.Hashing;
import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class WallpaperServer {
    /** The port the shipped wallpaper.prop and l_s.dat name. */
    public static final int PORT = 18093;
    public static final String BASE = "http://127.0.0.1:" + PORT;
    /** vertical.wallpaper.path in wallpaper.prop. */
    public static final String LIST_PATH = "/v1/wallpaper/list";

    /** The wallpapers the server holds: title and the colour its placeholder image is drawn in. */
    private static final Object[][] WALLPAPERS = {
            {"Ocean", 0xFF1565C0}, {"Forest", 0xFF2E7D32}, {"Sunset", 0xFFEF6C00}, {"Night", 0xFF263238},
            {"Rose", 0xFFC2185B}, {"Sand", 0xFFD7B377}, {"Violet", 0xFF6A1B9A}, {"Sky", 0xFF4FC3F7},
            {"Lime", 0xFF9CCC65}, {"Coral", 0xFFFF7043}, {"Steel", 0xFF607D8B}, {"Gold", 0xFFFFB300},
            {"Mint", 0xFF4DB6AC}, {"Berry", 0xFF880E4F},
    };

    private static WallpaperServer running;
    private final HttpServer server;

    private WallpaperServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext(LIST_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                list(ex);
            }
        });
        server.createContext("/img/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                image(ex);
            }
        });
        server.createContext("/ls/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                liveScreen(ex);
            }
        });
        server.start();
    }

    public static synchronized WallpaperServer start() throws Exception {
        if (running == null) {
            running = new WallpaperServer();
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    /** q= holds the encrypted paging query; pagebegin is a 1-based page, pagecount its size. */
    private void list(HttpExchange ex) {
        try {
            String raw = ex.getRequestURI().getRawQuery();
            if (raw == null || !raw.startsWith("q=")) {
                send(ex, 400, "application/json", "{\"code\":400}".getBytes("UTF-8"));
                return;
            }
            String plain = CipherUtils.decode(URLDecoder.decode(raw.substring(2), "UTF-8"), Hashing.getKey());
            int page = Math.max(1, param(plain, "pagebegin", 1));
            int size = Math.max(1, param(plain, "pagecount", 10));
            JSONArray data = new JSONArray();
            int from = (page - 1) * size;
            for (int i = from; i < Math.min(from + size, WALLPAPERS.length); i++) {
                data.put(new JSONObject()
                        .put("id", i + 1)
                        .put("title", WALLPAPERS[i][0])
                        .put("thumbsUrl", BASE + "/img/" + (i + 1) + "_t.png")
                        .put("HDUrl", BASE + "/img/" + (i + 1) + ".png"));
            }
            JSONObject answer = new JSONObject().put("code", 0).put("data", data)
                    .put("hasMore", from + size < WALLPAPERS.length).put("nextPage", page + 1);
            send(ex, 200, "application/json", answer.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            send(ex, 400, "application/json", "{\"code\":400}".getBytes());
        }
    }

    private static int param(String query, String name, int def) {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                try {
                    return Integer.parseInt(pair.substring(name.length() + 1));
                } catch (NumberFormatException e) {
                    return def;
                }
            }
        }
        return def;
    }

    /** /img/<id>.png (720x1280) or /img/<id>_t.png (180x320), one solid colour each. */
    private void image(HttpExchange ex) {
        String name = ex.getRequestURI().getPath().substring("/img/".length());
        boolean thumb = name.endsWith("_t.png");
        try {
            int id = Integer.parseInt(name.replace("_t.png", "").replace(".png", ""));
            int color = (Integer) WALLPAPERS[id - 1][1];
            send(ex, 200, "image/png", png(color, thumb ? 180 : 720, thumb ? 320 : 1280));
        } catch (Exception e) {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    /** /ls/<key>_t.png is a thumbnail; /ls/<key>.zip holds <key>_w (the still) and <key>_v or _p (the media). */
    private void liveScreen(HttpExchange ex) {
        String name = ex.getRequestURI().getPath().substring("/ls/".length());
        try {
            int color = 0xFF000000 | (name.hashCode() & 0xFFFFFF);
            if (name.endsWith("_t.png") || name.endsWith("_p.png")) {
                send(ex, 200, "image/png", png(color, 180, 320));
            } else if (name.endsWith(".zip")) {
                String key = name.substring(0, name.length() - 4);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ZipOutputStream zip = new ZipOutputStream(bos);
                zip.putNextEntry(new ZipEntry(key + "_w"));
                zip.write(png(color, 72, 128));
                zip.closeEntry();
                zip.putNextEntry(new ZipEntry(key + (key.startsWith("p") ? "_p" : "_v")));
                zip.write(png(color, 72, 128));
                zip.closeEntry();
                zip.close();
                send(ex, 200, "application/zip", bos.toByteArray());
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", new byte[0]);
        }
    }

    private static byte[] png(int color, int w, int h) throws Exception {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                image.setRGB(x, y, color);
            }
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bos);
        return bos.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) {
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                OutputStream out = ex.getResponseBody();
                out.write(body);
                out.close();
            }
        } catch (Exception ignored) {
        } finally {
            ex.close();
        }
    }
}
