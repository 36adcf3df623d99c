package org.solrirel.searchcommon.imageloader;

import org.solrirel.searchcommon.cache.ImageCacheHolder;
import org.uma.graphics.view.RemoteImageView;

public class RemoteImageLoader {

    /**
     * If ImageCacheHolder.createCache has not run yet, the view is given a null cache manager.
     */
    public static final void loadImage(RemoteImageView riv, String imgUrl, int defaultResId) {
        // Attach the shared image cache if the view has none yet.
        if (!riv.hasImageCacheManager()) {
            riv.setImageCacheManager(ImageCacheHolder.getCache());
        }

        riv.loadImage(imgUrl, defaultResId);
    }
}
