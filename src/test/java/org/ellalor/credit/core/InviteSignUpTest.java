package org.ellalor.credit.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.taldario.app.AppJourney;
import com.taldario.battery.LockerSettingActivity;
import com.taldario.locker.R;

import org.ellalor.account.AccountTestSupport;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.server.AccountServer;
import org.ellalor.credit.manager.CreditPreferences;
import org.ellalor.credit.server.CreditServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** The install referrer's invite code on the real app: the new user who signs up earns the invite points. */
@RunWith(RobolectricTestRunner.class)
public class InviteSignUpTest {

    @After
    public void tearDown() {
        CreditServer.stop();
        AccountServer.stop();
    }

    @Test
    public void aFriendsCodeFromTheReferrerEarnsTheInvitePointsOnSignUp() throws Exception {
        LockerSettingActivity settings = AppJourney.openSettings();
        Application app = settings.getApplication();
        CreditServer server = CreditServer.start();
        server.grant("7001", 0, "Welcome");
        // The store hands the new install its referrer: a friend's invite code.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=invite&c_ic=7001"));
        AppJourney.idle(1);
        // The credit service the app started comes up, as on a device.
        ServiceController<CreditService> credit = null;
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.getComponent() != null && CreditService.class.getName().equals(started.getComponent().getClassName())) {
                credit = credit == null ? Robolectric.buildService(CreditService.class, started).create() : credit;
                credit.withIntent(started).startCommand(0, 1);
            }
        }

        AccountTestSupport.signInFromSettings(settings, R.id.img_account_header);
        String uid = AccountSession.getAccount(app).uid;
        AppJourney.await(() -> CreditPreferences.getString(app, "key_receive_invite_code") == null);
        assertEquals(100, server.balance(uid));
        assertNull(CreditPreferences.getString(app, "key_receive_invite_code"));
    }
}
