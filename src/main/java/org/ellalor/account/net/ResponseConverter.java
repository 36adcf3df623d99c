/*
 * Adapts the untyped Interceptor hooks to OkHttp types. Subclasses rewrite the request and receive
 * the response body as a UTF-8 string, while the response object itself is passed on.
 */
package org.ellalor.account.net;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

import java.nio.charset.Charset;

import org.ellalor.account.net.api.Interceptor;

public abstract class ResponseConverter implements Interceptor {

    @Override
    public Object convertResponse(Object response) throws Exception {
        return readResponseBody((Response) response);
    }

    @Override
    public Object convertRequest(Object request) throws Exception {
        return transformRequest((Request) request);
    }

    public Response readResponseBody(Response response) throws Exception {
        if (response == null) {
            // A null response still calls transformBody, passing null.
            transformBody(null);
            return null;
        }
        ResponseBody body = response.body();
        BufferedSource source = body.source();
        Buffer buffer = null;
        try {
            // Buffers the whole body, then reads a clone of the buffer. The original bytes stay
            // buffered, so whoever consumes the response later can still read them.
            source.request(Long.MAX_VALUE);
            buffer = source.buffer();
            Charset charset = Charset.forName("UTF-8");
            String result = buffer.clone().readString(charset);
            transformBody(result);
        } finally {
            if (buffer != null) {
                buffer.close();
            }
        }
        return response;
    }

    public abstract Request transformRequest(Request request);
    public abstract String transformBody(String body) throws Exception;
}
