package org.ellalor.account.net.api;

import org.ellalor.account.net.callback.RequestCallback;

/**
 * Describes one request of a RequestHost; build() hands the host back to execute it.
 */
public interface RequestBuilder<B> {
    RequestBuilder withMethod(int method);

    RequestBuilder withUrl(String url);

    RequestBuilder withCallback(RequestCallback callback);

    RequestBuilder setBody(B body);

    RequestBuilder addInterceptor(Interceptor interceptor);

    RequestBuilder setConverter(ResultConverter converter);

    RequestHost getHost();

    default RequestHost build() {
        return getHost();
    }
}
