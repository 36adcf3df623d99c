// Stand-in for the maker's interlaken SDK: request cipher and its text form (see CipherUtils), quiet close.
package org.interlaken.common.utils;

import java.io.Closeable;

public class CommonUtils {
    public static String encrypt(String plain, String key) {
        return CipherUtils.encrypt(plain, key);
    }

    public static String encode(String cipherText) {
        return CipherUtils.encode(cipherText);
    }

    public static void closeQuietly(Closeable c) {
        IoUtils.closeQuietly(c);
    }
}
