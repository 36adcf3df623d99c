package org.ellalor.account.core.contract;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Shows a picture from a URL in a view, with an optional placeholder.
 */
public interface ImageLoader {
    void display(Context context, ImageView view, String url, Drawable placeholder);

    default void loadImage(Context context, ImageView view, String url) {
        display(context, view, url, null);
    }

    default void loadImage(Context context, ImageView view, String url, Drawable placeholder) {
        display(context, view, url, placeholder);
    }

    default void displayImage(Context context, ImageView view, String url) {
        display(context, view, url, null);
    }

    default void load(Context context, ImageView view, String url) {
        display(context, view, url, null);
    }
}
