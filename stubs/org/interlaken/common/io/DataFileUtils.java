// Stand-in for the maker's interlaken SDK: data files shipped in assets.
package org.interlaken.common.io;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class DataFileUtils {
    public static InputStream openStream(Context context, String name) throws IOException {
        return context.getAssets().open(name);
    }
}
