package com.taldario.wallpaper.module.net;

/**
 * Sees a request before it is sent and the body text before it is parsed; returning null keeps
 * the original.
 */
public interface HttpInterceptor<R> {
    String interceptResponse(String responseBody);

    R interceptRequest(R request);
}
