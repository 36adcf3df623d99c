package org.ellalor.account.ui.component.cropview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;
import java.io.InputStream;

/**
 * Shows the picked picture and crops its centre to a square (or the square around a circle) of
 * the size set.
 */
public class CropView extends ImageView {
    private Uri source;
    private int size;
    private Bitmap bitmap;

    public CropView(Context context) {
        super(context);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropView load(Uri source) {
        this.source = source;
        return this;
    }

    public CropView setSquareSize(int size) {
        this.size = size;
        return this;
    }

    public CropView setCircleSize(int size) {
        this.size = size;
        return this;
    }

    public void start(Activity activity) {
        try (InputStream in = activity.getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            bitmap = null;
        }
        setImageBitmap(bitmap);
    }

    /** The centre square of the picture, scaled to the size set; null when nothing loaded. */
    public Bitmap getOutput() {
        if (bitmap == null) {
            return null;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        return size > 0 ? Bitmap.createScaledBitmap(square, size, size, true) : square;
    }
}
