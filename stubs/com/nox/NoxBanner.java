// Stand-in for the maker's nox update SDK: takes the banner provider update notices would use; the
// stand-in posts no banner notices, so nothing reads it.
package com.nox;

import android.content.Context;

public class NoxBanner {
    public static void init(Context context, BannerProvider bannerProvider) {
    }
}
