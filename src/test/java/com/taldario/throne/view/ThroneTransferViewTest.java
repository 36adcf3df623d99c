package com.taldario.throne.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldario.app.AppJourney;
import com.taldario.battery.LockerActivity;
import com.taldario.battery.LockerSettingActivity;
import com.taldario.battery.cache.WallpaperCache;
import com.taldario.locker.R;
import android.support.v4.view.ViewPager;
import com.taldario.throne.ResourceIds;
import com.taldario.throne.adapter.CardListAdapter;
import com.taldario.throne.holder.ThroneViewHolder;
import com.taldario.throne.prefs.ThroneBoxStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ThroneTransferViewTest {

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static void toggle(View page, RecyclerView cards, int type) {
        int position = ((CardListAdapter) cards.getAdapter()).findPositionByType(type);
        ((LinearLayoutManager) cards.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        layout(page);
        ((ThroneViewHolder) cards.findViewHolderForAdapterPosition(position)).addDeleteButton.performClick();
    }

    @Test
    public void cardsPageOpensEditsAndGoesBack() throws Exception {
        LockerSettingActivity settings = AppJourney.openSettings();
        // Cards chosen earlier: only the calendar.
        ThroneBoxStorage.putBoolean(settings, "key_throne_is_first", false);
        ThroneBoxStorage.putBoolean(settings, "key_throne_h_i_point", true);
        ThroneBoxStorage.putString(settings, "key_throne_box_show_s", "[5]");
        LockerActivity locker = AppJourney.openLocker();
        // The user swipes to the third page of the lock screen.
        ((ViewPager) locker.findViewById(R.id.viewpager)).setCurrentItem(2);
        AppJourney.idle(1);
        ThroneTransferView page = AppJourney.find(locker.getWindow().getDecorView(), ThroneTransferView.class);
        layout(page);
        RecyclerView cards = (RecyclerView) page.findViewById(R.id.recycle_view);
        assertEquals(3, cards.getAdapter().getItemCount());
        TextView day = (TextView) cards.getChildAt(0).findViewById(ResourceIds.ViewIds.tv_throne_day);
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)), day.getText().toString());

        // The edit button opens every card for adding or removing.
        cards.getChildAt(2).findViewById(ResourceIds.ViewIds.edit_throne).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_edit).getVisibility());
        assertTrue(cards.getAdapter().getItemCount() > 3);

        // The calendar is taken out, two cards put in, and the second dragged by its handle above
        // the first.
        toggle(page, cards, 5);
        toggle(page, cards, 3);
        toggle(page, cards, 7);
        ThroneViewHolder dragged = (ThroneViewHolder) cards.findViewHolderForAdapterPosition(
                ((CardListAdapter) cards.getAdapter()).findPositionByType(7));
        Rect handle = new Rect();
        dragged.menuButton.getDrawingRect(handle);
        ((ViewGroup) cards).offsetDescendantRectToMyCoords(dragged.menuButton, handle);
        float x = handle.centerX();
        float y = handle.centerY();
        View above = cards.findViewHolderForAdapterPosition(dragged.getAdapterPosition() - 1).itemView;
        float to = y - (dragged.itemView.getTop() - above.getTop()) - 10;
        long t = SystemClock.uptimeMillis();
        cards.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            cards.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + (to - y) * i / 10, 0));
            layout(page);
        }
        cards.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, to, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // Back collapses the editor first, keeping the choice, then is left to the pager.
        assertTrue(page.handleBack());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, page.findViewById(R.id.ll_edit).getVisibility());
        assertEquals(4, cards.getAdapter().getItemCount());
        assertEquals(7, cards.getAdapter().getItemViewType(1));
        assertEquals(3, cards.getAdapter().getItemViewType(2));
        assertFalse(page.handleBack());
    }

    @Test
    public void aWallpaperCardWithTooFewWallpapersShowsItsDescription() throws Exception {
        LockerSettingActivity settings = AppJourney.openSettings();
        ThroneBoxStorage.putBoolean(settings, "key_throne_is_first", false);
        ThroneBoxStorage.putBoolean(settings, "key_throne_h_i_point", true);
        ThroneBoxStorage.putString(settings, "key_throne_box_show_s", "[7]");
        // The last wallpaper list fetched held a single wallpaper.
        WallpaperCache.saveCache(settings, "{\"code\":0,\"data\":[{\"id\":1,\"title\":\"Dune\"}]}");
        LockerActivity locker = AppJourney.openLocker();
        ((ViewPager) locker.findViewById(R.id.viewpager)).setCurrentItem(2);
        AppJourney.idle(1);
        ThroneTransferView page = AppJourney.find(locker.getWindow().getDecorView(), ThroneTransferView.class);
        layout(page);
        ThroneBoxWallpaperView card = AppJourney.find(page, ThroneBoxWallpaperView.class);
        assertEquals(View.VISIBLE, card.findViewById(ResourceIds.ViewIds.tv_throne_wallpaper_desc).getVisibility());
        assertEquals(View.GONE, card.findViewById(ResourceIds.ViewIds.ll_wallpaper1).getVisibility());
    }
}
