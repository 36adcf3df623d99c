package org.ellalor.account.core.exception;

/**
 * A sign-in method that cannot be made, with its code.
 */
public class AccountException extends Exception {
    private final int code;

    public AccountException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
