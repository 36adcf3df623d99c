package org.ellalor.account.net.api;

/**
 * Runs one request: callers fill the builder it hands out, then call execute.
 */
public interface RequestHost {
    RequestBuilder createBuilder();

    void execute();
}
