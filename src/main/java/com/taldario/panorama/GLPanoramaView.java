package com.taldario.panorama;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Panorama view. The sphere renderer is not rebuilt: the panorama shows as a flat image, shown
 * from startRender() until release().
 */
public class GLPanoramaView extends ImageView {
    private Bitmap panorama;
    private boolean rendering;

    public GLPanoramaView(Context context) {
        this(context, null);
    }

    public GLPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setGLPanorama(Bitmap bitmap) {
        this.panorama = bitmap;
    }

    public void startRender() {
        rendering = panorama != null;
        setImageBitmap(panorama);
    }

    public void resume() {
        startRender();
    }

    public void pause() {
        rendering = false;
    }

    public boolean isRendering() {
        return rendering;
    }

    public void release() {
        rendering = false;
        setImageDrawable(null);
        panorama = null;
    }
}
