package org.ellalor.game.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.credit.sdk.res.R;
import com.taldario.app.AppJourney;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.ellalor.account.core.session.AccountSession;
import org.ellalor.credit.CreditTestSupport;
import org.ellalor.credit.manager.CreditPreferences;
import org.ellalor.credit.server.CreditServer;
import org.ellalor.game.jackpot.JackpotResources;
import org.ellalor.game.jackpot.SlotAidlService;
import org.ellalor.game.jackpot.lucky.LuckyScore;
import org.ellalor.game.jackpot.newlucky.NewLuckyActivity;
import org.ellalor.game.jackpot.newlucky.res.ResourceFiles;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

/** The slot machine on the real app: settings points icon, sign-in, credit center's game row, a spin. */
@RunWith(RobolectricTestRunner.class)
public class SlotMachineActivityTest {
    private final List<Integer> events = new ArrayList<>();

    @After
    public void tearDown() {
        CreditTestSupport.tearDown();
    }

    /** Runs the app's clock in small steps; each start of the slot service reaches it, as the system would. */
    private void run(Application app, ServiceController<SlotAidlService> service, int steps) throws Exception {
        for (int i = 0; i < steps && !(events.contains(1) && events.lastIndexOf(4) > events.lastIndexOf(1)); i++) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                if (started.getComponent() != null && SlotAidlService.class.getName().equals(started.getComponent().getClassName())) {
                    events.add(started.getIntExtra("type", 0));
                    service.withIntent(started).startCommand(0, 0);
                }
            }
        }
    }

    @Test
    public void aSpinIsPlayedOnTheCreditServerAndItsScoreKept() throws Exception {
        Activity login = CreditTestSupport.signInFromPoints(100);
        Application app = login.getApplication();
        String uid = AccountSession.getAccount(app).uid;
        Activity center = AppJourney.follow(login);
        ViewPager pager = center.findViewById(R.id.credit_vp_content);
        AppJourney.await(() -> AppJourney.find(pager, "Slot") != null && ResourceFiles.hasResources(app));

        // The game's lights animate forever: frames run only as the clock moves.
        ShadowChoreographer.setPaused(true);
        ((View) AppJourney.find(pager, "Slot").getParent()).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        ActivityInfo info = app.getPackageManager().resolveActivity(open, 0).activityInfo;
        // The system binds the slot service for the host.
        ServiceController<SlotAidlService> service = Robolectric.buildService(SlotAidlService.class).create();
        Intent bind = new Intent(app, SlotAidlService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), service.get().onBind(bind));
        SlotMachineActivity host = Robolectric.buildActivity(SlotMachineActivity.class,
                new Intent(open).setClassName(info.packageName, info.name)).setup().get();
        NewLuckyActivity game = AppJourney.follow(host);
        // The first roll is free and stays on the device.
        run(app, service, 100);
        assertEquals(100, CreditServer.start().balance(uid));
        // The score board shows the font that came with the artwork.
        TextView board = game.findViewById(JackpotResources.IdResources.slot_score_board_textview);
        assertEquals(Typeface.createFromFile(new File(app.getFilesDir(), "LuckyRes/scoreboard.ttf")), board.getTypeface());

        events.clear();
        game.findViewById(JackpotResources.IdResources.slot_joypad_view).performClick();
        run(app, service, 600);
        run(app, service, 100);

        // A spin costs 10 and wins 0 to 3 times that; the game keeps the server's total (without
        // the server's answer it would only take its 10 off locally).
        long balance = CreditServer.start().balance(uid);
        long won = balance - 90;
        assertTrue("won " + won, won >= 0 && won <= 30 && won % 10 == 0);
        assertEquals(balance, LuckyScore.getInstance(app).getScore());
        assertEquals(balance, CreditPreferences.getScore(app));
        assertEquals(String.valueOf(balance), ((TextView) game.findViewById(JackpotResources.IdResources.lucky_curr_score)).getText().toString());
    }
}
