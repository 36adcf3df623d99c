/*
 * Closes an asset stream by invoking its finalize method through reflection, returning true only
 * when that call succeeds.
 */
package com.taldario.util;

import android.content.res.AssetManager;

import java.io.InputStream;
import java.lang.reflect.Method;

public class StreamUtils {
    public static boolean closeAssetStream(InputStream stream) {
        if (stream == null) {
            return false;
        }
        // A null stream or any other stream type returns false without being touched.
        if (!(stream instanceof AssetManager.AssetInputStream)) {
            return false;
        }
        try {
            Method finalizeMethod = AssetManager.AssetInputStream.class.getDeclaredMethod("finalize");
            if (finalizeMethod != null) {
                // finalize is not public, so it must be made accessible before invoke; any
                // reflection failure is swallowed and gives false.
                finalizeMethod.setAccessible(true);
                finalizeMethod.invoke(stream);
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
