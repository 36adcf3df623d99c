/*
 * Checked exception carrying an integer error code with its message, returned by getErrorCode.
 */
package org.ellalor.account.net;

public class ApiException extends Exception {
    private int errorCode;

    public ApiException(int errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
