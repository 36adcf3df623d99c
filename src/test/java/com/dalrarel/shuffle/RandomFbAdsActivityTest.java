package com.dalrarel.shuffle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RandomFbAdsActivityTest {

    private RandomFbAdsActivity start() throws InterruptedException {
        ActivityController<RandomFbAdsActivity> controller = Robolectric.buildActivity(RandomFbAdsActivity.class).setup();
        RandomFbAdsActivity activity = controller.get();
        View card = activity.findViewById(R.id.root_view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The ad's images are fetched off the main thread.
        for (int i = 0; i < 100 && card.getVisibility() != View.VISIBLE && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void showsTheLoadedAdInTheCard() throws InterruptedException {
        RandomFbAdsActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.root_view).getVisibility());
        assertEquals("AppLovin ad", ((TextView) activity.findViewById(R.id.textview_title)).getText().toString());
        assertEquals("Install", ((TextView) activity.findViewById(R.id.button_install)).getText().toString());
    }

    @Test
    public void noAdToastsAndCloses() throws InterruptedException {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        RandomFbAdsActivity activity = start();
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.toast_fb_no_ad), ShadowToast.getTextOfLatestToast());
    }
}
