package com.taldario.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import com.taldario.app.AppJourney;
import com.taldario.locker.R;

import org.ellalor.account.AccountTestSupport;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.net.callback.RequestCallback;
import org.ellalor.credit.CreditSdk;
import org.ellalor.credit.CreditTestSupport;
import org.ellalor.credit.entity.CreditTaskModel;
import org.ellalor.credit.server.CreditServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The reward video screen, through the intent it takes (launchWithType); nothing in the app starts it. */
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

    /** A signed-in user watches the task list's video to its end: the video task's points are granted. */
    @Test
    public void aWatchedVideoGrantsTheVideoTaskPoints() throws Exception {
        Activity login = CreditTestSupport.signInFromPoints(0);
        Application app = RuntimeEnvironment.getApplication();
        String uid = AccountSession.getAccount(app).uid;
        AppJourney.follow(login);
        // The center's task tab loads the tasks.
        AtomicBoolean loaded = new AtomicBoolean();
        CreditSdk.getApi().loadTasks(new RequestCallback<List<CreditTaskModel>>() {
            @Override
            public void onSuccess(List<CreditTaskModel> result) {
                loaded.set(true);
            }
        });
        AccountTestSupport.await(() -> loaded.get() && CreditTaskModel.loadValidTaskById(app, 27) != null);

        CreditServer server = CreditServer.start();
        ActivityController<RewardLoadingActivity> video = launch(app, 18);
        AccountTestSupport.await(() -> server.balance(uid) == 15);
        assertEquals(15, server.balance(uid));
        // Back from the video, the screen closes.
        video.pause().stop().restart();
        assertTrue(video.get().isFinishing());
    }

    /** Offline, the video does not load: a toast says so and the screen closes. */
    @Test
    public void noVideoOfflineSaysSoAndCloses() throws Exception {
        AppJourney.openSettings();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        ActivityController<RewardLoadingActivity> video = launch(app, 19);
        AccountTestSupport.await(() -> video.get().isFinishing());
        assertTrue(video.get().isFinishing());
        assertEquals(app.getString(R.string.toast_no_reward_ad), ShadowToast.getTextOfLatestToast());
    }
}
