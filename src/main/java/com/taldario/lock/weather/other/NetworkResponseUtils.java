/*
 * Helpers for Volley responses. One asks servers for gzip, and the other turns a response body
 * into a UTF-8 string, unzipping it first when the Content-Encoding header says gzip.
 */
package com.taldario.lock.weather.other;

import com.android.volley.NetworkResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.interlaken.common.utils.IoUtils;

public class NetworkResponseUtils {

    /**
     * Adds the header to the given map and returns that same map; a null map throws.
     */
    public static Map<String, String> addGzipHeader(Map<String, String> headers) {
        // Accept-Encoding: gzip
        headers.put("Accept-Encoding", "gzip");
        return headers;
    }

    public static String decodeBody(NetworkResponse response) throws IOException {
        // A response without a headers map yields null even when data is present.
        if (response.headers == null) {
            return null;
        }
        String res = null;
        InputStream gzip = null;

        if ("gzip".equalsIgnoreCase(response.headers.get("Content-Encoding"))) {
            // GZIPInputStream reads the gzip header here, outside the try, so a malformed body
            // throws an IOException to the caller.
            gzip = new GZIPInputStream(new ByteArrayInputStream(response.data));
        }

        try {
            if (gzip != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int offset = -1;
                // read returns -1 at the end of the stream, and each pass copies up to 1024 bytes.
                while ((offset = gzip.read(buffer)) >= 0) {
                    out.write(buffer, 0, offset);
                }
                res = new String(out.toByteArray(), "UTF-8");
                try {
                    IoUtils.close(out);
                } catch (Exception e) {
                    // 关闭失败时仍返回已解码的内容
                }
            } else {
                res = new String(response.data, "UTF-8");
            }
        } finally {
            IoUtils.close(gzip);
        }

        return res;
    }
}
