package org.ellalor.account.core.auth;

import org.ellalor.account.core.model.AccountInfo;

/**
 * Follows one sign-in: a step starts (the type signing in), the provider's screen is dismissed,
 * then success with the account, an error with its code, or a cancelled step.
 */
public interface LoginStateListener {
    void onStepStart(int type);

    void onDismiss();

    void onError(int code, String message);

    void onSuccess(AccountInfo account);

    void onStepCancel(int type);
}
