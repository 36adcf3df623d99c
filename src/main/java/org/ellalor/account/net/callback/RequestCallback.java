package org.ellalor.account.net.callback;

/**
 * Events of one request, delivered on the main thread: onStart, then onSuccess or onError, then
 * onFinish. Each has an empty default, so callers override only what they need.
 */
public interface RequestCallback<T> {
    default void onStart() {
    }

    default void onSuccess(T result) {
    }

    default void onError(int code, String message) {
    }

    default void onFinish() {
    }

    default void onCancel() {
    }

    default void onComplete() {
    }
}
