// Stand-in for the account server (account_global.prop account.host): in-process HTTP server that registers users, keeps their sessions, sign-in bindings and profiles, and stores uploaded pictures.
package org.ellalor.account.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONObject;

public class AccountServer {
    /** The port the shipped account_global.prop names. */
    public static final int PORT = 18431;
    private static final String BASE = "http://127.0.0.1:" + PORT + "/v1/";
    /** Session cookie missing, unknown or wrongly signed. */
    public static final int ERR_NOT_LOGGED_IN = 40603;
    public static final int ERR_BOUND_ELSEWHERE = 40017;
    public static final int ERR_LAST_BINDING = 40019;
    /** A profile text longer than the profile allows. */
    public static final int ERR_TOO_LONG = 2;
    public static final int ERR_BAD_REQUEST = 40001;

    private static AccountServer running;

    private final HttpServer server;
    private int nextUid = 1000;
    /** uid -> profile (the fields user/getinfo answers). */
    private final Map<String, JSONObject> users = new HashMap<>();
    /** "type:token" -> uid. */
    private final Map<String, String> bindings = new HashMap<>();
    /** psu -> uid, and uid -> ptoken of its session. */
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    /** "uid/type" -> stored picture bytes. */
    private final Map<String, byte[]> pictures = new HashMap<>();

