// Stands in for the hb plug-in framework's second manifest reader: retries with the metadata flag only.
package com.hb.resolver;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meldelia.PluginParser;

public class FallbackPackageInfoResolver extends PackageInfoResolver {
    @Override
    public PackageInfo resolve(Context context, PluginParser parser) {
        return context.getPackageManager().getPackageArchiveInfo(parser.getFilePath(), PackageManager.GET_META_DATA);
    }
}
