// Stand-in for the maker's interlaken SDK: decoder of hidden strings; it hands the bytes back undecoded, one char per byte.
package org.interlaken.common.e;

import java.nio.charset.StandardCharsets;

public class ByteDecoder {
    public static String decode(byte[] data) {
        return new String(data, StandardCharsets.ISO_8859_1);
    }
}
