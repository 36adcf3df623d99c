/*
 * Builds, once per process, two hidden folder names derived from the app's package name and places
 * them under storage paths. The constructor encodes the package name with StorageUtil.encodeName
 * and prefixes al.b(context). It then cuts two overlapping substrings, runs each through
 * encodeName, hashName and sanitizeName, and adds a leading dot. matchSuffix finds which entry of
 * StorageUtils.getStoragePaths a path contains, and getPrimaryDir and getSecondaryDir join such an
 * entry with a folder name.
 */
package com.taldario.filelock.storage;

import android.content.Context;
import android.text.TextUtils;

import com.taldario.filelock.storage2.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.interlaken.common.f.al;
import org.interlaken.common.f.i_2;

public class LockPathManager {

    private static LockPathManager instance;
    private String primaryDirName;
    private String secondaryDirName;
    private ArrayList<String> suffixes;

    /**
     * Synchronized lazy singleton; only the Context from the first call is ever used.
     */
    public static synchronized LockPathManager getInstance(Context context) {
        if (instance == null) {
            instance = new LockPathManager(context);
        }
        return instance;
    }

    private LockPathManager(Context context) {
        // Hidden folder names are derived from the encoded package name
        String packageName = StorageUtil.encodeName(context, context.getPackageName());
        String primary = al.b(context) + packageName;
        // Any exception, such as a substring on a string too short for the cut, is caught and
        // leaves the remaining fields null, so the getters then return null.
        try {
            if (primary != null && primary.length() > 0) {
                primaryDirName = "." + hashName(context, StorageUtil.encodeName(context, primary.substring(2, primary.length() - 3)));
                secondaryDirName = "." + hashName(context, StorageUtil.encodeName(context, primary.substring(3, primary.length() - 4)));
                suffixes = StorageUtils.getStoragePaths(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first entry contained anywhere in path, so list order decides when several
     * match; null on missing data or no match.
     */
    public String matchSuffix(String path) {
        if (suffixes == null || suffixes.isEmpty() || TextUtils.isEmpty(path)) {
            return null;
        }
        for (String sf : suffixes) {
            if (path.contains(sf)) {
                return sf;
            }
        }
        return null;
    }

    public List<String> getSuffixes() {
        return suffixes;
    }

    public File getPrimaryDir(String suffix) {
        if (TextUtils.isEmpty(suffix) || TextUtils.isEmpty(primaryDirName)) {
            return null;
        }
        return new File(suffix, primaryDirName);
    }

    public File getSecondaryDir(String suffix) {
        if (TextUtils.isEmpty(suffix) || TextUtils.isEmpty(secondaryDirName)) {
            return null;
        }
        return new File(suffix, secondaryDirName);
    }

    private String hashName(Context context, String path) {
        StringBuilder builder = new StringBuilder(path);
        builder.append(al.b(context));
        String hash = i_2.a(builder.toString());
        // Keeps the 16 characters at indices 8 to 23 of the i_2.a result; a shorter result throws,
        // and the constructor catches it.
        return !TextUtils.isEmpty(hash) ? sanitizeName(hash.substring(8, 24)) : null;
    }

    // Prefers the letters of the name, padded with digits when there are too few
    private String sanitizeName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        } else if (TextUtils.isDigitsOnly(name)) {
            // An all-digit name is cut to its first 7 characters.
            return name.substring(0, 7);
        } else {
            String letters = name.replaceAll("[^(A-Za-z)]", "");
            String digits = name.replaceAll("[(A-Za-z)]", "");
            // Example: 1a2345678901b234 leaves letters ab, fewer than 5, so the first four of
            // digits 12345678901234 are added, giving ab1234.
            return letters.length() < 5 ? letters + digits.substring(0, 4) : letters;
        }
    }

}
