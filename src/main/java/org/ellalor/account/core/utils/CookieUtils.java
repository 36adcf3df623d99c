package org.ellalor.account.core.utils;

import android.content.Context;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okhttp3.Headers;

/**
 * The account cookie: requests carry uid, psu and a signature of their form body made with the
 * account's ptoken; sign-in answers hand the values over as Set-Cookie headers.
 */
public class CookieUtils {
    /**
     * "uid=..; psu=..; sign=md5(body + ptoken)"; without signed, only uid and psu.
     */
    public static String buildCookie(Context context, String uid, String psu, String ptoken, String body, boolean signed) {
        String cookie = "uid=" + uid + "; psu=" + psu;
        if (signed) {
            cookie += "; sign=" + md5((body == null ? "" : body) + ptoken);
        }
        return cookie;
    }

    public static Map<String, String> parseCookies(Headers headers) {
        return parseCookies(headers, null);
    }

    /**
     * The name/value pairs of every Set-Cookie header, or null when there are none. The session
     * key, when given, is kept under "key".
     */
    public static Map<String, String> parseCookies(Headers headers, String key) {
        if (headers == null) {
            return null;
        }
        List<String> values = headers.values("Set-Cookie");
        if (values.isEmpty()) {
            return null;
        }
        Map<String, String> result = new HashMap<>();
        for (String value : values) {
            String pair = value.split(";", 2)[0];
            int eq = pair.indexOf('=');
            if (eq > 0) {
                result.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        if (key != null) {
            result.put("key", key);
        }
        return result;
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
