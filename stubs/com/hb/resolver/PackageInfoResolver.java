// Stands in for the hb plug-in framework's manifest reader: the plug-in APK's package info through the package manager.
package com.hb.resolver;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meldelia.PluginParser;

public class PackageInfoResolver {
    protected static final int FLAGS = PackageManager.GET_ACTIVITIES | PackageManager.GET_RECEIVERS
            | PackageManager.GET_SERVICES | PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA;

    public PackageInfo resolve(Context context, PluginParser parser) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(parser.getFilePath(), FLAGS);
        if (info != null && info.applicationInfo != null) {
            info.applicationInfo.sourceDir = parser.getFilePath();
            info.applicationInfo.publicSourceDir = parser.getFilePath();
        }
        return info;
    }
}
