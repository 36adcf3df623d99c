/*
 * Routes toasts to the app-wide AppConfig.uiDelegate and loads remote images through the shared
 * ImageCacheHolder cache.
 */
package org.solrirel.searchcommon.imageloader;

import android.content.Context;

import org.solrirel.config.AppConfig;
import org.solrirel.searchcommon.cache.ImageCacheHolder;
import org.uma.graphics.view.RemoteImageView;
import org.uma.ui.BaseUiHelper;

final public class SearchUiHelper extends BaseUiHelper {

    /**
     * The context is unused; with no delegate set the toast is silently dropped.
     */
    public static void showToast(Context context, CharSequence text, int duration) {
        if (AppConfig.uiDelegate != null) {
            AppConfig.uiDelegate.showToast(text, duration);
        }
    }

    public static final void loadImage(RemoteImageView riv, String imgUrl, int defaultResId) {
        // Attach the shared image cache if the view has none yet.
        if (!riv.hasImageCacheManager()) {
            // Before ImageCacheHolder.createCache has run, this attaches null.
            riv.setImageCacheManager(ImageCacheHolder.getCache());
        }
        riv.loadImage(imgUrl, defaultResId);
    }
}
