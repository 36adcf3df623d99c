package com.taldario.screenstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.taldario.app.AppJourney;
import com.taldario.battery.LockerActivity;
import com.taldario.battery.LockerSettingActivity;
import com.taldario.battery.ScreenLockSettingActivity;
import com.taldario.locker.R;
import com.taldario.prefs.ChargingPrefs;
import com.taldario.screenstyle.settings.ScreenStyleSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LockScreenStyleActivityTest {

    private static boolean centred(LockerActivity locker) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) locker.findViewById(R.id.text_character).getLayoutParams();
        return params.getRule(RelativeLayout.CENTER_HORIZONTAL) != 0;
    }

    @Test
    public void pickedStyleIsHighlightedAndLaysOutTheLockScreen() throws Exception {
        LockerSettingActivity settings = AppJourney.openSettings();
        // A wallpaper set earlier from the wallpaper screens, which the style previews show
        // (Robolectric's device has none of its own).
        try (FileOutputStream out = new FileOutputStream(settings.getFileStreamPath("L-Wallpaper"))) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ChargingPrefs.putInt(settings, "sp_k_wp_sc", 2);
        // The date style is the first one: the lock screen centres the user's text under the date.
        assertTrue(centred(AppJourney.openLocker()));

        settings.findViewById(R.id.preference_screen_lock).performClick();
        ScreenLockSettingActivity screenLock = AppJourney.follow(settings);
        screenLock.findViewById(R.id.preference_screen_style).performClick();
        LockScreenStyleActivity style = AppJourney.follow(screenLock);
        AppJourney.await(() -> style.findViewById(R.id.tv_style_date).isSelected());
        assertTrue(style.findViewById(R.id.tv_style_date).isSelected());

        style.findViewById(R.id.ll_style_date_weather).performClick();
        assertTrue(style.findViewById(R.id.tv_style_date_weather).isSelected());
        assertFalse(style.findViewById(R.id.tv_style_date).isSelected());
        assertEquals(1, ScreenStyleSettings.getStyle(style));
        // The date-and-weather style leaves the text beside the weather.
        assertFalse(centred(AppJourney.openLocker()));
    }
}
