package org.ellalor.account.net;

import android.content.Context;

import h.ab;
import h.ac;
import h.t;
import h.w;
import h.z;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import org.interlaken.common.utils.ConfigSource;
import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.account.net.api.Interceptor;
import org.ellalor.account.net.api.ResultConverter;

/**
 * Http client that downloads to a file, with optional progress reporting and interceptors.
 */
public class HttpClient<T> {

    private w client;
    private Builder<T> config;
    /**
     * Keyed by URL, so a later enqueue of the same URL replaces the entry. Weak references let
     * finished calls be collected.
     */
    static HashMap<String, WeakReference<h.e_2>> clientCache;

    /**
     * config holds the Builder itself, so changes made to it after build are still seen by
     * enqueue.
     */
    private HttpClient(final Builder builder) {
        config = builder;
        LogInterceptor logger = new LogInterceptor();
        logger.setLevel(LogInterceptor.Level.NONE);
        w.a_2 clientBuilder = new w.a_2();
        clientBuilder.a(builder.connectTimeout, TimeUnit.MILLISECONDS)
                .c(builder.writeTimeout, TimeUnit.MILLISECONDS)
                .b(builder.readTimeout, TimeUnit.MILLISECONDS)
                .a(logger);

        // hostname verify.
        if (builder.hostnameVerifier != null) {
            clientBuilder.a(builder.hostnameVerifier);
        }

        // progress implementation.
        if (builder.mode == 35 && builder.progressEnabled) {
            clientBuilder.b(new t() {
                @Override
                public ab a(t.a_2 chain) throws IOException {
                    // Wraps the body in ProgressResponseBody, so progressListener sees bytes as
                    // the file is written.
                    ab response = chain.a(chain.a());
                    return response.i()
                            .a(new ProgressResponseBody(response.h(), builder.progressListener))
                            .a();
                }
            });
        }

        // response converter
        if (builder.interceptors != null && !builder.interceptors.isEmpty()) {
            // Interceptors run in list order on the request; each may return a replacement, and
            // null keeps the current request.
            clientBuilder.a(new t() {
                @Override
                public ab a(t.a_2 chain) throws IOException {
                    z request = chain.a();
                    try {
                        for (Object item : builder.interceptors) {
                            Interceptor interceptor = (Interceptor) item;
                            z buildRequest = (z) interceptor.convertRequest(request);
                            if (buildRequest != null) {
                                request = buildRequest;
                            }
                        }
                        ab response = chain.a(request);
                        for (Object item : builder.interceptors) {
                            Interceptor interceptor = (Interceptor) item;
                            interceptor.convertResponse(response);
                        }
                        // Cleared after the first pass that succeeds, so the interceptors apply to
                        // one exchange only. A Builder reused later has none left.
                        builder.interceptors.clear();
                        return response;
                    } catch (Exception e) {
                        // On any interceptor exception, the chain proceeds with the request built
                        // so far and the list is kept.
                        return chain.a(request);
                    }
                }
            });
        }

        client = clientBuilder.a();
    }

    public static Builder builder(Context context) {
        return new Builder<>(context);
    }

