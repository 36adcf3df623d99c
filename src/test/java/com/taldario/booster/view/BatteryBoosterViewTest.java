package com.taldario.booster.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BatteryBoosterViewTest {

    @Test
    public void boostShakesFliesAndStops() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BatteryBoosterView booster = new BatteryBoosterView(activity);
        booster.setVisibility(View.GONE);
        activity.setContentView(booster, new FrameLayout.LayoutParams(600, 900));
        ShadowLooper.idleMainLooper();

        booster.startAnimation();
        assertEquals(View.VISIBLE, booster.getVisibility());
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        booster.markFinishing();
        assertTrue(booster.isFinishing());
        booster.playFlyAnimation();
        ShadowLooper.idleMainLooper(booster.getFlyAnimationDuration(), TimeUnit.MILLISECONDS);
        booster.draw(new Canvas(Bitmap.createBitmap(600, 900, Bitmap.Config.ARGB_8888)));

        booster.stopAnimation();
        assertEquals(View.GONE, booster.getVisibility());
        // A second boost starts again from fresh particles and animators.
        booster.startAnimation();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertFalse(booster.isFinishing());
    }
}
