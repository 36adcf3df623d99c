// Stand-in for the maker's lausanne SDK: the request key of the app's servers (the stand-ins share it).
package org.lausanne;

import android.content.Context;

import org.interlaken.common.utils.Hashing;

import java.nio.charset.StandardCharsets;

public class Lausanne {
    private static final Lausanne INSTANCE = new Lausanne();

    public static void init(Context context) {
    }

    public static Lausanne getInstance() {
        return INSTANCE;
    }

    public byte[] getKeyBytes() {
        return Hashing.getKey().getBytes(StandardCharsets.UTF_8);
    }
}
