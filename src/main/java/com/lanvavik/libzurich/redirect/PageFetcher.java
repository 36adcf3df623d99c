package com.lanvavik.libzurich.redirect;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads one page and tells where it sends the visitor next: an HTTP redirect's Location, or a
 * meta refresh in the page. null when the page is the end.
 */
class PageFetcher {
    private static final Pattern META_REFRESH = Pattern.compile(
            "<meta[^>]+http-equiv=[\"']?refresh[\"']?[^>]+content=[\"']?\\s*\\d+\\s*;\\s*url=([^\"'>\\s]+)",
            Pattern.CASE_INSENSITIVE);

    String next(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            int code = connection.getResponseCode();
            if (code >= 300 && code < 400) {
                String location = connection.getHeaderField("Location");
                return location == null ? null : resolve(url, location);
            }
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            String page = read(connection.getInputStream());
            Matcher m = META_REFRESH.matcher(page);
            return m.find() ? resolve(url, m.group(1)) : null;
        } finally {
            connection.disconnect();
        }
    }

    /** A relative target against the page's address; an absolute one (also market://) as it is. */
    private static String resolve(String base, String target) {
        try {
            return URI.create(base).resolve(target.trim()).toString();
        } catch (IllegalArgumentException e) {
            return target.trim();
        }
    }

    private static String read(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1 && sb.length() < 64 * 1024) {
            sb.append(new String(buf, 0, n, "UTF-8"));
        }
        in.close();
        return sb.toString();
    }
}
