package org.ellalor.account.net;

import android.util.Log;
import java.io.IOException;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each exchange at the chosen level; NONE passes requests through silently.
 */
public class LogInterceptor implements Interceptor {
    public enum Level { NONE, BASIC }

    private Level level = Level.NONE;

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        Log.d("HttpClient", "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        Log.d("HttpClient", "<-- " + response.code() + " " + request.url());
        return response;
    }
}
