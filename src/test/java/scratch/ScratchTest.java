package scratch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import com.facebook.AccessToken;
import com.taldario.app.AppJourney;
import com.taldario.battery.LockerSettingActivity;
import com.taldario.locker.R;
import org.ellalor.account.AccountTestSupport;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.ui.AppResources;
import org.ellalor.credit.server.CreditServer;
import org.ellalor.game.jackpot.SlotAidlService;
import org.ellalor.game.jackpot.JackpotResources;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    private static void show(String what, Object i) {
        System.out.println("SCRATCH " + what + " -> " + i);
    }

    static void dump(View v, String ind) {
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        String id = "";
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) { }
        System.out.println("SCRATCH V " + ind + v.getClass().getSimpleName() + " " + id + t + (v.isShown() ? "" : " (hidden)"));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    @Test
    public void spin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LockerSettingActivity s = AppJourney.openSettings();
        while (shadowOf(app).getNextStartedActivity() != null) { }
        AccessToken.setCurrentAccessToken(new AccessToken("fb-alice", "alice"));
        s.findViewById(R.id.iv_point_coin).performClick();
        Activity login = AppJourney.follow(s);
        login.findViewById(AppResources.IdResources.login_with_fb_btn).performClick();
        AccountTestSupport.await(() -> login.isFinishing());
        String uid = AccountSession.getAccount(app).uid;
        show("uid", uid);
        CreditServer.start().grant(uid, 100, "Welcome");
        Activity center = AppJourney.follow(login);
        show("center", center);
        for (int k = 0; k < 50; k++) { Thread.sleep(20); AppJourney.idle(1); }
        ViewPager pager = center.findViewById(com.credit.sdk.res.R.id.credit_vp_content);
        ((View) AppJourney.find(pager, "Slot").getParent()).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        show("slot intent", open);
        ShadowChoreographer.setPaused(true);
        ServiceController<SlotAidlService> svc = Robolectric.buildService(SlotAidlService.class).create();
        Intent bind = new Intent(app, SlotAidlService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), svc.get().onBind(bind));
        android.content.pm.ActivityInfo info = app.getPackageManager().resolveActivity(open, 0).activityInfo;
        Activity host = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), new Intent(open).setClassName(info.packageName, info.name)).setup().get();
        show("host", host);
        Activity game = AppJourney.follow(host);
        show("game", game);
        show("res", org.ellalor.game.jackpot.newlucky.res.ResourceFiles.hasResources(app));
        for (int k = 0; k < 100; k++) { Thread.sleep(20); AppJourney.idle(1); }
        dump(game.getWindow().getDecorView(), "");
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) { show("svc", started + " " + started.getExtras()); }
        View joypad = game.findViewById(JackpotResources.IdResources.slot_joypad_view);
        joypad.performClick();
        for (int k = 0; k < 300; k++) {
            Thread.sleep(5);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                if (started.getComponent() != null && started.getComponent().getClassName().equals(SlotAidlService.class.getName())) {
                    show("svc2 " + k, started.getExtras()); svc.withIntent(started).startCommand(0, 0);
                }
            }
        }
        show("last", SlotAidlService.lastResult.get() + " " + SlotAidlService.lastWinType.get());
        dump(game.getWindow().getDecorView(), "");
        show("balance", CreditServer.start().balance(uid));
        show("lucky", org.ellalor.game.jackpot.lucky.LuckyScore.getInstance(app).getScore());
    }
}
