package org.ellalor.account.net.api;

import org.ellalor.account.net.ApiException;

/**
 * Turns the response text into the result handed to the callback.
 */
public interface ResultConverter<T> {
    T parse(boolean fromCache, String result) throws ApiException;
}
