/*
 * Downloads a URL into a file with OkHttp and reports the outcome through an optional listener. A
 * Builder collects the URL, target file, timeouts, listener and request mode. The constructor
 * builds the OkHttpClient once from that configuration, and enqueue sends one asynchronous
 * request. With request mode 17, the params map and the common params go into a POST form body;
 * any other mode sends a GET. The body is streamed into the file, and the listener then gets a
 * result or an error, followed by finish on each handled outcome. Each enqueued call is stored by
 * URL in a shared static map of weak references.
 */
package org.ellalor.account.net;

import android.content.Context;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import org.interlaken.common.util.ConfigSource;
import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.account.net.api.Interceptor;
import org.ellalor.account.net.api.ResultConverter;

/**
 * Http client that downloads to a file, with optional progress reporting and interceptors.
 */
public class HttpClient<T> {

    /**
     * Built once in the constructor and reused by every enqueue on this instance.
     */
    private OkHttpClient client;
    /**
     * The Builder stays live as the configuration. enqueue reads url, file, params and listener
     * from it at call time, so changes made after build are still seen there.
     */
    private Builder<T> config;
    /**
     * Shared by all instances and created lazily in enqueue. It maps each URL to its latest Call,
     * so a second download of the same URL replaces the entry. Weak references do not keep
     * finished calls alive.
     */
    static HashMap<String, WeakReference<Call>> clientCache;

