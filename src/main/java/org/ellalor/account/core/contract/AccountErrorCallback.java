package org.ellalor.account.core.contract;

import android.content.Context;

/**
 * Receives account errors and messages; -4116 carries a text for the user.
 */
public interface AccountErrorCallback {
    void onError(Context context, int error, String errorMessage);

    void onClosed();

    default void handleError(Context context, int error, String errorMessage) {
        onError(context, error, errorMessage);
    }

    default void report(Context context, int error, String errorMessage) {
        onError(context, error, errorMessage);
    }

    default void showError(Context context, int error, String errorMessage) {
        onError(context, error, errorMessage);
    }

    default void showMessage(Context context, int error, String errorMessage) {
        onError(context, error, errorMessage);
    }

    default void showToast(Context context, int error, String errorMessage) {
        onError(context, error, errorMessage);
    }

    default void onNotify(Context context, int error, String errorMessage) {
        onError(context, error, errorMessage);
    }

    default void onLogout() {
        onClosed();
    }
}
