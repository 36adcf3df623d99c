package com.taldario.rewardaction;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.taldario.battery.LockerSettingActivity;
import com.taldario.throne.ResourceIds;
import com.taldario.throne.adapter.CardListAdapter;
import com.taldario.throne.holder.ThroneViewHolder;

import org.ellalor.game.credit.SlotMachineActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The throne cards of the lock screen hand their taps to the listener LockerApplication.initThrone sets. */
@RunWith(RobolectricTestRunner.class)
public class RewardActionHandlerTest {

    @Test
    public void gameAndWallpaperCardsOpenTheSlotMachineAndTheSettings() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        CardListAdapter cards = new CardListAdapter(screen);
        FrameLayout parent = new FrameLayout(screen);

        ThroneViewHolder games = cards.createCardViewHolder(parent, 6);
        RecyclerView list = games.itemView.findViewById(ResourceIds.ViewIds.throne_game_rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        // The slot machine, the card's first game when no others are configured.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent slot = shadowOf(screen).getNextStartedActivity();
        assertEquals(SlotMachineActivity.class.getName(), slot.getComponent().getClassName());

        ThroneViewHolder wallpapers = cards.createCardViewHolder(parent, 7);
        wallpapers.itemView.findViewById(ResourceIds.ViewIds.tv_wallpaper_more).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(LockerSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(-1, settings.getIntExtra("extra_from", 0));
    }
}
