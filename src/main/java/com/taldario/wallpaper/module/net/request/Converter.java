/*
 * Two-way transform: encode takes and returns T, and decode takes and returns E.
 */
package com.taldario.wallpaper.module.net.request;

public interface Converter<E, T> {
    T encode(T source);

    E decode(E source);
}
