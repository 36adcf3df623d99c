package com.taldario.booster.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.taldario.app.AppJourney;
import com.taldario.battery.LockerActivity;
import com.taldario.locker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class BatteryBoosterViewTest {

    @Test
    public void boostFromTheShortcutBarAnimatesAndShowsItsResult() throws Exception {
        AppJourney.openSettings();
        LockerActivity locker = AppJourney.openLocker();
        // The user slides the shortcut bar up, then taps its boost button.
        View bar = locker.findViewById(R.id.locker_shortcut_bar);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 1500, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 1200, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 1200, 0));
        AppJourney.idle(1);
        locker.findViewById(R.id.view_shortcut_clean).performClick();
        AppJourney.idle(1);
        BatteryBoosterView booster = (BatteryBoosterView) locker.findViewById(R.id.booster_view);
        assertEquals(View.VISIBLE, booster.getVisibility());
        BoosterResultView result = (BoosterResultView) locker.findViewById(R.id.result_layout);
        assertEquals(0f, result.getAlpha(), 0.01f);

        AppJourney.idle(15);
        assertTrue(booster.isFinishing());
        assertEquals(1f, result.getAlpha(), 0.01f);
        assertEquals(View.VISIBLE, locker.findViewById(R.id.fl_booster_view).getVisibility());
        // Its words show over the layer.
        assertTrue(result.findViewById(R.id.result_des).isShown());
    }
}
