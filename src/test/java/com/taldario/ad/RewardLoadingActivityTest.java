package com.taldario.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.credit.sdk.res.CreditRes;

import com.taldario.app.AppJourney;
import com.taldario.locker.R;

import org.ellalor.account.core.session.AccountSession;
import org.ellalor.credit.CreditTestSupport;
import org.ellalor.credit.ui.CreditCenterActivity;
import org.ellalor.credit.widget.PullRecyclerLayout;
import org.ellalor.credit.server.CreditServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The reward video screen: the credit task list opens it for the video task (credit_jump_rules.prop). */
@RunWith(RobolectricTestRunner.class)
public class RewardLoadingActivityTest {

    private static ActivityController<RewardLoadingActivity> launch(Application app, int type) {
        RewardLoadingActivity.launchWithType(app, type);
        Intent intent = shadowOf(app).getNextStartedActivity();
        while (!RewardLoadingActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        return Robolectric.buildActivity(RewardLoadingActivity.class, intent).setup();
    }

    @After
    public void tearDown() {
        CreditTestSupport.tearDown();
    }

    /** From the credit center's task tab, a signed-in user watches the video to its end: the video task's points are granted. */
    @Test
    public void aWatchedVideoGrantsTheVideoTaskPoints() throws Exception {
        Activity login = CreditTestSupport.signInFromPoints(0);
        Application app = RuntimeEnvironment.getApplication();
        String uid = AccountSession.getAccount(app).uid;
        CreditCenterActivity center = AppJourney.follow(login);
        ViewPager pager = center.findViewById(com.credit.sdk.res.R.id.credit_vp_content);
        pager.setCurrentItem(1);
        PullRecyclerLayout list = ((ViewGroup) pager.getChildAt(1)).findViewById(CreditRes.IdRes.credit_page_layout);
        AppJourney.await(() -> list.getAdapter() != null && list.getAdapter().getData() != null);
        RecyclerView recycler = list.getRecyclerView();
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 3000);
        View video = AppJourney.find(recycler, "Watch a video");
        while (video.getParent() != recycler) {
            video = (View) video.getParent();
        }
        video.performClick();

        CreditServer server = CreditServer.start();
        RewardLoadingActivity screen = AppJourney.follow(center);
        AppJourney.await(() -> server.balance(uid) == 15);
        assertEquals(15, server.balance(uid));
        // Back from the video, the screen closes.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(screen);
        assertTrue(screen.isFinishing());
    }

    /** Offline, the video does not load: a toast says so and the screen closes. */
    @Test
    public void noVideoOfflineSaysSoAndCloses() throws Exception {
        AppJourney.openSettings();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        ActivityController<RewardLoadingActivity> video = launch(app, 19);
        AppJourney.await(() -> video.get().isFinishing());
        assertTrue(video.get().isFinishing());
        assertEquals(app.getString(R.string.toast_no_reward_ad), ShadowToast.getTextOfLatestToast());
    }
}
