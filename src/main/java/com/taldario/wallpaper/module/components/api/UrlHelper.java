/*
 * Builds the strings used to reach the wallpaper service. The search URL comes from AppConfig's
 * base URL plus an empty "q" parameter. The page query string joins the common query from
 * CommonParams with a density level, the paging values and five blank fields. getDensityLevel maps
 * screen density to a level from 1 to 5 for that query. encodeUrl turns any string into an
 * encrypted, URL-safe form. No state is kept between calls.
 */
package com.taldario.wallpaper.module.components.api;

import android.content.Context;
import android.util.DisplayMetrics;

import com.taldario.wallpaper.module.components.config.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import org.interlaken.common.utils.CommonParams;
import org.interlaken.common.utils.CryptoUtils;
import org.interlaken.common.utils.Hashing;

public class UrlHelper {

    public static class SearchUrlBuilder {

        public static String buildSearchUrl(Context context) {
            // AppConfig picks the host again on each call, so two calls can return different
            // hosts.
            return AppConfig.getInstance(context).getVerticalWallpaperUrl() + "?q=";
        }
    }

    public static class PageUrlBuilder {

        public static String buildPageUrl(Context context, int pageBegin, int pageCount) {

            String densityLevel = String.valueOf(getDensityLevel(context.getResources().getDisplayMetrics()));
            // Locale.US keeps the numbers in ASCII digits whatever the device locale is. The five
            // empty arguments still put their keys in the string with no value, for example
            // "&screenWidth=&screenHeight=".
            String url = String.format(Locale.US, "%s&densityLevel=%s&pagebegin=%s&pagecount=%s&screenWidth=%s&screenHeight=%s&ccode=%s&screenDpi=%s&sdk=%s",
                            CommonParams.getInstance().buildQuery(context),
                            densityLevel,
                            pageBegin,
                            pageCount,
                            "",// screenWidth
                            "",// screenHeight
                            "",// ccode
                            "",// screenDpi
                            ""// sdk
                    );
            // A level of 2 (density above 0.75 and at most 1.0, e.g. exactly 1.0) is sent as 3, so
            // those screens get the same level as densities up to 1.5. The match is a plain
            // substring check over the whole URL, common query included.
            String compatRule = "densityLevel=2";
            if (url.contains(compatRule)) {
                url = url.replace(compatRule, "densityLevel=3");
            }

            return url;
        }
    }

    /**
     * Each bound is inclusive: 0.75 gives 1, 1.5 gives 3, 1.51 gives 4, and 3.0 gives 5. A density
     * of zero or below gives 1.
     */
    static int getDensityLevel(DisplayMetrics displayMetrics) {
        float density = displayMetrics.density;
        int densityLevel;
        if (density <= 0.75f) {
            densityLevel = 1;
        } else if (density <= 1.0f) {
            densityLevel = 2;
        } else if (density <= 1.5f) {
            densityLevel = 3;
        } else if (density <= 2.0f) {
            densityLevel = 4;
        } else {
            densityLevel = 5;
        }
        return densityLevel;
    }

    /**
     * The steps run in a fixed order: encrypt with the key from Hashing, then CryptoUtils.encode,
     * then URL-encode as UTF-8. Reading the value back needs the reverse order. The checked
     * exception comes from URLEncoder.encode.
     */
    public static String encodeUrl(String url) throws UnsupportedEncodingException {
        return URLEncoder.encode(CryptoUtils.encode(CryptoUtils.encrypt(url, Hashing.getKey())), "UTF-8");
    }
}
