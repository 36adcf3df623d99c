// Stand-in for the credit server (credit_global.prop credit.host and activity.host): in-process HTTP server keeping each user's points, tasks, check-ins, orders and ad-free period, and hands out their invite share links and invite page; tasks and goods come from credit_catalog.json.
package org.ellalor.credit.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.interlaken.common.utils.CipherUtils;
import org.interlaken.common.utils.Hashing;
import org.json.JSONArray;
import org.json.JSONObject;

public class CreditServer {
    /** The port the shipped credit_global.prop names. */
    public static final int PORT = 18432;
    public static final int ERR_NOT_LOGGED_IN = 40603;
    public static final int ERR_NO_SUCH_ITEM = 60003;
    public static final int ERR_SOLD_OUT = 60016;
    public static final int ERR_NOT_ENOUGH = 60001;
    /** Already checked in today: the code the check-in screen reads. */
    public static final int ERR_SIGNED_TODAY = 2;
    static final long SLOT_COST = 10;
    private static final String CATALOG = "org/ellalor/credit/server/credit_catalog.json";

    private static CreditServer running;

    private final HttpServer server;
    private final JSONObject catalog;
    private final Map<Integer, JSONObject> tasks = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> goods = new LinkedHashMap<>();
    private final Map<String, User> users = new HashMap<>();
    /** Account session (psu cookie) -> uid, as the app's signed requests show them: the web pages carry only psu. */
    private final Map<String, String> sessions = new HashMap<>();
    private int nextOrder = 1;
    private int nextLog = 1;

    /** What the server keeps for one user. */
    static class User {
        long balance;
        /** task id -> times done, and points done but not received yet. */
        final Map<Integer, Integer> done = new HashMap<>();
        final Map<Integer, Long> unreceived = new HashMap<>();
        /** Check-in days, yyyy-MM-dd, of the running week. */
        final List<String> signDays = new ArrayList<>();
        final List<JSONObject> log = new ArrayList<>();
        final List<JSONObject> orders = new ArrayList<>();
        long vipStart;
        long vipEnd;
        JSONObject vipGoods;
        /** The invite code (another user's uid) this user joined with; one only. */
        String invitedBy;
    }

    private final Random random = new Random();