    /**
     * Start async download task.
     */
    public void enqueue() {
        z.a_2 requestBuilder = new z.a_2().a(config.url).a(h.d_2.a);

        // config.file must be set before enqueue; missing parent directories are created first.
        final File cache = config.file;
        if (!cache.getParentFile().exists()) {
            cache.getParentFile().mkdirs();
        }
        final h.e_2 call;
        h.p.a_2 builder = new h.p.a_2();
        // Only mode 17 collects params and the common params; other modes send neither.
        if (config.requestMode == 17) {
            if (config.params != null) {
                for (Map.Entry<String, String> e : config.params.entrySet()) {
                    builder.a(e.getKey(), e.getValue());
                }
            }
            if (config.commonParamsEnabled) {
                AccountHelper.addCommonParams(config.context, builder);
            }
        }

        // postStart runs before the call is queued.
        if (config.progressListener != null) {
            config.progressListener.postStart();
        }

        if (config.requestMode == 17) {
            call = client.a(requestBuilder.a(builder.a()).b());
        } else {
            call = client.a(requestBuilder.a().b());
        }

        // Each caught outcome below reports one postError or postResult, followed by postFinish,
        // when a listener is set.
        call.a(new h.f_2() {
            @Override
            public void a(h.e_2 call, IOException e) {
                if (config.progressListener != null) {
                    // Transport failures report -4113.
                    config.progressListener.postError(-4113, e.getMessage());
                    config.progressListener.postFinish();
                }
            }

            @Override
            public void a(h.e_2 call, ab response) throws IOException {
                // Any status other than 200, including other 2xx codes, is an error. A null
                // response reports -4113, like a transport failure.
                int code = response == null ? -4113 : response.c();
                if (response == null || code != 200) {
                    if (config.progressListener != null) {
                        config.progressListener.postError(code, "");
                        config.progressListener.postFinish();
                    }
                } else {
                    try {
                        if (config.responseWriter != null) {
                            // A custom writer takes over writing the file entirely.
                            config.responseWriter.write(config.context, cache, response);
                        } else {
                            ac body = response.h();
                            i.d_2 bufferedSink = i.m.a(i.m.b(cache));
                            bufferedSink.a(i.m.a(body.c()));
                            bufferedSink.flush();
                            if (bufferedSink != null) {
                                bufferedSink.close();
                            }
                        }
                        if (config.progressListener != null) {
                            if (config.parser != null) {
                                Object result = config.parser.parse(false, "");
                                config.progressListener.postResult(result);
                            } else {
                                // Without a parser, the result is the downloaded File.
                                config.progressListener.postResult(config.file);
                            }
                            config.progressListener.postFinish();
                        }
                    } catch (IOException e) {
                        if (config.progressListener != null) {
                            // Write failures report code 50002.
                            config.progressListener.postError(50002, e.getMessage());
                            config.progressListener.postFinish();
                        }
                    } catch (ApiException e) {
                        // A parser failure deletes the downloaded file before -4115 is reported.
                        ConfigSource.delete(cache);
                        if (config.progressListener != null) {
                            config.progressListener.postError(-4115, e.getMessage());
                            config.progressListener.postFinish();
                        }
                    }
                }
            }
        });
        // Created lazily on first enqueue; the entry is stored after the call is queued.
        if (clientCache == null) {
            clientCache = new HashMap<>();
        }
        clientCache.put(config.url, new WeakReference<h.e_2>(call));
    }

    public static class Builder<E> {
        public File file;
        protected String url;
        protected Context context;
        // 35 allows progress reporting
        protected int mode = 35;
        /**
         * Timeouts are in milliseconds: 5 s to connect, and 300 000 ms (5 min) to read and to
         * write.
         */
        protected long connectTimeout = 5000;
        protected long readTimeout = 300 * 1000;
        protected long writeTimeout = 300 * 1000;
        protected AsyncCallback progressListener;
        protected boolean progressEnabled;
        protected List<Interceptor> interceptors;
        protected javax.net.ssl.HostnameVerifier hostnameVerifier;
        protected ResultConverter<E> parser;
        protected HashMap<String, String> params;
        protected ResponseWriter responseWriter;
        // 17 sends params as a form body
        protected int requestMode = 17;
        protected boolean commonParamsEnabled = true;

        /**
         * The context is stored as given, unlike the parsers, which keep the application context.
         */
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
         * Each build makes a separate client. The interceptor list is shared with this Builder,
         * not copied.
         */
        public HttpClient build() {
            return new HttpClient(this);
        }

        /**
         * Only 17 adds params in enqueue.
         */
        public Builder setRequestMode(int mode) {
            requestMode = mode;
            return this;
        }
    }
}
