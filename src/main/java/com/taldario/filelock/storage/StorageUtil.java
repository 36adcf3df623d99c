/*
 * Holds static helpers for vault storage. They flatten a file's folder, relative to a storage
 * root, into one token and reversibly scramble names with XOR plus URL-safe Base64. They also take
 * the last segment of a path and format byte counts for display. encodeName and decodeName share
 * encryptName, whose XOR undoes itself, so decodeName(encodeName(s)) returns s.
 */
package com.taldario.filelock.storage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

import org.interlaken.common.f.al;

public class StorageUtil {

    /**
     * Replaces each separator in getRelativePath output so nested folders become one name;
     * escapedSeparatorToken is the same token backslash-escaped for regex use.
     */
    public static String separatorToken = "&-*-&";
    public static String escapedSeparatorToken = "\\&\\-\\*\\-\\&";

    public static String getRelativePath(String primaryStorage, File file) {
        if (primaryStorage == null || file == null) {
            return null;
        }
        File parent = file.getParentFile();
        if (parent == null) {
            return null;
        }
        String path;
        // Example: root /storage/emulated/0 and file /storage/emulated/0/DCIM/a.jpg give /DCIM,
        // which becomes &-*-&DCIM.
        String relativePath = parent.getAbsolutePath().replace(primaryStorage, "");
        if (relativePath.toString().equals("")) {
            // A file directly in the root takes the root's last segment, here 0.
            String[] parts = primaryStorage.split(File.separator);
            path = parts[parts.length - 1];
        } else {
            path = relativePath.replaceAll(File.separator, separatorToken);
        }
        return path;
    }

    public static String decodeName(Context context, String content) {
        try {
            byte[] data = Base64.decode(content, Base64.URL_SAFE);
            if (data == null) {
                return null;
            }
            // XOR is its own inverse, so decoding reuses the routine that encoded.
            data = encryptName(context, data);
            return new String(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static String encodeName(Context context, String text) {
        try {
            byte[] data = text.getBytes("utf-8");
            if (data == null) {
                return null;
            }

            data = encryptName(context, data);

            // URL_SAFE keeps / and + out of the text, and trim drops the trailing newline these
            // flags add.
            return Base64.encodeToString(data, Base64.URL_SAFE).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // XORs the data with every byte of the lock key in turn
    private static byte[] encryptName(Context context, byte[] data) throws UnsupportedEncodingException {
        // Applying every key byte in turn equals one XOR with all key bytes combined.
        String key = getLockKey(context);
        byte[] bs = key.getBytes("utf-8");
        for (byte b : bs) {
            data = xor(data, b);
        }
        return data;
    }

    private static byte[] xor(byte[] data, byte keyByte) {
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            int b = data[i] ^ keyByte;
            result[i] = (byte) b;
        }
        return result;
    }

    private static String getLockKey(Context context) {
        String classPath = al.b(context);
        if (classPath != null && classPath.length() > 0) {
            // Uses al.b(context) without its first and last characters, with a fixed fallback when
            // that value is null or empty.
            return classPath.substring(1, classPath.length() - 1);
        }
        return "SUPER_LOCK_KEY";
    }

    /**
     * Examples: /a/b/ with ignoreLastSlash gives b, /a gives a, / stays /, and a/ without
     * ignoreLastSlash gives an empty string.
     */
    public static String getLastPathSegment(String path, boolean ignoreLastSlash) {
        int last = path.lastIndexOf('/');
        if (last == -1 || TextUtils.equals(path, "/")) {
            return path;
        }
        if (last == 0 && path.length() > 1) {
            return path.substring(1);
        }
        if (last == path.length() - 1 && ignoreLastSlash) {
            return getLastPathSegment(path.substring(0, path.length() - 1), ignoreLastSlash);
        }
        return path.substring(last + 1);
    }

    /**
     * Divides by 1024 while the value exceeds 900, so 950 bytes becomes 0.93KB, 1536 becomes
     * 1.50KB and 500 stays 500B. Values from 100 print with no decimals and smaller ones with two,
     * using the default locale's separator.
     */
    public static String formatSize(long val) {
        float result = val;
        String suffix = "B";
        if (result > 900) {
            suffix = "KB";
            result = result / 1024;
        }
        if (result > 900) {
            suffix = "MB";
            result = result / 1024;
        }
        if (result > 900) {
            suffix = "GB";
            result = result / 1024;
        }
        if (result > 900) {
            suffix = "TB";
            result = result / 1024;
        }
        if (result > 900) {
            suffix = "PB";
            result = result / 1024;
        }
        Locale locale = Locale.getDefault();
        String value;
        if (result < 1) {
            value = String.format(locale, "%.2f", result);
        } else if (result < 10) {
            value = String.format(locale, "%.2f", result);
        } else if (result < 100) {
            value = String.format(locale, "%.2f", result);
        } else {
            value = String.format(locale, "%.0f", result);
        }
        return value + suffix;
    }

}
