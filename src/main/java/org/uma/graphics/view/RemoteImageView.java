package org.uma.graphics.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.android.volley.Request;

import org.uma.image.ImageLoader;
import org.uma.net.ImageRequestDispatcher;

/**
 * ImageView that loads a remote image through the image loader it is given, showing the default
 * image while loading and on failure.
 */
public class RemoteImageView extends ImageView implements org.uma.graphics.view.image.RemoteImageView {
    private ImageLoader imageLoader;
    private ImageLoader.Cancelable pending;

    public RemoteImageView(Context context) {
        super(context);
    }

    public RemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RemoteImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean hasImageCacheManager() {
        return imageLoader != null;
    }

    public void setImageCacheManager(ImageLoader loader) {
        this.imageLoader = loader;
    }

    /** Without an image loader only the default image is shown. */
    public void loadImage(String url, int defaultResId) {
        if (pending != null) {
            pending.cancel();
            pending = null;
        }
        if (imageLoader == null) {
            setImageResource(defaultResId);
            return;
        }
        pending = imageLoader.load(url, this, defaultResId, 0, 0, null, null,
                Request.Priority.NORMAL, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void showImage(ImageRequestDispatcher.BitmapContainer response, String url, Bitmap bitmap,
                          Drawable drawable, int animType) {
        if (bitmap != null) {
            setImageBitmap(bitmap);
            if (animType == 1) {
                AlphaAnimation fade = new AlphaAnimation(0f, 1f);
                fade.setDuration(200);
                startAnimation(fade);
            }
        } else {
            setImageDrawable(drawable);
        }
    }
}
