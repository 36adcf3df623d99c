package com.sellelia.lock.finger.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.taldario.locker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FingerPrintViewTest {

    /** Each fingerprint state shows its own drawable. */
    @Test
    public void eachStateShowsItsDrawable() {
        FingerPrintView view = new FingerPrintView(RuntimeEnvironment.getApplication());
        view.setState(FingerPrintView.SwirlState.FAIL);
        assertEquals(R.drawable.swirl_draw_on_fail_animation, shadowOf(view.getDrawable()).getCreatedFromResId());
        view.setState(FingerPrintView.SwirlState.SUCCESS);
        assertEquals(R.drawable.swirl_draw_on_success_animation, shadowOf(view.getDrawable()).getCreatedFromResId());
    }
}
