/*
 * Loads a properties file once at construction through ConfigSource and serves typed lookups from
 * the resulting Properties map. If the file cannot be opened or parsed, the exception is
 * swallowed, and lookups on keys that were not loaded fall back to their defaults or return null.
 */
package org.ellalor.game.jackpot.config;

import android.content.Context;
import android.text.TextUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import org.apache.commons.io.IOUtils;
import org.interlaken.common.io.ConfigSource;

public class ConfigReader {

    protected final Properties properties = new Properties();

    protected ConfigReader(Context context, String path) {
        load(context, path);
    }

    private void load(Context context, String path) {
        load(context, path, null);
    }

    /**
     * When charset is null or empty, Properties.load reads the raw stream as ISO-8859-1; otherwise
     * the bytes are decoded with the named charset.
     */
    private void load(Context context, String path, String charset) {
        InputStream inputStream = null;
        try {
            inputStream = ConfigSource.open(context, path);
            if (TextUtils.isEmpty(charset)) {
                properties.load(inputStream);
            } else {
                properties.load(new InputStreamReader(inputStream, charset));
            }
        } catch (Exception e) {
            // Ignore
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }


    /**
     * A missing key yields the default's string form, which parses back to defaultValue; a present
     * but non-numeric value such as "12a" throws, and defaultValue is returned as well.
     */
    public int getInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(properties.getProperty(key, String.valueOf(defaultValue)));
        } catch (Exception e) {
            // Ignore
        }
        return defaultValue;
    }

    public String getString(String key) {
        return properties.getProperty(key);
    }
}
