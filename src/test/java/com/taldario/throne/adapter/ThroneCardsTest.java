package com.taldario.throne.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import com.taldario.common.log.Logger;
import com.taldario.throne.model.CardItem;
import com.taldario.throne.prefs.ThroneBoxStorage;
import com.taldario.throne.setup.ThroneSetupConfig;
import com.taldario.throne.util.ThroneUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThroneCardsTest {
    private Activity activity;

    @Before
    public void setUp() {
        ThroneSetupConfig.ConfigBuilder.obtain().setStatistics(new Logger() {
        }).build();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static List<Integer> types(List<CardItem> cards) {
        List<Integer> types = new ArrayList<>();
        for (CardItem card : cards) {
            types.add(card.type);
        }
        return types;
    }

    @Test
    public void aFirstShowingHasTheDefaultCards() {
        List<Integer> shown = types(ThroneUtils.getThroneItems(activity));
        // Date on top, edit button last; big weather (10) and chats (9, no chat app) start hidden.
        assertEquals(Integer.valueOf(0), shown.get(0));
        assertEquals(Integer.valueOf(2), shown.get(shown.size() - 1));
        assertTrue(shown.contains(5));
        assertFalse(shown.contains(10));
        assertFalse(shown.contains(9));
    }

    @Test
    public void pointCardIsInsertedOnceIntoEarlierChoices() {
        ThroneBoxStorage.putBoolean(activity, "key_throne_is_first", false);
        ThroneBoxStorage.putString(activity, "key_throne_box_show_s", "[3,7]");
        assertEquals("[0, 3, 7, 11, 2]", types(ThroneUtils.getThroneItems(activity)).toString());

        ThroneBoxStorage.putString(activity, "key_throne_box_show_s", "[3]");
        assertEquals("[0, 3, 2]", types(ThroneUtils.getThroneItems(activity)).toString());
    }

    @Test
    public void unreadableSlotsGiveNoCards() {
        ThroneBoxStorage.putBoolean(activity, "key_throne_is_first", false);
        ThroneBoxStorage.putBoolean(activity, "key_throne_h_i_point", true);
        ThroneBoxStorage.putString(activity, "key_throne_box_show_s", "not json");
        assertEquals("[0, 2]", types(ThroneUtils.getThroneItems(activity)).toString());
    }

    @Test
    public void recentAppsSortAppsThatShareALastUseTime() {
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) activity.getSystemService(Context.USAGE_STATS_SERVICE));
        for (int i = 0; i < 64; i++) {
            usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder().setPackageName("app" + i)
                    .setLastTimeStamp(System.currentTimeMillis()).setLastTimeUsed(i % 3).build());
        }
        assertEquals(0, ThroneUtils.getRecentUsedApps(activity, 5).size());
    }
}