    private CreditServer() throws Exception {
        catalog = new JSONObject(readCatalog());
        JSONArray t = catalog.getJSONArray("tasks");
        for (int i = 0; i < t.length(); i++) {
            tasks.put(t.getJSONObject(i).getInt("id"), t.getJSONObject(i));
        }
        JSONArray g = catalog.getJSONArray("goods");
        for (int i = 0; i < g.length(); i++) {
            JSONObject item = new JSONObject(g.getJSONObject(i).toString()).put("sold", 0);
            goods.put(item.getInt("goods_id"), item);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static synchronized CreditServer start() throws Exception {
        if (running == null) {
            running = new CreditServer();
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    /** A user's balance, for checks. */
    public synchronized long balance(String uid) {
        return user(uid).balance;
    }

    /** Gives a user points, as a finished task would. */
    public synchronized void grant(String uid, long points, String why) throws Exception {
        User user = user(uid);
        user.balance += points;
        log(user, why, points, 1);
    }

    private static String readCatalog() throws Exception {
        InputStream in = CreditServer.class.getClassLoader().getResourceAsStream(CATALOG);
        if (in == null) {
            in = new FileInputStream(new File("stubs", CATALOG));
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private User user(String uid) {
        User user = users.get(uid);
        if (user == null) {
            user = new User();
            users.put(uid, user);
        }
        return user;
    }

    private synchronized void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new HashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                parseForm(query, params);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            parseForm(new String(body.toByteArray(), StandardCharsets.UTF_8), params);
            String endpoint = endpoint(path, params);
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            String uid = cookie(cookie, "uid");
            if (uid != null && cookie(cookie, "psu") != null) {
                sessions.put(cookie(cookie, "psu"), uid);
            }
            if (endpoint.equals("/credit/page/invite")) {
                send(ex, 200, invitePage(uid != null ? uid : sessions.get(cookie(cookie, "psu"))).getBytes(StandardCharsets.UTF_8), "text/html");
                return;
            }
            if (endpoint.startsWith("/credit/page/")) {
                send(ex, 200, ("<html><body><h1>" + endpoint.substring(13) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8), "text/html");
                return;
            }
            switch (endpoint) {
                case "/credit/task/get":
                    answer(ex, taskList(uid == null ? null : user(uid)));
                    return;
                case "/credit/shop/get":
                    answer(ex, goodsList(params));
                    return;
                case "/credit/shop/goods_info": {
                    JSONObject item = goods.get(parseInt(params.get("goods_id")));
                    if (item == null) {
                        error(ex, ERR_NO_SUCH_ITEM, "no such goods");
                    } else {
                        answer(ex, item);
                    }
                    return;
                }
                case "/credit/activity/list":
                    answer(ex, catalog.getJSONArray("activities"));
                    return;
                default:
                    break;
            }
            if (uid == null) {
                error(ex, ERR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            User user = user(uid);
            switch (endpoint) {
                case "/credit/task/done_task":
                    answer(ex, report(user, params.get("task"), false));
                    break;
                case "/credit/task/receive":
                    answer(ex, report(user, params.get("task"), true));
                    break;
                case "/credit/user/log":
                    answer(ex, page(user.log, params));
                    break;
                case "/credit/user/home":
                    answer(ex, home(user));
                    break;
                case "/credit/shop/buy":
                    buy(ex, user, parseInt(params.get("goods_id")));
                    break;
                case "/credit/shop/order":
                    answer(ex, page(user.orders, params));
                    break;
                case "/credit/shop/order_info": {
                    JSONObject order = null;
                    for (JSONObject o : user.orders) {
                        if (o.getString("order_id").equals(params.get("order_no"))) {
                            order = o;
                        }
                    }
                    if (order == null) {
                        error(ex, ERR_NO_SUCH_ITEM, "no such order");
                    } else {
                        answer(ex, order);
                    }
                    break;
                }
                case "/credit/vip/user":
                    answer(ex, new JSONObject().put("currentTime", now()).put("start_time", user.vipStart)
                            .put("end_time", user.vipEnd).put("goods_info", user.vipGoods));
                    break;
                case "/credit/user/invite_log":
                    answer(ex, new JSONArray());
                    break;
                case "/credit/user/credit":
                    answer(ex, new JSONObject().put("url", shareLink(uid, params)));
                    break;
                case "/credit/invite/share_link":
                    answer(ex, new JSONObject().put("link", shareLink(uid, params)));
                    break;
                case "/activity/creditsignin/get":
                    answer(ex, signInInfo(user));
                    break;
                case "/activity/creditsignin/signin":
                    signIn(ex, user);
                    break;
                case "/credit/activity/slot/play":
                    playSlot(ex, user);
                    break;
                default:
                    error(ex, 404, "unknown path " + endpoint);
            }
        } catch (Exception e) {
            try {
                error(ex, 500, String.valueOf(e));
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * A list request sent as GET carries its parameters ciphered and appended to the path; they
     * are read back here, and the plain endpoint is returned.
     */
    private String endpoint(String path, Map<String, String> params) throws Exception {
        String[] known = {"/credit/task/get", "/credit/user/log", "/credit/shop/get", "/credit/shop/order",
                "/credit/user/invite_log", "/credit/activity/list"};
        for (String k : known) {
            if (path.startsWith(k) && path.length() > k.length() && !path.startsWith(k + "_")) {
                String cipher = URLDecoder.decode(path.substring(k.length()), "UTF-8");
                parseForm(CipherUtils.decode(cipher, Hashing.getKey()), params);
                return k;
            }
        }
        return path;
    }

    /** The user's invite link for a share channel (pkg) of a campaign (token): the invite page with the user's code. */
    private static String shareLink(String uid, Map<String, String> params) throws Exception {
        return "http://127.0.0.1:" + PORT + "/credit/page/invite?c_ic=" + URLEncoder.encode(uid, "UTF-8")
                + "&utm_source=" + URLEncoder.encode(String.valueOf(params.get("pkg")), "UTF-8")
                + "&utm_campaign=" + URLEncoder.encode(String.valueOf(params.get("token")), "UTF-8");
    }

    /**
     * The invite page: the signed-in user's invite code and a button per share channel, each
     * calling the app's ellalorInvite bridge with that channel's share (package, text, the user's
     * link). Signed out, the buttons share without a link and the app asks for a sign-in.
     */
    private static String invitePage(String uid) throws Exception {
        StringBuilder html = new StringBuilder("<html><head><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>Invite friends</title></head><body><h1>Invite friends</h1>");
        html.append(uid == null ? "<p>Sign in to get your invite code.</p>"
                : "<p>Your invite code</p><h2 id=\"code\">" + uid + "</h2>");
        String[][] channels = {{"com.facebook.katana", "facebook", "Facebook"}, {"com.facebook.orca", "messenger", "Messenger"},
                {"com.whatsapp", "whatsapp", "WhatsApp"}, {"sms", "sms", "SMS"}, {"", "other", "More"}};
        JSONObject shares = new JSONObject();
        for (String[] channel : channels) {
            JSONObject share = new JSONObject().put("sharePackage", channel[0]).put("shareTitle", "Join me and get points. ")
                    .put("shareContent", uid == null ? "" : "My invite code: " + uid);
            if (uid != null) {
                Map<String, String> query = new HashMap<>();
                query.put("pkg", channel[1]);
                query.put("token", "invite_page");
                share.put("shareLink", shareLink(uid, query));
            }
            shares.put(channel[1], share);
            html.append("<p><button onclick=\"share('").append(channel[1]).append("')\">").append(channel[2]).append("</button></p>");
        }
        return html.append("<script>var shares = ").append(shares)
                .append(";\nfunction share(channel) { ellalorInvite.share(JSON.stringify(shares[channel])); }</script></body></html>").toString();
    }

    private JSONArray taskList(User user) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject task : tasks.values()) {
            JSONObject t = new JSONObject(task.toString());
            int id = task.getInt("id");
            int done = user == null ? 0 : value(user.done, id);
            long pending = user == null || !user.unreceived.containsKey(id) ? 0 : user.unreceived.get(id);
            t.put("complete_num", done);
            t.put("un_receive_score", pending);
            t.put("complete", pending > 0 ? 2 : done >= task.getInt("limit_num") ? 1 : 0);
            out.put(t);
        }
        return out;
    }

    private JSONArray goodsList(Map<String, String> params) throws Exception {
        List<JSONObject> list = new ArrayList<>(goods.values());
        return page(list, params);
    }

    /** Items after last_id (0 = from the start), at most 20. */
    private static JSONArray page(List<JSONObject> list, Map<String, String> params) {
        int lastId = parseInt(params.get("last_id"));
        JSONArray out = new JSONArray();
        boolean after = lastId <= 0;
        for (JSONObject item : list) {
            if (out.length() >= 20) {
                break;
            }
            if (after) {
                out.put(item);
            } else if (item.optInt("id", item.optInt("goods_id")) == lastId) {
                after = true;
            }
        }
        return out;
    }

    /**
     * Counts the reported behaviours. An auto task is credited at once; a manual one waits until
     * it is received. With receive, pending points of the listed tasks go to the balance. A
     * behaviour carrying an invite_code counts only for a friend's code.
     */
    private JSONObject report(User user, String taskJson, boolean receive) throws Exception {
        JSONArray entries = taskJson == null ? new JSONArray() : new JSONArray(taskJson);
        JSONArray results = new JSONArray();
        long plus = 0;
        for (int i = 0; i < entries.length(); i++) {
            int id = entries.getJSONObject(i).optInt("task_id");
            JSONObject task = tasks.get(id);
            if (task == null) {
                continue;
            }
            String code = new JSONObject(entries.getJSONObject(i).optString("content", "{}")).optString("invite_code", null);
            if (code != null) {
                // A friend's code counts once: an unknown code, the user's own or a second one earns nothing.
                if (user.invitedBy != null || users.get(code) == null || users.get(code) == user) {
                    results.put(new JSONObject().put("task_id", id).put("plus", 0).put("completed", false));
                    continue;
                }
                user.invitedBy = code;
            }
            long credit = task.getLong("credit");
            long got = 0;
            if (receive) {
                Long pending = user.unreceived.remove(id);
                if (pending == null && value(user.done, id) < task.getInt("limit_num")) {
                    user.done.put(id, value(user.done, id) + 1);
                    pending = credit;
                }
                got = pending == null ? 0 : pending;
            } else if (value(user.done, id) < task.getInt("limit_num")) {
                user.done.put(id, value(user.done, id) + 1);
                if (task.getInt("auto") == 1) {
                    got = credit;
                } else {
                    Long pending = user.unreceived.get(id);
                    user.unreceived.put(id, (pending == null ? 0 : pending) + credit);
                }
            }
            if (got > 0) {
                user.balance += got;
                plus += got;
                log(user, task.getString("title"), got, 1);
            }
            results.put(new JSONObject().put("task_id", id).put("plus", got).put("completed", got > 0));
        }
        return new JSONObject().put("total_score", user.balance).put("total_plus", plus)
                .put("currency", 0).put("tasks", results);
    }

    private JSONObject home(User user) throws Exception {
        JSONObject home = new JSONObject().put("score", user.balance);
        for (Object t : iterate(taskList(user))) {
            if (((JSONObject) t).getInt("complete") != 1) {
                home.put("task", t);
                break;
            }
        }
        home.put("shop", new JSONArray(goods.values()));
        home.put("activity", catalog.getJSONArray("activities"));
        return home;
    }

    private void buy(HttpExchange ex, User user, int goodsId) throws Exception {
        JSONObject item = goods.get(goodsId);
        if (item == null) {
            error(ex, ERR_NO_SUCH_ITEM, "no such goods");
            return;
        }
        if (item.getInt("left_num") <= 0) {
            error(ex, ERR_SOLD_OUT, "sold out");
            return;
        }
        long price = item.getLong("score");
        if (user.balance < price) {
            error(ex, ERR_NOT_ENOUGH, "not enough points");
            return;
        }
        user.balance -= price;
        item.put("left_num", item.getInt("left_num") - 1).put("sold", item.getInt("sold") + 1);
        int n = nextOrder++;
        JSONObject order = new JSONObject().put("id", n).put("order_id", "O" + (10000 + n))
                .put("goods_id", goodsId).put("type", parseInt(item.optString("type", "1")))
                .put("name", item.getString("name")).put("time", now()).put("credit", price);
        JSONObject ext = new JSONObject().put("Order number", order.getString("order_id"));
        if ("5".equals(item.optString("type"))) {
            ext.put("ig_card_code", "GC-" + goodsId + "-" + (7000 + n));
        }
        order.put("ext", ext);
        user.orders.add(0, order);
        if (item.optInt("is_vip") == 1) {
            long start = Math.max(now(), user.vipEnd);
            if (user.vipEnd < now()) {
                user.vipStart = now();
            }
            user.vipEnd = start + item.optLong("validity", 30L * 24 * 3600);
            user.vipGoods = item;
        }
        log(user, item.getString("name"), -price, 2);
        answer(ex, new JSONObject(order.toString()).put("total", user.balance).put("score", -price));
    }

    private JSONObject signInInfo(User user) throws Exception {
        weekOf(user);
        return new JSONObject().put("type", "week").put("signed", user.signDays.contains(today()))
                .put("days", new JSONArray(user.signDays)).put("awards", catalog.getJSONObject("signin"))
                .put("scene", "daily");
    }

    private void signIn(HttpExchange ex, User user) throws Exception {
        weekOf(user);
        if (user.signDays.contains(today())) {
            error(ex, ERR_SIGNED_TODAY, "already checked in today");
            return;
        }
        user.signDays.add(today());
        JSONObject awards = catalog.getJSONObject("signin");
        JSONObject award = awards.optJSONObject(String.valueOf(user.signDays.size()));
        if (award == null) {
            award = awards.getJSONObject("default");
        }
        if ("credit".equals(award.getString("type"))) {
            user.balance += award.getLong("value");
            log(user, "Check-in day " + user.signDays.size(), award.getLong("value"), 1);
        } else if ("remove_ad".equals(award.getString("type"))) {
            long from = Math.max(now(), user.vipEnd);
            if (user.vipEnd < now()) {
                user.vipStart = now();
            }
            user.vipEnd = from + award.getLong("value") * 24 * 3600;
        }
        answer(ex, new JSONObject().put("awards", new JSONArray().put(award)).put("total_score", user.balance));
    }

    /**
     * One spin of the slot machine costs SLOT_COST points; prize 0 is a loss, prizes 1 to 3 win
     * their multiple of the cost. Answers the prize, the points won and the balance after.
     */
    private void playSlot(HttpExchange ex, User user) throws Exception {
        if (user.balance < SLOT_COST) {
            error(ex, ERR_NOT_ENOUGH, "not enough points");
            return;
        }
        int prize = random.nextInt(4);
        long score = prize * SLOT_COST;
        user.balance += score - SLOT_COST;
        log(user, "Slot machine", score - SLOT_COST, 1);
        answer(ex, new JSONObject().put("prize", prize).put("score", score).put("total", user.balance));
    }

    /** A week of check-ins ends after 7 days or when a day was missed. */
    private static void weekOf(User user) {
        if (user.signDays.isEmpty()) {
            return;
        }
        String last = user.signDays.get(user.signDays.size() - 1);
        String yesterday = day(System.currentTimeMillis() - 24L * 3600 * 1000);
        boolean missed = !last.equals(today()) && !last.equals(yesterday);
        if (missed || (user.signDays.size() >= 7 && !last.equals(today()))) {
            user.signDays.clear();
        }
    }

    private void log(User user, String name, long credit, int status) throws Exception {
        user.log.add(0, new JSONObject().put("id", nextLog++).put("name", name).put("time", now())
                .put("credit", credit).put("status", status));
    }

    private static List<Object> iterate(JSONArray array) throws Exception {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.get(i));
        }
        return list;
    }

    private static int value(Map<Integer, Integer> map, int key) {
        Integer v = map.get(key);
        return v == null ? 0 : v;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String today() {
        return day(System.currentTimeMillis());
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** A value of the account cookie (uid, psu); the account server signs the users in. */
    private static String cookie(String cookie, String name) {
        if (cookie == null) {
            return null;
        }
        for (String part : cookie.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(name) && !kv[1].isEmpty()) {
                return kv[1];
            }
        }
        return null;
    }

    private static void parseForm(String body, Map<String, String> params) throws Exception {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void answer(HttpExchange ex, Object data) throws Exception {
        JSONObject out = new JSONObject().put("error_code", 0).put("error_msg", "").put("data", data);
        send(ex, 200, out.toString().getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private static void error(HttpExchange ex, int code, String msg) throws Exception {
        JSONObject out = new JSONObject().put("error_code", code).put("error_msg", msg);
        send(ex, 200, out.toString().getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private static void send(HttpExchange ex, int status, byte[] bytes, String type) throws Exception {
        ex.getResponseHeaders().add("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
