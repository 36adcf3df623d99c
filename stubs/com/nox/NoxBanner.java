// Stand-in for the maker's nox update SDK: holds the banner provider update notices use.
package com.nox;

import android.content.Context;

public class NoxBanner {
    private static BannerProvider provider;

    public static void init(Context context, BannerProvider bannerProvider) {
        provider = bannerProvider;
    }
}
