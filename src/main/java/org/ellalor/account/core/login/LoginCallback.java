/*
 * Callback through which provider auth helpers report steps, tokens and failures.
 */
package org.ellalor.account.core.login;

public interface LoginCallback {

    void onStep(int step);

    void onResult(int step, String token);

    void onFailure(int code, String msg);
}
