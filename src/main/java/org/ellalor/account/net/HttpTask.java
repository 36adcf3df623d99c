/*
 * Sends one HTTP request through OkHttp and delivers its outcome to a RequestCallback on the main
 * thread. createBuilder must run first. It stores the OkHttpRequestBuilder whose url, method,
 * body, callback, converter and interceptors are read by both execute and the client's
 * interceptor. execute checks connectivity, builds a POST or GET, queues the call and records it
 * in a static path-keyed cache of weak references, so cancelByPath can cancel it later. The
 * interceptor lets each Interceptor rewrite the request and see the response, then clears the
 * list. A retry counter allows one extra attempt after a socket timeout and is reset on each
 * response.
 */
package org.ellalor.account.net;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.interlaken.common.net.NetworkUtils;
import org.ellalor.account.core.AccountSdk;
import org.ellalor.account.net.api.Interceptor;
import org.ellalor.account.net.api.RequestBuilder;
import org.ellalor.account.net.callback.RequestCallback;
import org.ellalor.account.net.api.RequestHost;
import org.ellalor.account.net.api.ResultConverter;

public class HttpTask extends BaseHttpTask<RequestBody> {
    /**
     * Set only by createBuilder. execute dereferences it without a check, so createBuilder must
     * run before execute.
     */
    BaseRequestBuilder<RequestBody> builder;
    OkHttpClient client;
    /**
     * Shared by every call this task makes. The timeout path increments it and onResponse sets it
     * back to 0, so one retry is granted between received responses.
     */
    AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * Created lazily, bound to the main looper, the first time a callback has to be posted.
     */
    Handler mainHandler;
    private static final String TAG = "m";
    Context appContext;
    @Override
    public RequestBuilder<RequestBody> createBuilder() {
        builder = new OkHttpRequestBuilder(this);
        return builder;
    }

