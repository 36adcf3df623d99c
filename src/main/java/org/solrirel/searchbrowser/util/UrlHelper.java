package org.solrirel.searchbrowser.util;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

/**
 * URL helpers of the search browser.
 */
public class UrlHelper {

    /** The host of the URL, or "" when it has none. */
    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    /** The last two labels of the host: "www.example.com" gives "example.com". */
    public static String getTopDomain(String url) {
        String host = getHost(url);
        int last = host.lastIndexOf('.');
        if (last <= 0) {
            return host;
        }
        int prev = host.lastIndexOf('.', last - 1);
        return prev < 0 ? host : host.substring(prev + 1);
    }

    /**
     * The URL to load when the typed text is a web address ("http://" added when it has no
     * scheme); "" when it is a search word.
     */
    public static String parseUrl(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        String word = text.trim();
        if (word.contains(" ")) {
            return "";
        }
        if (word.startsWith("http://") || word.startsWith("https://")) {
            return word;
        }
        if (Patterns.WEB_URL.matcher(word).matches() && word.contains(".")) {
            return "http://" + word;
        }
        return "";
    }

    /** Drops the scheme and a leading "www.", so URLs compare alike; "" for null. */
    public static String normalizeUrl(String url) {
        if (url == null) {
            return "";
        }
        String s = url.trim();
        int scheme = s.indexOf("://");
        if (scheme > 0) {
            s = s.substring(scheme + 3);
        }
        if (s.startsWith("www.")) {
            s = s.substring(4);
        }
        return s;
    }
}
