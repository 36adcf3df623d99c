// Stand-in for the maker's org.network SDK: posts a request body and parses the answer.
package org.network;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RequestTask<T> {
    private final Request request;
    private final Handler<T> handler;

    public RequestTask(Context context, Request request, Handler<T> handler) {
        this.request = request;
        this.handler = handler;
    }

    /** Blocks; data is null when the request or the parsing fails. */
    public Result<T> execute() {
        Result<T> result = new Result<>();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(request.getBody().getBytes("utf-8"));
            }
            result.code = conn.getResponseCode();
            if (result.code == 200) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        bytes.write(buf, 0, n);
                    }
                }
                result.data = handler.parse(bytes.toString("utf-8"));
            }
        } catch (Exception e) {
            result.data = null;
        }
        return result;
    }

    public interface Request {
        String getUrl();

        String getBody() throws Exception;
    }

    public interface Handler<T> {
        T parse(String response) throws Exception;
    }

    public static class Result<T> {
        public int code;
        public T data;
    }
}
