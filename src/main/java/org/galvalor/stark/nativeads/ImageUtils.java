package org.galvalor.stark.nativeads;

import android.content.Context;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Fetches ad images and shows them in image views.
 */
public final class ImageUtils {
    private static final Map<ImageView, ImageInfo> BOUND_IMAGES = new WeakHashMap<>();

    private ImageUtils() {
    }

    public static void downloadImages(Context context, List<String> urls, ImageLoadTask.Listener listener) {
        if (urls == null || urls.isEmpty()) {
            listener.onImagesFailed(ErrorCode.IMAGE_URL_EMPTY);
            return;
        }
        new ImageLoadTask(context, urls, listener).execute();
    }

    /**
     * Shows the image at once when it was fetched with the ad, else fetches it first.
     */
    public static void loadImage(final ImageInfo image, final ImageView imageView) {
        if (image == null || imageView == null) {
            return;
        }
        BOUND_IMAGES.put(imageView, image);
        if (image.getDrawable() != null) {
            imageView.setImageDrawable(image.getDrawable());
        } else if (image.getUrl() != null && !image.getUrl().isEmpty()) {
            downloadImages(imageView.getContext(), Collections.singletonList(image.getUrl()), new ImageLoadTask.Listener() {
                @Override
                public void onImagesLoaded(ArrayList<ImageInfo> images) {
                    if (BOUND_IMAGES.get(imageView) != image) {
                        return;
                    }
                    imageView.setImageDrawable(images.get(0).getDrawable());
                }

                @Override
                public void onImagesFailed(ErrorCode errorCode) {
                }
            });
        }
    }
}
