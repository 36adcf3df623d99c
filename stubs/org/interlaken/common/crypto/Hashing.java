// Stand-in for the maker's interlaken SDK: the key the request ciphers use.
package org.interlaken.common.crypto;

public class Hashing {
    public static String getKey() {
        return org.interlaken.common.utils.Hashing.getKey();
    }
}
