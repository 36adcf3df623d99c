// Stand-in for the maker's interlaken SDK: request cipher and its text form (see CipherUtils).
package org.interlaken.common.crypto;

import org.interlaken.common.utils.CipherUtils;

public class StringCodec {
    public static String encrypt(String plain, String key) {
        return CipherUtils.encrypt(plain, key);
    }

    public static String encode(String cipherText) {
        return CipherUtils.encode(cipherText);
    }
}
