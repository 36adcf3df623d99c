package org.galvalor.stark.nativeads;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * Fetches ad images and shows them in image views.
 */
public final class ImageUtils {
    private ImageUtils() {
    }

    public static void downloadImages(Context context, List<String> urls, ImageLoadTask.Listener listener) {
        if (urls == null || urls.isEmpty()) {
            listener.onImagesFailed(ErrorCode.IMAGE_URL_EMPTY);
            return;
        }
        new ImageLoadTask(context, urls, listener).execute();
    }

    public static void displayImage(ImageInfo image, ImageView imageView) {
        if (image != null && imageView != null && image.getDrawable() != null) {
            imageView.setImageDrawable(image.getDrawable());
        }
    }
}
