package com.taldario.screenstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.taldario.lock.weather.WeatherTestSupport;
import com.taldario.locker.R;
import com.taldario.screenstyle.settings.ScreenStyleSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// A plain Application until the core part brings LockerApplication into the build.
@Config(application = Application.class)
public class LockScreenStyleActivityTest {

    @Test
    public void pickedStyleIsStoredAndHighlighted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WeatherTestSupport.setUp(app);
        // Opened the way ScreenLockSettingActivity opens it.
        LockScreenStyleActivity activity = Robolectric.buildActivity(LockScreenStyleActivity.class,
                new Intent(app, LockScreenStyleActivity.class)).setup().get();

        activity.findViewById(R.id.ll_style_date_weather).performClick();
        assertEquals(1, ScreenStyleSettings.getStyle(app));
        assertTrue(activity.findViewById(R.id.tv_style_date_weather).isSelected());
        assertFalse(activity.findViewById(R.id.tv_style_date).isSelected());

        activity.findViewById(R.id.ll_style_date).performClick();
        assertEquals(0, ScreenStyleSettings.getStyle(app));
        assertTrue(activity.findViewById(R.id.tv_style_date).isSelected());
    }
}
