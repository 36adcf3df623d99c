package org.ellalor.account.ui.component.cropview;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import java.io.OutputStream;

/**
 * Finds the file of a picked image and writes a cropped picture out as JPEG.
 */
public class CropUtils {
    /** The file path of a file: or content: uri, or null when it has none. */
    public static String resolvePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri.getPath();
    }

    public static boolean saveCropped(Context context, Uri output, Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return false;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(output)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (Exception e) {
            return false;
        }
    }
}
