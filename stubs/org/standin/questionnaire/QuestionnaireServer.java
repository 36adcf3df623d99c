// Stand-in for the questionnaire host: an in-process HTTP server answering the app's questionnaire requests.
package org.standin.questionnaire;

import android.util.Base64;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * POST /v2/fb/ginfo with the DES-encrypted, Base64 request the app sends. The questionnaire kept
 * for the request's package (pname) is answered as {error_code 0, data {url, title in Base64}};
 * a package with none gets error_code 1. Every decoded request is kept.
 */
public class QuestionnaireServer {
    private final HttpServer server;
    private final Map<String, String[]> questionnaires = new HashMap<>();
    private final List<JSONObject> requests = new ArrayList<>();
    private final String key;

    private QuestionnaireServer(int port, String key) throws Exception {
        this.key = key;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v2/fb/ginfo", this::handle);
        server.start();
    }

    public static QuestionnaireServer start(int port, String key) throws Exception {
        return new QuestionnaireServer(port, key);
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void put(String packageName, String title, String url) {
        questionnaires.put(packageName, new String[]{title, url});
    }

    public synchronized List<JSONObject> requests() {
        return new ArrayList<>(requests);
    }

    private synchronized String answer(JSONObject request) throws Exception {
        requests.add(request);
        String[] q = questionnaires.get(request.optString("pname"));
        if (q == null || request.optString("client_id").isEmpty()) {
            return "{\"error_code\":1}";
        }
        JSONObject data = new JSONObject();
        data.put("url", q[1]);
        data.put("title", Base64.encodeToString(q[0].getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        return new JSONObject().put("error_code", 0).put("data", data).toString();
    }

    private void handle(HttpExchange ex) {
        try {
            String reply;
            int status = 200;
            if (!"POST".equals(ex.getRequestMethod())) {
                status = 405;
                reply = "{\"error_code\":405}";
            } else {
                byte[] body = Base64.decode(read(ex.getRequestBody()), Base64.NO_WRAP);
                Cipher cipher = Cipher.getInstance("DES");
                cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes())));
                reply = answer(new JSONObject(new String(cipher.doFinal(body), StandardCharsets.UTF_8)));
            }
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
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

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return bos.toString("UTF-8");
    }
}