    private AccountServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/v1/", this::handle);
        server.start();
    }

    public static synchronized AccountServer start() throws Exception {
        if (running == null) {
            running = new AccountServer();
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    /** The stored profile of a user, for checks. */
    public synchronized JSONObject user(String uid) {
        return users.get(uid);
    }

    private synchronized void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath().substring("/v1/".length());
            if (path.startsWith("pic/")) {
                byte[] pic = pictures.get(path.substring(4));
                send(ex, pic == null ? 404 : 200, pic == null ? new byte[0] : pic, "image/jpeg");
                return;
            }
            if (path.equals("manage")) {
                send(ex, 200, "<html><body>Your account data</body></html>".getBytes(StandardCharsets.UTF_8), "text/html");
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            String signed = type != null && type.startsWith("multipart/")
                    ? parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, files)
                    : parseForm(new String(body, StandardCharsets.UTF_8), params);
            if (path.equals("user/register")) {
                register(ex, params);
                return;
            }
            String uid = authorize(ex.getRequestHeaders().getFirst("Cookie"), signed);
            if (uid == null) {
                error(ex, ERR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            JSONObject user = users.get(uid);
            switch (path) {
                case "user/getinfo":
                    answer(ex, new JSONObject(user.toString()), null);
                    break;
                case "user/updateinfo":
                    if (length(params, "nickname") > 12 || length(params, "username") > 12 || length(params, "self_info") > 60) {
                        error(ex, ERR_TOO_LONG, "too long");
                        return;
                    }
                    for (String key : new String[]{"nickname", "username", "self_info", "birthday", "hobbies", "work_exp"}) {
                        if (params.containsKey(key)) user.put(key, params.get(key));
                    }
                    if (params.containsKey("gender")) user.put("gender", Integer.parseInt(params.get("gender")));
                    if (params.containsKey("education")) user.put("education", new JSONObject(params.get("education")));
                    if (params.containsKey("address")) user.put("address", new JSONObject(params.get("address")));
                    answer(ex, new JSONObject(), null);
                    break;
                case "user/pic":
                    byte[] pic = files.get("pic");
                    String picType = params.get("pic_type");
                    if (pic == null || !md5(pic).equals(params.get("file_sign"))) {
                        error(ex, ERR_BAD_REQUEST, "bad picture");
                        return;
                    }
                    pictures.put(uid + "/" + picType, pic);
                    String url = BASE + "pic/" + uid + "/" + picType + "?v=" + md5(pic).substring(0, 8);
                    user.put("hpic".equals(picType) ? "upic" : "bpic", url);
                    answer(ex, new JSONObject().put("upic", url).put("opic", url), null);
                    break;
                case "user/bind":
                    bind(ex, uid, user, params);
                    break;
                case "user/unbind":
                    unbind(ex, uid, user, params.get("account_type"));
                    break;
                case "user/logout":
                    endSession(uid);
                    answer(ex, new JSONObject(), null);
                    break;
                case "user/retrive_cookie":
                    user.put("psf", UUID.randomUUID().toString().substring(0, 8));
                    answer(ex, new JSONObject(), "psf=" + user.getString("psf"));
                    break;
                case "user/deregister":
                    endSession(uid);
                    users.remove(uid);
                    bindings.values().removeIf(uid::equals);
                    answer(ex, new JSONObject(), null);
                    break;
                default:
                    send(ex, 404, new byte[0], "text/plain");
            }
        } catch (Exception e) {
            try {
                error(ex, ERR_BAD_REQUEST, String.valueOf(e.getMessage()));
            } catch (Exception ignored) {
            }
        }
    }

    /** Signs in the user bound to the token, registering a new one for an unknown token. */
    private void register(HttpExchange ex, Map<String, String> params) throws Exception {
        String type = params.get("account_type");
        String token = "2".equals(type) ? params.get("auth_code") : params.get("access_token");
        if (type == null || token == null || token.isEmpty()) {
            error(ex, ERR_BAD_REQUEST, "missing token");
            return;
        }
        String uid = bindings.get(type + ":" + token);
        boolean isNew = uid == null;
        if (isNew) {
            uid = String.valueOf(nextUid++);
            // psf: the web cookie the app writes for its pages beside psu (retrive_cookie renews it).
            JSONObject user = new JSONObject().put("nickname", "User" + uid).put("user_state", -1)
                    .put("binds", new JSONArray()).put("psf", UUID.randomUUID().toString().substring(0, 8));
            users.put(uid, user);
            addBinding(user, uid, type, token);
        }
        JSONObject user = users.get(uid);
        endSession(uid);
        String psu = UUID.randomUUID().toString().replace("-", "");
        String ptoken = UUID.randomUUID().toString().replace("-", "");
        sessions.put(psu, uid);
        tokens.put(uid, ptoken);
        String key = "1".equals(params.get("key_need")) ? md5((params.get("cr") + ptoken).getBytes(StandardCharsets.UTF_8)) : "";
        ex.getResponseHeaders().add("Set-Cookie", "uid=" + uid + "; Path=/");
        ex.getResponseHeaders().add("Set-Cookie", "psu=" + psu + "; Path=/");
        ex.getResponseHeaders().add("Set-Cookie", "ptoken=" + ptoken + "; Path=/");
        answer(ex, new JSONObject().put("key", key).put("is_new", isNew).put("nickname", user.optString("nickname"))
                .put("upic", user.optString("upic", null)), user.has("psf") ? "psf=" + user.getString("psf") : null);
    }

    private void bind(HttpExchange ex, String uid, JSONObject user, Map<String, String> params) throws Exception {
        String type = params.get("account_type");
        String token = "2".equals(type) ? params.get("auth_code") : params.get("access_token");
        String owner = bindings.get(type + ":" + token);
        if (token == null || (owner != null && !owner.equals(uid))) {
            error(ex, ERR_BOUND_ELSEWHERE, "bound to another account");
            return;
        }
        answer(ex, addBinding(user, uid, type, token), null);
    }

    private void unbind(HttpExchange ex, String uid, JSONObject user, String type) throws Exception {
        JSONArray binds = user.getJSONArray("binds");
        if (binds.length() <= 1) {
            error(ex, ERR_LAST_BINDING, "the only sign-in method");
            return;
        }
        JSONObject removed = null;
        JSONArray kept = new JSONArray();
        for (int i = 0; i < binds.length(); i++) {
            JSONObject b = binds.getJSONObject(i);
            if (removed == null && String.valueOf(b.getInt("account_type")).equals(type)) {
                removed = b;
            } else {
                kept.put(b);
            }
        }
        if (removed == null) {
            error(ex, ERR_BAD_REQUEST, "not bound");
            return;
        }
        user.put("binds", kept);
        bindings.remove(type + ":" + removed.getString("nickname"));
        answer(ex, removed, null);
    }

    private JSONObject addBinding(JSONObject user, String uid, String type, String token) throws Exception {
        bindings.put(type + ":" + token, uid);
        JSONObject bind = new JSONObject().put("account_type", Integer.parseInt(type)).put("nickname", token);
        user.getJSONArray("binds").put(bind);
        return bind;
    }

    private static int length(Map<String, String> params, String key) {
        return params.containsKey(key) ? params.get(key).length() : 0;
    }

    private void endSession(String uid) {
        tokens.remove(uid);
        sessions.values().removeIf(uid::equals);
    }

    /**
     * The uid of the cookie's session: psu must be live for uid, and a body must carry
     * sign = md5(body + ptoken).
     */
    private String authorize(String cookie, String signed) {
        if (cookie == null) {
            return null;
        }
        Map<String, String> values = new HashMap<>();
        for (String part : cookie.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0) values.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
        }
        String uid = sessions.get(values.get("psu"));
        if (uid == null || (values.containsKey("uid") && !uid.equals(values.get("uid")))) {
            return null;
        }
        if (!signed.isEmpty() && !md5((signed + tokens.get(uid)).getBytes(StandardCharsets.UTF_8)).equals(values.get("sign"))) {
            return null;
        }
        return uid;
    }

    /** Fills params; returns the text the client signed (the raw form body). */
    private static String parseForm(String body, Map<String, String> params) throws Exception {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return body;
    }

    /** Fills params and files; the client signed the text parts, form-encoded in order. */
    private static String parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) throws Exception {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        List<String> signed = new ArrayList<>();
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            int n = headers.indexOf("name=\"");
            String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
            if (headers.contains("filename=")) {
                files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                String value = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                params.put(name, value);
                signed.add(URLEncoder.encode(name, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8"));
            }
        }
        return String.join("&", signed);
    }

    private static void answer(HttpExchange ex, JSONObject data, String extraCookie) throws Exception {
        if (extraCookie != null) {
            ex.getResponseHeaders().add("Set-Cookie", extraCookie + "; Path=/");
        }
        send(ex, 200, new JSONObject().put("error_code", 0).put("data", data).toString().getBytes(StandardCharsets.UTF_8),
                "application/json; charset=utf-8");
    }

    private static void error(HttpExchange ex, int code, String msg) throws Exception {
        send(ex, 200, new JSONObject().put("error_code", code).put("error_msg", msg).toString().getBytes(StandardCharsets.UTF_8),
                "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, int status, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
