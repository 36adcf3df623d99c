/*
 * Response hook that parses the response headers' cookies with CookieUtils and stores the map as
 * the SessionCache extras, which PsfLoader and AccountLoader read later. A null parse result keeps
 * the previous extras, and both hooks return null.
 */
package org.ellalor.account.core.api;

import android.content.Context;

import okhttp3.Request;
import okhttp3.Response;

import java.util.Map;

import org.ellalor.account.core.utils.CookieUtils;
import org.ellalor.account.net.api.Interceptor;

public class ParamsInterceptor implements Interceptor {
    Context context;

    public ParamsInterceptor(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Object convertResponse(Object response) throws Exception {
        return storeParams((Response) (response));
    }

    @Override
    public Object convertRequest(Object request) throws Exception {
        return interceptRequest((Request) (request));
    }

    public Response storeParams(Response resp) {
        Map<String, String> result = CookieUtils.parseCookies(resp.headers());
        if (result != null) {
            SessionCache.getInstance().setExtras(result);
        }

        return null;
    }

    public Request interceptRequest(Request request) {
        return null;
    }
}
