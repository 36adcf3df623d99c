package com.taldario.throne.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taldario.common.log.Logger;
import com.taldario.throne.holder.ThroneViewHolder;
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
    public void aCardRemovedInEditModeStaysRemoved() {
        List<Integer> shown = types(ThroneUtils.getThroneItems(activity));
        // Date on top, edit button last; big weather (10) and chats (9, no chat app) start hidden.
        assertEquals(Integer.valueOf(0), shown.get(0));
        assertEquals(Integer.valueOf(2), shown.get(shown.size() - 1));
        assertTrue(shown.contains(5));
        assertFalse(shown.contains(10));
        assertFalse(shown.contains(9));

        // Edit mode lists the tip, the shown cards, then the hidden ones.
        List<CardItem> all = ThroneUtils.getAvailableItems(activity);
        CardListAdapter adapter = new CardListAdapter(activity);
        adapter.setItems(all, true);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        int calendar = adapter.findPositionByType(5);
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(calendar, 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);

        ThroneViewHolder holder = (ThroneViewHolder) list.findViewHolderForAdapterPosition(calendar);
        assertEquals(5, holder.getViewType());
        assertTrue(holder.addDeleteButton.isSelected());
        holder.addDeleteButton.performClick();
        assertFalse(holder.addDeleteButton.isSelected());

        // Moving the last card up to the first card slot reorders the list.
        int last = all.size() - 1;
        int lastType = all.get(last).type;
        adapter.onItemMove(last, 1);
        assertEquals(lastType, all.get(1).type);

        ThroneUtils.saveVisibleItems(activity, all);
        List<Integer> kept = types(ThroneUtils.getThroneItems(activity));
        assertFalse(kept.contains(5));
        assertEquals(shown.size() - 1, kept.size());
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
}
