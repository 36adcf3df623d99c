/*
 * Pairs a bitmap with its key; setEntry overwrites both and leaves source untouched.
 */
package org.solrirel.searchbrowser;

import android.graphics.Bitmap;

public class CachedIcon {
    String key;
    Bitmap bitmap;
    String source = null;

    void setEntry(String key, Bitmap bitmap) {
        this.key = key;
        this.bitmap = bitmap;
    }
}
