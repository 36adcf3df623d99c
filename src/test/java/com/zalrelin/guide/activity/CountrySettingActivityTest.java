package com.zalrelin.guide.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrelin.core.FantasyUtils;
import com.zalrelin.guide.GuideTestSupport;
import com.zalrelin.guide.R;
import com.zalrelin.guide.activity.dialog.CountryData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountrySettingActivityTest {

    /** Picking a country outside the EU stores it and tells the app the user left the EU. */
    @Test
    public void pickingCountryStoresItAndReportsLeavingEu() {
        Application app = RuntimeEnvironment.getApplication();
        GuideTestSupport.initCore(app);
        FantasyUtils.setSelectedCountry(app, "DE");
        CountrySettingActivity activity = Robolectric.buildActivity(CountrySettingActivity.class).setup().get();
        ListView wheel = (ListView) activity.findViewById(R.id.country_wheelview);
        int us = -1;
        for (int i = 0; i < wheel.getAdapter().getCount(); i++) {
            if ("US".equals(((CountryData.Country) wheel.getAdapter().getItem(i)).getCode())) {
                us = i;
            }
        }
        wheel.performItemClick(null, us, us);
        assertEquals(((CountryData.Country) wheel.getAdapter().getItem(us)).getName(),
                ((TextView) activity.findViewById(R.id.tv_current_country_name)).getText().toString());
        activity.findViewById(R.id.tv_confirm_country).performClick();

        assertEquals("US", FantasyUtils.getSelectedCountry(app));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("fantacy.country.setting.action", last.getAction());
        assertEquals(2, last.getIntExtra("key_status", -1));
        assertTrue(activity.isFinishing());
    }
}
