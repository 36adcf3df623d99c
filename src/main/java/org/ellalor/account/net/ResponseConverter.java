package org.ellalor.account.net;

import h.ab;
import h.ac;
import h.z;

import java.nio.charset.Charset;

import org.ellalor.account.net.api.Interceptor;

/**
 * Reads the whole response body as UTF-8, passes the text to transformBody and returns the same
 * response object.
 */
public abstract class ResponseConverter implements Interceptor {

    @Override
    public Object convertResponse(Object response) throws Exception {
        return readResponseBody((ab) response);
    }

    @Override
    public Object convertRequest(Object request) throws Exception {
        return transformRequest((z) request);
    }

    public ab readResponseBody(ab response) throws Exception {
        if (response == null) {
            // A null response still calls transformBody, with null.
            transformBody(null);
            return null;
        }
        ac body = response.h();
        i.e_2 source = body.c();
        i.c_2 buffer = null;
        try {
            source.b(Long.MAX_VALUE);
            buffer = source.c();
            Charset charset = Charset.forName("UTF-8");
            // The return value of transformBody is ignored here.
            String result = buffer.v().a(charset);
            transformBody(result);
        } finally {
            // buffer stays null if reading fails before it is obtained.
            if (buffer != null) {
                buffer.close();
            }
        }
        return response;
    }

    public abstract z transformRequest(z request);
    public abstract String transformBody(String body) throws Exception;
}
