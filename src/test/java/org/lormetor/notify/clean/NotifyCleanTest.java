package org.lormetor.notify.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.taldario.app.AppJourney;

import org.lormetor.notify.clean.a.AdLoader2;
import org.lormetor.notify.clean.a.NativeAdLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The notification cleaner's boost and its result list, through the boost screen's own intent (nothing in the app starts it). */
@RunWith(RobolectricTestRunner.class)
public class NotifyCleanTest {

    @Test
    public void boostShowsItsResultThenTheListWithItsTwoAds() throws Exception {
        AppJourney.openSettings();
        Application app = RuntimeEnvironment.getApplication();
        NotifyCleanMiddleActivity boost = Robolectric.buildActivity(NotifyCleanMiddleActivity.class,
                new Intent(app, NotifyCleanMiddleActivity.class)).setup().get();
        AppJourney.idle(4);
        // The ads preloaded during the boost fetch their images off the main thread.
        AppJourney.await(() -> AdLoader2.getInstance(app).getCachedAd() != null && NativeAdLoader.getInstance(app).getCachedAd() != null);
        // The stand-in cleaner frees nothing measurable on this host.
        TextView result = boost.findViewById(R.id.result_des);
        assertEquals(app.getString(R.string.clean_icon_toast_layout_clean_no_ram2clean_title), result.getText().toString());
        AppJourney.idle(4);
        assertTrue(boost.isFinishing());

        NotifyCleanFlowActivity flow = AppJourney.follow(boost);
        RecyclerView list = flow.findViewById(R.id.clean_flow_recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 480, 3000);
        // Freed memory, the preloaded native ad, the footer, then the ad card.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("AdMob ad", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.textview_title)).getText().toString());
        assertEquals(R.layout.clean_item_footer, list.getAdapter().getItemViewType(2));
        assertEquals("AdMob ad", ((TextView) list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.textview_title)).getText().toString());

        flow.findViewById(R.id.clean_back).performClick();
        assertTrue(flow.isFinishing());
    }
}
