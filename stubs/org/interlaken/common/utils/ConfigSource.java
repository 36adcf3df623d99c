// Stand-in for the maker's interlaken SDK: data files shipped in assets, and file removal.
package org.interlaken.common.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ConfigSource {
    public static InputStream openStream(Context context, String name) throws IOException {
        return context.getAssets().open(name);
    }

    public static boolean delete(File file) {
        return file != null && file.delete();
    }
}
