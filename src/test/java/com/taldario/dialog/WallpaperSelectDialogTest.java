package com.taldario.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;

import com.taldario.locker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The settings' wallpaper row: system wallpaper or a gallery pick. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WallpaperSelectDialogTest {

    @Test
    public void galleryChoiceIsReportedAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WallpaperSelectDialog dialog = new WallpaperSelectDialog(activity);
        final int[] chosen = {-1};
        dialog.setListener(new WallpaperSelectDialog.WallpaperChoiceListener() {
            @Override
            public void onSelect(int which) {
                chosen[0] = which;
            }
        });
        dialog.show();
        dialog.findViewById(R.id.btn_custom_wallpaper).performClick();
        assertEquals(1, chosen[0]);
        assertFalse(dialog.isShowing());
    }
}
