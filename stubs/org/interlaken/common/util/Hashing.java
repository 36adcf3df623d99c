// Stand-in for the maker's interlaken SDK: MD5 hex of a string (cache file names).
package org.interlaken.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Hashing {
    public static String hash(String key) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            return org.interlaken.common.utils.Hashing.toHex(d);
        } catch (Exception e) {
            return String.valueOf(key.hashCode());
        }
    }
}
