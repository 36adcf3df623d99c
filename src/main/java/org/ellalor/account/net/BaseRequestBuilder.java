package org.ellalor.account.net;

import java.util.ArrayList;
import java.util.List;
import org.ellalor.account.net.api.Interceptor;
import org.ellalor.account.net.api.RequestBuilder;
import org.ellalor.account.net.api.RequestHost;
import org.ellalor.account.net.api.ResultConverter;
import org.ellalor.account.net.callback.RequestCallback;

/**
 * The fields of one request; the host reads them when it executes.
 */
public abstract class BaseRequestBuilder<B> implements RequestBuilder<B> {
    protected final RequestHost host;
    protected String url;
    protected int method = 34;
    protected B body;
    protected RequestCallback callback;
    protected ResultConverter converter;
    protected List<Interceptor> interceptors = new ArrayList<>();

    public BaseRequestBuilder(RequestHost host) {
        this.host = host;
    }
}
