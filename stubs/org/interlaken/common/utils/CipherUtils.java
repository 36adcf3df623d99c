// Stand-in for the maker's interlaken SDK: request cipher (UTF-8 bytes XOR the key; one char per byte) and its Base64 form.
package org.interlaken.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class CipherUtils {
    public static String encrypt(String plain, String key) {
        return new String(xor(plain.getBytes(StandardCharsets.UTF_8), key), StandardCharsets.ISO_8859_1);
    }

    public static String encode(String cipherText) {
        return Base64.encodeToString(cipherText.getBytes(StandardCharsets.ISO_8859_1), Base64.NO_WRAP);
    }

    /** Reverse of encode(encrypt(plain, key)); the server stand-ins read requests with it. */
    public static String decode(String encoded, String key) {
        byte[] cipher = Base64.decode(encoded, Base64.NO_WRAP);
        return new String(xor(cipher, key), StandardCharsets.UTF_8);
    }

    private static byte[] xor(byte[] data, String key) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ k[i % k.length]);
        }
        return out;
    }
}
