// Stands in for the hb plug-in framework's registry of provider authorities that plug-ins may reach.
package com.hb.util;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class AuthorityHelper {
    private static final Set<String> registered = new HashSet<>();

    public static synchronized void register(Context context, String packageName) {
        registered.add(packageName);
    }
}