    private HttpClient(final Builder builder) {
        config = builder;
        LogInterceptor logger = new LogInterceptor();
        logger.setLevel(LogInterceptor.Level.NONE);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // All timeouts are in milliseconds; the Builder defaults are 5 s for connect and 300 s for
        // read and write.
        clientBuilder.connectTimeout(builder.connectTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(builder.writeTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(builder.readTimeout, TimeUnit.MILLISECONDS)
                .addInterceptor(logger);

        // hostname verify.
        if (builder.hostnameVerifier != null) {
            clientBuilder.hostnameVerifier(builder.hostnameVerifier);
        }

        // progress implementation.
        if (builder.mode == 35 && builder.progressEnabled) {
            // Added as a network interceptor, so the body is wrapped with the listener as it comes
            // from the network, before any application interceptor sees the response.
            clientBuilder.addNetworkInterceptor(new okhttp3.Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response response = chain.proceed(chain.request());
                    return response.newBuilder()
                            .body(new ProgressResponseBody(response.body(), builder.progressListener))
                            .build();
                }
            });
        }

        // response converter
        if (builder.interceptors != null && !builder.interceptors.isEmpty()) {
            // Application interceptor. In list order, each Interceptor may replace the request
            // (returning null keeps the current one). Once the chain returns, each one then sees
            // the response, again in list order.
            clientBuilder.addInterceptor(new okhttp3.Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    try {
                        for (Object item : builder.interceptors) {
                            Interceptor interceptor = (Interceptor) item;
                            Request buildRequest = (Request) interceptor.convertRequest(request);
                            if (buildRequest != null) {
                                request = buildRequest;
                            }
                        }
                        Response response = chain.proceed(request);
                        for (Object item : builder.interceptors) {
                            Interceptor interceptor = (Interceptor) item;
                            interceptor.convertResponse(response);
                        }
                        builder.interceptors.clear();
                        return response;
                    } catch (Exception e) {
                        return chain.proceed(request);
                    }
                }
            });
        }

        client = clientBuilder.build();
    }

    public static Builder builder(Context context) {
        return new Builder<>(context);
    }

    /**
     * Start async download task.
     */
    public void enqueue() {
        // FORCE_NETWORK makes the response come from the network rather than from an HTTP cache.
        Request.Builder requestBuilder = new Request.Builder().url(config.url).cacheControl(CacheControl.FORCE_NETWORK);

        final File cache = config.file;
        // The sink below needs the parent directory. Precondition: file must be set and must have
        // a parent path, or getParentFile leads to a NullPointerException here.
        if (!cache.getParentFile().exists()) {
            cache.getParentFile().mkdirs();
        }
        final Call call;
        FormBody.Builder builder = new FormBody.Builder();
        // Form fields are collected only in mode 17; the common params are added after the
        // caller's own params.
        if (config.requestMode == 17) {
            if (config.params != null) {
                for (Map.Entry<String, String> e : config.params.entrySet()) {
                    builder.add(e.getKey(), e.getValue());
                }
            }
            if (config.commonParamsEnabled) {
                AccountHelper.addCommonParams(config.context, builder);
            }
        }

        // postStart fires before the call is queued, so the listener sees a start even if the
        // request fails at once.
        if (config.progressListener != null) {
            config.progressListener.postStart();
        }

        if (config.requestMode == 17) {
            // Mode 17 posts the form, which is empty when no params are set; any other mode sends
            // a GET and ignores params.
            call = client.newCall(requestBuilder.post(builder.build()).build());
        } else {
            call = client.newCall(requestBuilder.get().build());
        }

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure with no response is reported with code -4113 and the
                // exception message.
                if (config.progressListener != null) {
                    config.progressListener.postError(-4113, e.getMessage());
                    config.progressListener.postFinish();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Every status other than 200, including other 2xx codes, counts as an error. The
                // response is closed and its HTTP status is passed as the error code.
                int code = response == null ? -4113 : response.code();
                if (response == null || code != 200) {
                    if (response != null) {
                        response.close();
                    }
                    if (config.progressListener != null) {
                        config.progressListener.postError(code, "");
                        config.progressListener.postFinish();
                    }
                } else {
                    try {
                        // A custom ResponseWriter fully replaces the default copy into the file.
                        if (config.responseWriter != null) {
                            config.responseWriter.write(config.context, cache, response);
                        } else {
                            ResponseBody body = response.body();
                            // Streams the body straight into the file, overwriting any old
                            // content. The finally block closes the sink even if the copy fails.
                            BufferedSink bufferedSink = Okio.buffer(Okio.sink(cache));
                            try {
                                bufferedSink.writeAll(body.source());
                                bufferedSink.flush();
                            } finally {
                                if (bufferedSink != null) {
                                    bufferedSink.close();
                                }
                            }
                        }
                        if (config.progressListener != null) {
                            // With a parser, the listener gets the parse result; without one, it
                            // gets the File itself.
                            if (config.parser != null) {
                                Object result = config.parser.parse(false, "");
                                config.progressListener.postResult(result);
                            } else {
                                config.progressListener.postResult(config.file);
                            }
                            config.progressListener.postFinish();
                        }
                    } catch (IOException e) {
                        if (config.progressListener != null) {
                            config.progressListener.postError(50002, e.getMessage());
                            config.progressListener.postFinish();
                        }
                    } catch (ApiException e) {
                        ConfigSource.deleteFile(cache);
                        if (config.progressListener != null) {
                            config.progressListener.postError(-4115, e.getMessage());
                            config.progressListener.postFinish();
                        }
                    }
                }
            }
        });
        // The shared map does not exist until the first enqueue and is filled only after the call
        // is queued.
        if (clientCache == null) {
            clientCache = new HashMap<>();
        }
        clientCache.put(config.url, new WeakReference<Call>(call));
    }

    /**
     * Fluent configuration for HttpClient whose setters return the raw Builder. Fields without a
     * setter here (parser, params, interceptors, writer, verifier, mode, commonParamsEnabled) can
     * be set only from this package or from a subclass, and otherwise keep their defaults.
     */
    public static class Builder<E> {
        public File file;
        protected String url;
        protected Context context;
        // 35 allows progress reporting
        protected int mode = 35;
        protected long connectTimeout = 5000;
        protected long readTimeout = 300 * 1000;
        protected long writeTimeout = 300 * 1000;
        protected AsyncCallback progressListener;
        /**
         * Has an effect only together with mode 35, and only when build runs.
         */
        protected boolean progressEnabled;
        protected List<Interceptor> interceptors;
        protected javax.net.ssl.HostnameVerifier hostnameVerifier;
        protected ResultConverter<E> parser;
        protected HashMap<String, String> params;
        protected ResponseWriter responseWriter;
        // 17 sends params as a form body
        protected int requestMode = 17;
        protected boolean commonParamsEnabled = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setFile(File file) {
            this.file = file;
            return this;
        }

        public Builder setProgressListener(AsyncCallback listener) {
            this.progressListener = listener;
            return this;
        }

        public Builder setProgressEnabled(boolean enabled) {
            this.progressEnabled = enabled;
            return this;
        }

        /**
         * The client keeps this Builder itself. Timeouts, interceptors and the verifier are fixed
         * at this point, while url, file, params and listener are read again at enqueue.
         */
        public HttpClient build() {
            return new HttpClient(this);
        }

        /**
         * Only 17 selects a form POST; any other value results in a GET.
         */
        public Builder setRequestMode(int mode) {
            requestMode = mode;
            return this;
        }
    }
}
