// Stand-in for the maker's interlaken SDK: salted SHA-256, hex form, quiet close, open a URL in the browser.
package org.interlaken.common.f;

import android.content.Context;

import org.interlaken.common.utils.BrowserUtils;
import org.interlaken.common.utils.Hashing;
import org.interlaken.common.utils.IoUtils;

import java.io.Closeable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class ab {
    /** SHA-256 of salt followed by the input. */
    public static byte[] a(String input, String salt) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(salt.getBytes(StandardCharsets.UTF_8));
            return md.digest(input.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String a(byte[] bytes) {
        return Hashing.toHex(bytes);
    }

    public static void a(Closeable c) {
        IoUtils.closeQuietly(c);
    }

    public static boolean b(Context context, String url) {
        return BrowserUtils.openUrl(context, url);
    }
}
