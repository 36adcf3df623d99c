package com.taldario.booster.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.locker.R;
import com.taldario.prefs.ChargingPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BoosterResultViewTest {
    public final List<Integer> events = new ArrayList<>();

    public void onEventMainThread(BusEvent event) {
        events.add(event.type);
    }

    @Test
    public void resultShowsAndTheGuideOpensTheVault() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BoosterResultView result = new BoosterResultView(activity);
        activity.setContentView(result);
        result.setBoostResulTitleText("120 MB");
        result.setBoostResultDesText("Memory freed");
        assertEquals("120 MB", ((TextView) result.findViewById(R.id.result_title)).getText().toString());

        result.showGuide(1);
        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_guide_card_booster).getVisibility());
        assertEquals(activity.getString(R.string.booster_guide_try_privacy_vault),
                ((TextView) result.findViewById(R.id.guide_try_booster)).getText().toString());

        EventBus.getDefault().register(this);
        result.findViewById(R.id.guide_try_booster).performClick();
        EventBus.getDefault().unregister(this);
        assertTrue(ChargingPrefs.getBoolean(activity, "key_is_bst_pv_g_cl", false));
        assertEquals("[378]", events.toString());

        result.hideGuide();
        assertEquals(View.GONE, result.findViewById(R.id.ll_guide_card_booster).getVisibility());
    }
}
