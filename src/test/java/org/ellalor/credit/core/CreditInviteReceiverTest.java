package org.ellalor.credit.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import com.taldario.app.AppJourney;
import org.ellalor.account.net.callback.RequestCallback;
import org.ellalor.credit.CreditSdk;
import org.ellalor.credit.CreditTestSupport;
import org.ellalor.credit.entity.CreditTaskModel;
import org.ellalor.credit.manager.CreditPreferences;
import org.ellalor.credit.server.CreditServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CreditInviteReceiverTest {
    private Application app;
    private CreditServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = CreditTestSupport.setUp(app);
    }

    @After
    public void tearDown() {
        CreditTestSupport.tearDown();
    }

    private void install(String referrer) {
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
        intent.putExtra("referrer", referrer);
        new CreditInviteReceiver().onReceive(app, intent);
    }

    /** Only a friend's code earns the invite points, once: not an unknown code, nor the user's own. */
    @Test
    public void signedInInviteeIsRewardedOnce() throws Exception {
        server.grant("1102", 0, "Welcome");
        CreditTestSupport.signIn(app, "1101");
        final AtomicBoolean loaded = new AtomicBoolean();
        CreditSdk.getApi().loadTasks(new RequestCallback<List<CreditTaskModel>>() {
            @Override
            public void onSuccess(List<CreditTaskModel> result) {
                loaded.set(true);
            }
        });
        AppJourney.await(() -> loaded.get() && CreditTaskModel.loadValidTaskById(app, 214) != null);

        install("utm_source=friend&c_ic=ABC1");
        assertEquals("ABC1", CreditPreferences.getString(app, "key_receive_invite_code"));
        AppJourney.await(() -> CreditPreferences.getString(app, "key_r_in_invite_code") == null);
        install("c_ic=1101");
        AppJourney.await(() -> CreditPreferences.getString(app, "key_r_in_invite_code") == null);
        assertEquals(0, server.balance("1101"));

        install("c_ic=1102");
        AppJourney.await(() -> server.balance("1101") == 50);
        AppJourney.await(() -> CreditPreferences.getString(app, "key_r_in_invite_code") == null);
        assertNull(CreditPreferences.getString(app, "key_r_in_invite_code"));

        install("c_ic=1102");
        AppJourney.await(() -> false);
        assertEquals(50, server.balance("1101"));
    }

    @Test
    public void codeIsKeptForLaterWhenSignedOutAndIgnoredWhenMissing() {
        install("utm_source=friend");
        assertNull(CreditPreferences.getString(app, "key_receive_invite_code"));
        install("c_ic=XYZ9");
        assertEquals("XYZ9", CreditPreferences.getString(app, "key_receive_invite_code"));
        assertNull(CreditPreferences.getString(app, "key_r_in_invite_code"));
    }
}
