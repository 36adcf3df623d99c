/*
 * Handle for one request: run it, cancel it, or get a builder typed on T.
 */
package com.taldario.wallpaper.module.net.request;

public interface Request<T> {

    void execute();

    void cancel();

    RequestBuilder<T> newBuilder();
}
