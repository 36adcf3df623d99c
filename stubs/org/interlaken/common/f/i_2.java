// Stand-in for the maker's interlaken SDK: MD5 hex of a string, and the salt passwords are hashed with.
package org.interlaken.common.f;

import org.interlaken.common.util.Hashing;

public class i_2 {
    public static String a() {
        return "locker-pw-salt";
    }

    public static String a(String s) {
        return Hashing.hash(s);
    }
}
