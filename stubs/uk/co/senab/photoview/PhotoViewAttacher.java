// Stand-in for chrisbanes PhotoView's PhotoViewAttacher (not served): rotation, scale type, tap and matrix listener on a plain ImageView.
package uk.co.senab.photoview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher {
    private final ImageView imageView;
    private OnMatrixChangedListener matrixListener;

    public interface OnMatrixChangedListener {
        void onMatrixChanged(RectF rect);
    }

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        this.matrixListener = listener;
        update();
    }

    public void setRotationTo(float degrees) {
        imageView.setRotation(degrees);
        update();
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
        update();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        imageView.setOnClickListener(listener);
    }

    /** Tells the matrix listener of the image's current bounds. */
    public void update() {
        if (matrixListener != null && imageView.getDrawable() != null) {
            matrixListener.onMatrixChanged(new RectF(imageView.getDrawable().getBounds()));
        }
    }

    public void cleanup() {
        matrixListener = null;
        imageView.setOnClickListener(null);
    }

    /** The part of the image that the view shows, drawn into a bitmap. */
    public Bitmap getVisibleRectangleBitmap() {
        int w = Math.max(1, imageView.getWidth());
        int h = Math.max(1, imageView.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        imageView.draw(new Canvas(bitmap));
        return bitmap;
    }
}
