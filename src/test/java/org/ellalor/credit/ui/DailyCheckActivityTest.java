package org.ellalor.credit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.credit.sdk.res.DC_Res;
import com.taldario.app.AppJourney;
import com.taldario.battery.LockerSettingActivity;
import com.taldario.locker.R;

import org.ellalor.account.AccountTestSupport;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.server.AccountServer;
import org.ellalor.credit.server.CreditServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The daily check-in on the real app: the settings hub's slot icon asks for it and opens it. */
@RunWith(RobolectricTestRunner.class)
public class DailyCheckActivityTest {

    @After
    public void tearDown() {
        CreditServer.stop();
        AccountServer.stop();
    }

    /** Presses the slot icon and opens the check-in screen it starts once the week's state is in. */
    private DailyCheckActivity pressSlotIcon(LockerSettingActivity settings) throws Exception {
        Application app = settings.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // started before the user's press
        }
        settings.findViewById(R.id.slot_launcher_img).performClick();
        final Intent[] opened = new Intent[1];
        AppJourney.await(() -> {
            Intent next;
            while (opened[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null) {
                if (DailyCheckActivity.class.getName().equals(next.getComponent().getClassName())) {
                    opened[0] = next;
                }
            }
            return opened[0] != null;
        });
        return Robolectric.buildActivity(DailyCheckActivity.class, opened[0]).setup().get();
    }

    /** A second check-in the same day, from a screen opened before the first, is refused as done already. */
    @Test
    public void checkInGivesTheDayAwardOnce() throws Exception {
        LockerSettingActivity settings = AppJourney.openSettings();
        AccountTestSupport.signInFromSettings(settings, R.id.img_account_header);
        String uid = AccountSession.getAccount(RuntimeEnvironment.getApplication()).uid;

        DailyCheckActivity activity = pressSlotIcon(settings);
        DailyCheckActivity stale = pressSlotIcon(settings);
        LinearLayout awards = activity.findViewById(DC_Res.IdRes.ll_award_list);
        assertEquals(7, awards.getChildCount());
        activity.findViewById(DC_Res.IdRes.btn_check).performClick();
        AppJourney.await(() -> activity.findViewById(DC_Res.IdRes.ll_check_result).getVisibility() == View.VISIBLE);

        assertEquals("+5 points", ((TextView) activity.findViewById(DC_Res.IdRes.tv_des)).getText().toString());
        assertEquals(5, CreditServer.start().balance(uid));

        // The screen opened before the check-in checks in again: the server says it is done today.
        stale.findViewById(DC_Res.IdRes.btn_check).performClick();
        AppJourney.await(stale::isFinishing);
        assertEquals("You have checked in today", ShadowToast.getTextOfLatestToast());
        assertEquals(5, CreditServer.start().balance(uid));

        activity.finish();
        DailyCheckActivity second = pressSlotIcon(settings);
        assertFalse(second.findViewById(DC_Res.IdRes.btn_check).isClickable());
    }
}
