package com.taldario.wallpaper.module.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taldario.wallpaper.module.net.request.Callback;
import com.taldario.wallpaper.module.net.request.Parser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends list requests with OkHttp: method 34 is a GET (params in the url), any other method a
 * POST of the body. The answer is parsed off the main thread; the callback runs on the main
 * thread (onStart, then onSuccess or onFailure, then onFinish).
 */
public class HttpClient {
    public static final int METHOD_GET = 34;

    private static HttpClient instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private HttpClient() {
    }

    public static synchronized HttpClient getInstance(Context context) {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public RequestBuilder newRequest() {
        return new RequestBuilder();
    }

    public void cancelAll() {
        client.dispatcher().cancelAll();
    }

    public class RequestBuilder {
        private String url;
        private int method = METHOD_GET;
        private HttpInterceptor<Request> interceptor;
        private Parser parser;
        private RequestBody body;
        private Callback callback;

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder method(int method) {
            this.method = method;
            return this;
        }

        public RequestBuilder interceptor(HttpInterceptor<Request> interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        public RequestBuilder parser(Parser parser) {
            this.parser = parser;
            return this;
        }

        public RequestBuilder body(RequestBody body) {
            this.body = body;
            return this;
        }

        public RequestBuilder callback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }

    public class HttpRequest {
        private final RequestBuilder b;
        private Call call;

        HttpRequest(RequestBuilder builder) {
            this.b = builder;
        }

        public void execute() {
            Request.Builder rb = new Request.Builder().url(b.url);
            if (b.method != METHOD_GET) {
                rb.post(b.body != null ? b.body : RequestBody.create(null, new byte[0]));
            }
            Request request = rb.build();
            if (b.interceptor != null) {
                Request changed = b.interceptor.interceptRequest(request);
                if (changed != null) {
                    request = changed;
                }
            }
            if (b.callback != null) {
                b.callback.onStart();
            }
            call = client.newCall(request);
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call c, IOException e) {
                    fail(-1, e.getMessage());
                }

                @Override
                public void onResponse(Call c, Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        response.close();
                        fail(response.code(), response.message());
                        return;
                    }
                    String text;
                    try {
                        text = response.body().string();
                    } catch (IOException e) {
                        fail(-1, e.getMessage());
                        return;
                    }
                    if (b.interceptor != null) {
                        String changed = b.interceptor.interceptResponse(text);
                        if (changed != null) {
                            text = changed;
                        }
                    }
                    try {
                        final Object result = b.parser != null ? b.parser.parse(text) : text;
                        final CacheResult.CacheInfo info = b.parser != null ? b.parser.getCacheInfo() : null;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (b.callback != null) {
                                    b.callback.onSuccess(result, info);
                                    b.callback.onFinish();
                                }
                            }
                        });
                    } catch (ParseException e) {
                        fail(-2, e.getMessage());
                    }
                }
            });
        }

        private void fail(final int code, final String message) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (b.callback != null) {
                        b.callback.onFailure(code, message);
                        b.callback.onFinish();
                    }
                }
            });
        }

        private void post(Runnable r) {
            handler.post(r);
        }

        public void cancel() {
            if (call != null) {
                call.cancel();
            }
        }
    }
}
