package org.ellalor.game.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.ellalor.account.AccountTestSupport;
import org.ellalor.account.server.AccountServer;
import org.ellalor.game.jackpot.JackpotManager;
import org.ellalor.game.jackpot.GameTestSupport;
import org.ellalor.game.jackpot.JackpotResources;
import org.ellalor.game.jackpot.SlotAidlService;
import org.ellalor.game.jackpot.newlucky.NewLuckyActivity;
import org.ellalor.game.jackpot.newlucky.res.ResourceFiles;
import org.ellalor.game.server.SlotArtServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlotMachineActivityTest {

    @After
    public void tearDown() {
        SlotArtServer.stop();
        AccountServer.stop();
    }

    @Test
    public void slotOpensTheGameScreenWithItsReels() throws Exception {
        // The game's lights animate forever: frames run only as the clock moves.
        ShadowChoreographer.setPaused(true);
        GameTestSupport.reset();
        Application app = RuntimeEnvironment.getApplication();
        AccountTestSupport.setUp(app);
        SlotArtServer.start();
        JackpotManager.init(app);
        AccountTestSupport.await(() -> ResourceFiles.hasResources(app));

        // The credit rewards grid opens the game by this action.
        Intent open = new Intent(app.getPackageName() + ".game.slot.mainAty").setPackage(app.getPackageName());
        android.content.pm.ActivityInfo info = app.getPackageManager().resolveActivity(open, 0).activityInfo;
        Intent resolved = new Intent(open).setClassName(info.packageName, info.name);
        // The system binds the slot service for the host.
        Intent bind = new Intent(app, SlotAidlService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                Robolectric.buildService(SlotAidlService.class).create().get().onBind(bind));
        SlotMachineActivity host = Robolectric.buildActivity(SlotMachineActivity.class, resolved).setup().get();
        Intent game = shadowOf(host).getNextStartedActivity();
        assertEquals(NewLuckyActivity.class.getName(), game.getComponent().getClassName());

        NewLuckyActivity screen = Robolectric.buildActivity(NewLuckyActivity.class, game).setup().get();
        AccountTestSupport.await(() -> screen.findViewById(JackpotResources.IdResources.slot_wheel1) != null);
        View wheel = screen.findViewById(JackpotResources.IdResources.slot_wheel1);
        assertNotNull(wheel);
        assertNotNull(screen.findViewById(JackpotResources.IdResources.slot_joypad_view));
    }
}
