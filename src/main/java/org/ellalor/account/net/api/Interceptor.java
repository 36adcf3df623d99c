package org.ellalor.account.net.api;

/**
 * Sees each request before it is sent and the response after it arrives. A null from
 * convertRequest keeps the current request.
 */
public interface Interceptor {
    Object convertRequest(Object request) throws Exception;

    Object convertResponse(Object response) throws Exception;
}