    public HttpTask(Context context) {
        appContext = context.getApplicationContext();
        // Reading and writing time out after 30 seconds and connecting after 10. OkHttp also
        // retries connection failures itself, names resolve through SafeDns, and host names are
        // checked by the platform's default HTTPS verifier.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        OkHttpClient httpClient = clientBuilder
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .connectTimeout(10L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .dns(new SafeDns())
                .addInterceptor(new okhttp3.Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // With no builder or no interceptors, the request goes out unchanged.
                        if (builder == null || builder.interceptors == null) {
                            return chain.proceed(request);
                        }
                        Response sent = null;
                        try {
                            // Interceptors run in list order, each receiving the request the
                            // previous one produced, and a null return keeps the current one. If
                            // the first adds a header and the second returns null, the sent
                            // request carries the header.
                            for (Interceptor interceptor : builder.interceptors) {
                                Request newRequest = (Request) interceptor.convertRequest(request);
                                if (newRequest != null) {
                                    request = newRequest;
                                }
                            }
                            Response response = chain.proceed(request);
                            // Kept so the catch below can close a response that was received
                            // before an interceptor threw.
                            sent = response;
                            for (Interceptor interceptor : builder.interceptors) {
                                interceptor.convertResponse(response);
                            }
                            // Clearing the list means these interceptors act on one request only.
                            // A later send through the same builder goes out unmodified.
                            builder.interceptors.clear();
                            return response;
                        } catch (SocketTimeoutException e) {
                            // after a timeout, retry once
                            while (retryCount.getAndAdd(1) < 1) {
                                try {
                                    Response response = chain.proceed(request);
                                    for (Interceptor interceptor : builder.interceptors) {
                                        interceptor.convertResponse(response);
                                    }
                                    builder.interceptors.clear();
                                    return response;
                                } catch (SocketTimeoutException e1) {
                                } catch (Exception ignore) {
                                    // Any other failure on the retry falls back to a plain send,
                                    // and any exception from that send reaches the call.
                                    return chain.proceed(request);
                                }
                            }
                            return chain.proceed(request);
                        } catch (Exception ex) {
                            // Any other exception, including one thrown by convertRequest, falls
                            // back to sending the request as it stands, without interceptor
                            // callbacks. One thrown after the request was sent closes that
                            // response and is passed on to the call.
                            if (sent != null) {
                                sent.close();
                                throw new IOException(ex);
                            }
                            return chain.proceed(request);
                        }
                    }
                })
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                })
                .build();
        client = httpClient;
    }

    @Override
    public void execute() {
        // When offline, the failure is reported first. Each interceptor then gets a null response,
        // and its exceptions are swallowed so the remaining interceptors still run. The list is
        // cleared, and the callback gets -4114 and finish on the calling thread; no request is
        // made.
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            if (AccountSdk.getReporter() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("url_s", builder.url);
                bundle.putString("result_code_s", "No network connection");
                AccountSdk.getReporter()
                    .report(67244149,
                        bundle);
            }
            if (builder.interceptors != null) {
                for (Interceptor interceptor : builder.interceptors) {
                    try {
                        interceptor.convertResponse(null);
                    } catch (Exception ex) {
                    }
                }
                builder.interceptors.clear();
            }
            if (builder.callback != null) {
                builder.callback.onError(-4114, "No network connection");
                builder.callback.onFinish();
            }
            return;
        }
        Request.Builder httpRequestBuilder = new Request.Builder().url(builder.url);
        // 17 sends builder.body, 34 uses the builder's no-body form
        switch (builder.method) {
            case 17:
                httpRequestBuilder.post(builder.body);
                break;
            case 34:
                httpRequestBuilder.get();
                break;
        }
        // onStart runs on the calling thread, before the request is queued.
        if (builder.callback != null) {
            builder.callback.onStart();
        }
        Call httpCall = client.newCall(httpRequestBuilder.build());
        // enqueue returns at once, and OkHttp calls back on its own worker threads. The results
        // below are therefore moved to the main looper unless they are already on it.
        httpCall.enqueue(new Callback() {
            String responseText = null;
            @Override
            public void onFailure(Call call, final IOException e) {
                // Both paths give the callback onError(-4113, message) followed by onFinish.
                if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                    if (builder.callback != null) {
                        builder.callback.onError(-4113, e.getMessage());
                        builder.callback.onFinish();
                    }
                } else {
                    if (mainHandler == null) {
                        mainHandler = new Handler(Looper.getMainLooper());
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (builder.callback != null) {
                                builder.callback.onError(-4113, e.getMessage());
                                builder.callback.onFinish();
                            }
                        }
                    });
                }
                // Reporting runs on the OkHttp thread and may happen before the posted callback
                // runs.
                if (AccountSdk.getReporter() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url_s", builder.url);
                    bundle.putString("result_code_s", e.getMessage());
                    AccountSdk.getReporter().report(67244149, bundle);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A received response restores the timeout retry for this task's next call.
                retryCount.set(0);
                ResponseBody body = response.body();
                MediaType mediaType = body.contentType();
                // UTF-8 stays when the content type is absent, names no charset, or names one that
                // cannot be resolved.
                Charset currentCharset = Charset.forName("UTF-8");
                if (mediaType != null) {
                    try {
                        currentCharset = mediaType.charset(currentCharset);
                    } catch (Exception ignore) {

                    }
                }
                try {
                    // bytes() reads the whole body. If reading fails, the callback gets -4113 and
                    // finish on the main thread, and no report is sent.
                    responseText = new String(body.bytes(), currentCharset.name());
                } catch (final Exception e) {
                    if (mainHandler == null) {
                        mainHandler = new Handler(Looper.getMainLooper());
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (builder.callback != null) {
                                builder.callback.onError(-4113, e.getMessage());
                                builder.callback.onFinish();
                            }
                        }
                    });
                    return;
                }
                // Whatever the HTTP status, a body read in full goes to onSuccess. It is passed
                // raw when no converter is set, or as converter.parse(false, text) otherwise. An
                // ApiException from parsing becomes onError with its code and message, and
                // onFinish follows in both cases.
                if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                    if (builder.callback != null) {
                        try {
                            if (builder.converter == null) {
                                builder.callback.onSuccess(responseText);
                            } else {
                                builder.callback
                                        .onSuccess(builder.converter.parse(false, responseText));
                            }
                        } catch (ApiException e) {
                            builder.callback.onError(e.getErrorCode(), e.getMessage());
                        }
                        builder.callback.onFinish();
                    }
                } else {
                    if (mainHandler == null) {
                        mainHandler = new Handler(Looper.getMainLooper());
                    }
                    // responseText lives on this anonymous Callback, so the posted Runnable can
                    // still read it after onResponse has returned.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (builder.callback != null) {
                                try {
                                    if (builder.converter == null) {
                                        builder.callback.onSuccess(responseText);
                                    } else {
                                        builder.callback
                                                .onSuccess(builder.converter.parse(false, responseText));
                                    }
                                } catch (ApiException e) {
                                    builder.callback.onError(e.getErrorCode(), e.getMessage());
                                }
                                builder.callback.onFinish();
                            }
                        }
                    });
                }
                // The report says "success" for every response that got this far.
                if (AccountSdk.getReporter() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url_s", builder.url);
                    bundle.putString("result_code_s", "success");
                    AccountSdk.getReporter().report(67244149, bundle);
                }
            }
        });
        // The call is stored under its URL path so cancelByPath can reach it. A later request with
        // the same path replaces the entry, and the weak references let finished calls be
        // collected.
        initCache();
        Uri uri = Uri.parse(builder.url);
        if (uri.getPath() != null) {
            callCache.put(uri.getPath(), new WeakReference<>(httpCall));
        }
    }

    /**
     * Shared by all HttpTask instances. It is created on the first execute and entries are never
     * removed here.
     */
    static HashMap<String, WeakReference<Call>> callCache;

    private static void initCache() {
        if (callCache != null) {
            return;
        }
        // The lock is taken only while the map is still missing, and the second check stops two
        // threads from each creating one.
        synchronized (HttpTask.class) {
            if (callCache == null) {
                callCache = new HashMap<>();
            }
        }
    }
    /**
     * Cancels the first cached call whose path ends with the given path; for example, "/login"
     * matches "/api/login". HashMap iteration order is unspecified, so when several paths match,
     * which one gets cancelled is not fixed. Calls already collected or cancelled are left alone,
     * the entry stays in the map, and any exception is swallowed.
     */
    public static void cancelByPath(String path) {
        try {
            if (callCache == null || callCache.isEmpty()) {
                return;
            }
            String key = null;
            Set<String> keys = callCache.keySet();
            if (keys == null) {
                return;
            }
            for (String k : keys) {
                if (k.endsWith(path)) {
                    key = k;
                    break;
                }
            }
            if (key == null) {
                return;
            }
            WeakReference<Call> reference = callCache.get(key);
            if (reference == null) {
                return;
            }
            if (reference.get() == null || reference.get().isCanceled()) {
                return;
            }
            reference.get().cancel();
        } catch (Exception e) {
        }
    }

    /**
     * Fluent builder whose setters store straight into the BaseRequestBuilder fields that execute
     * reads. Each with* method delegates to its set* counterpart.
     */
    static class OkHttpRequestBuilder extends BaseRequestBuilder<RequestBody> {

        @Override
        public RequestBuilder withMethod(int method) {
            return setMethod(method);
        }

        public OkHttpRequestBuilder(RequestHost host) {
            super(host);
        }

        @Override
        public RequestBuilder withUrl(String url) {
            return setUrl(url);
        }

        @Override
        public RequestBuilder withCallback(RequestCallback callback) {
            return setCallback(callback);
        }

        public OkHttpRequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        @Override
        public OkHttpRequestBuilder setBody(RequestBody body) {
            this.body = body;
            return this;
        }

        public OkHttpRequestBuilder setMethod(int method) {
            this.method = method;
            return this;
        }

        public OkHttpRequestBuilder setCallback(RequestCallback callback) {
            this.callback = callback;
            return this;
        }

        @Override
        public RequestBuilder addInterceptor(Interceptor interceptor) {
            // Null interceptors are ignored. The list is created only on the first real add, so it
            // stays null for requests without interceptors, the case that the client's interceptor
            // and execute check for.
            if (interceptor == null) {
                return this;
            }
            if (interceptors == null) {
                interceptors = new ArrayList<>();
            }
            interceptors.add(interceptor);
            return this;
        }

        @Override
        public RequestBuilder setConverter(ResultConverter converter) {
            this.converter = converter;
            return this;
        }

        @Override
        public RequestHost getHost() {
            return host;
        }
    }
}
