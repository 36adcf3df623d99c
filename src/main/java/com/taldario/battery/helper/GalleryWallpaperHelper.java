package com.taldario.battery.helper;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.taldario.locker.R;

/**
 * Opens the gallery to pick a wallpaper; the caller's onActivityResult gets it under code 12.
 */
public class GalleryWallpaperHelper {

    public static void apply(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        try {
            activity.startActivityForResult(intent, 12);
        } catch (Exception e) {
            Toast.makeText(activity, R.string.gallery_choose_error, Toast.LENGTH_SHORT).show();
        }
    }
}
