/*
 * No-op RequestCallback for callers that start a request but ignore its events and result.
 */
package org.ellalor.account.net;

import org.ellalor.account.net.callback.RequestCallback;

public class EmptyCallback<T> implements RequestCallback<T> {

    @Override
    public void onStart() {}

    @Override
    public void onError(int errCode, String errMsg) {}

    @Override
    public void onSuccess(T result) {}

    @Override
    public void onFinish() {}
}
