/*
 * Fluent setup for a request. Each setter returns a builder so calls can chain, and build() gives
 * the Request. The returns are raw types, so the REQUEST type is lost after the first call.
 */
package com.taldario.wallpaper.module.net.request;

public interface RequestBuilder<REQUEST> {

    RequestBuilder setRequest(REQUEST request);

    RequestBuilder setUrl(String url);

    RequestBuilder setCallback(Callback callback);

    RequestBuilder setRetryCount(int retryCount);

    RequestBuilder setConverter(Converter converter);

    RequestBuilder setParser(Parser parser);

    Request build();
}
