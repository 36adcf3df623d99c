/*
 * Caches successful JSON responses. transformBody parses the body, and when its error_code is 0
 * and a non-empty cache key was given, it records the current time in CreditPreferences under
 * "key_cache_time_" plus the key, then writes the raw body to CreditFileCache under the key
 * itself. Every path of transformBody returns null, and transformRequest returns null too, so the
 * class works only through these side effects.
 */
package org.ellalor.credit.net;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.ellalor.account.net.ResponseConverter;
import org.ellalor.credit.manager.CreditPreferences;
import org.ellalor.credit.util.CreditFileCache;

public class CacheWriteRequest extends ResponseConverter {

    Context context;
    String cacheKey;

    public CacheWriteRequest(Context context, String cacheKey) {
        this.context = context;
        this.cacheKey = cacheKey;
    }

    @Override
    public Request transformRequest(Request request) {
        return null;
    }

    @Override
    public String transformBody(String body) {
        if (body == null || body.isEmpty()) {
            return null;
        }
        try {
            JSONObject response = new JSONObject(body);
            // A body without error_code falls back to -4112, which is not 0, so nothing is cached;
            // a body that is not valid JSON is caught below and also caches nothing.
            int errno = response.optInt("error_code", -4112);
            if (errno == 0 /*success*/) {

                if (TextUtils.isEmpty(cacheKey)) {
                    return null;
                }
                // For a key "home" the timestamp is stored under "key_cache_time_home", and it is
                // written before the body file.
                CreditPreferences.putLong(context, "key_cache_time_".concat(cacheKey), System.currentTimeMillis());
                CreditFileCache.getInstance(context).writeString(cacheKey, body);
            }
        } catch (JSONException ignored) {
        }
        return null;
    }

    @Override
    public Object convertRequest(Object o) {
        // The argument must be a Request or the cast throws ClassCastException. The result is whatever
        // transformRequest returns, which here is null.
        return transformRequest((Request) o);
    }

}
