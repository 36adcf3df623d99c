package org.ellalor.account.net;

import org.ellalor.account.net.api.RequestBuilder;
import org.ellalor.account.net.api.RequestHost;

/**
 * A request host whose body type is B.
 */
public abstract class BaseHttpTask<B> implements RequestHost {
    @Override
    public abstract RequestBuilder<B> createBuilder();

    @Override
    public abstract void execute();
}
