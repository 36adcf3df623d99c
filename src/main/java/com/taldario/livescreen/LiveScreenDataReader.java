/*
 * Loads the list of live screens by opening the compressed data file, inflating it, joining its
 * text lines into one string and handing that string to the JSON parser.
 */
package com.taldario.livescreen;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.zip.InflaterInputStream;

import org.interlaken.common.utils.ConfigSource;
import org.interlaken.common.utils.IoUtils;

/**
 * Reads the live screens available to show from a compressed local data file.
 */
public class LiveScreenDataReader {
    /**
     * Returns null when the file can't be opened or read, or when the parser fails or gets empty
     * text; exceptions are printed, not thrown.
     */
    public static List<LiveScreenInfo> loadList(Context context) {
        InputStream compressedStream = null;
        InputStream inflaterInputStream = null;
        BufferedReader bufferedReader = null;
        List<LiveScreenInfo> list = null;
        try {
            // Load all configs from the compressed data file
            compressedStream = ConfigSource.openStream(context, "l_s.dat");
            inflaterInputStream = new InflaterInputStream(compressedStream);
            bufferedReader = new BufferedReader(new InputStreamReader(inflaterInputStream));

            StringBuilder sb = new StringBuilder();
            // Lines are appended without separators, so the parser sees the whole file as one
            // line.
            while (bufferedReader.ready()) {
                sb.append(bufferedReader.readLine());
            }
            list = LiveScreenJsonParser.parse(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(compressedStream);
            IoUtils.closeQuietly(inflaterInputStream);
            IoUtils.closeQuietly(bufferedReader);
        }
        return list;
    }
}
