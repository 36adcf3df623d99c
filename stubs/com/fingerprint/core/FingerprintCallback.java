// Stand-in for the maker's fingerprint SDK: the result callback of FingerprintHelper.
package com.fingerprint.core;

public interface FingerprintCallback {

    void onFingerprintSuccess();

    void onFingerprintError(int messageId);
}
