package org.uma.graphics.view.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import org.uma.net.ImageRequestDispatcher;

/**
 * A view that shows what an image loader delivers: the bitmap, or else the drawable (placeholder
 * or error image). animType 1 fades a fetched image in; other types show it at once.
 */
public interface RemoteImageView {
    void showImage(ImageRequestDispatcher.BitmapContainer response, String url, Bitmap bitmap,
                   Drawable drawable, int animType);
}
