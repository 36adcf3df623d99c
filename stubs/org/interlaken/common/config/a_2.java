// Stand-in for the maker's interlaken SDK: config read from a .prop asset file (key=value lines).
package org.interlaken.common.config;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class a_2 {
    private volatile Properties props = new Properties();

    public a_2(Context c, String propName) {
        this(c, propName, "utf-8");
    }

    public a_2(Context c, String propName, String charset) {
        props = load(c, propName, charset);
    }

    protected void reloadProp(Context c, String propName) {
        props = load(c, propName, "utf-8");
    }

    /** An updated copy in the app's files dir (see FileUpdater) wins over the shipped asset. */
    static Properties load(Context c, String propName, String charset) {
        Properties p = new Properties();
        File updated = new File(c.getFilesDir(), propName);
        try (InputStream in = updated.isFile() ? new FileInputStream(updated) : c.getAssets().open(propName)) {
            p.load(new InputStreamReader(in, charset));
        } catch (Exception e) {
            // a missing file leaves every key unset, so callers get their fallbacks
        }
        return p;
    }

    public String get(String key) {
        return props.getProperty(key);
    }

    public String get(String key, String def) {
        return props.getProperty(key, def);
    }

    public int getInt(String key, int def) {
        try {
            return Integer.parseInt(props.getProperty(key).trim());
        } catch (Exception e) {
            return def;
        }
    }

    public long getLong(String key, long def) {
        try {
            return Long.parseLong(props.getProperty(key).trim());
        } catch (Exception e) {
            return def;
        }
    }
}
