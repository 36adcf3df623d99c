/*
 * Response hook that reads a server key from the JSON body and stores it in the SessionCache
 * singleton, along with the cookies parsed using that key, for AccountLoader to read later. Both
 * hooks return null.
 */
package org.ellalor.account.core.api;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.ellalor.account.core.utils.AccountUtils;
import org.ellalor.account.core.utils.CookieUtils;
import org.ellalor.account.net.api.Interceptor;

public class KeyInterceptor implements Interceptor {
    Context context;

    public KeyInterceptor(Context context) {
        this.context = context.getApplicationContext();
    }


    @Override
    public Object convertRequest(Object request) throws Exception {
        return interceptRequest((Request) (request));
    }

    @Override
    public Object convertResponse(Object response) throws Exception {
        return fetchKey((Response) (response));
    }

    public Response fetchKey(Response resp) {
        BufferedSource source = resp.body().source();
        Buffer buffer = null;
        try {
            // buffer the whole response body
            source.request(Long.MAX_VALUE);
            buffer = source.buffer();
            // The text is read from a clone, so the source's own buffer is not consumed; the
            // charset comes from the content type, defaulting to UTF-8.
            String body = buffer.clone().readString(resp.body().contentType() != null
                    ? resp.body().contentType().charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8);
            String key = new JSONObject(body).getJSONObject("data").optString("key");
            // An empty or absent "key" is replaced by AccountUtils.generateKey, so a cached key is
            // set whenever the JSON parses. A missing "data" object or unreadable body throws
            // first and leaves the cache unchanged.
            if (TextUtils.isEmpty(key)) {
                key = AccountUtils.generateKey(context);
                SessionCache.getInstance().setServerCer(key);
            } else {
                SessionCache.getInstance().setServerCer(key);
            }
            // Extras are replaced only when parsing returns a map; a null result keeps the
            // previous extras.
            Map<String, String> result = CookieUtils.parseCookies(resp.headers(), key);
            if (result != null) {
                SessionCache.getInstance().setExtras(result);
            }
        } catch (IOException e) {

        } catch (JSONException e) {

        } finally {
            if (buffer != null) {
                buffer.close();
            }
        }
        return null;
    }

    public Request interceptRequest(Request request) {
        return null;
    }
}
