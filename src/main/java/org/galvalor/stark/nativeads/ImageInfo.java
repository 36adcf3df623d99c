package org.galvalor.stark.nativeads;

import android.graphics.drawable.Drawable;

/**
 * An ad image: its URL and, once fetched, its drawable.
 */
public class ImageInfo {
    private String url;
    private Drawable drawable;

    public ImageInfo() {
    }

    public ImageInfo(String url) {
        this.url = url;
    }

    public ImageInfo(String url, Drawable drawable) {
        this.url = url;
        this.drawable = drawable;
    }

    public String getUrl() {
        return url;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
