package org.ellalor.credit.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.taldario.app.AppJourney;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.credit.CreditTestSupport;
import org.ellalor.credit.entity.CreditTaskModel;
import org.ellalor.credit.manager.CreditPreferences;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CreditServiceTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CreditTestSupport.setUp(app).grant("1201", 30, "Welcome");
        CreditTestSupport.signIn(app, "1201");
    }

    @After
    public void tearDown() {
        CreditTestSupport.tearDown();
    }

    /** GET_DATA (sent by CreditSdk.init) syncs the tasks into the database; a logout clears the user's data. */
    @Test
    public void syncFillsTheDatabaseAndLogoutClearsTheUsersData() throws Exception {
        Intent getData = new Intent(app, CreditService.class).setAction("org.ellalor.credit.GET_DATA");
        Robolectric.buildService(CreditService.class, getData).create().startCommand(0, 1);
        AppJourney.await(() -> CreditTaskModel.loadAll(app).size() == 11);
        assertEquals(11, CreditTaskModel.loadAll(app).size());

        CreditPreferences.setScore(app, 30);
        CreditPreferences.putString(app, "key_receive_invite_code", "ABC1");
        AccountSession.clearAccount(app);
        app.sendBroadcast(new Intent("org.ellalor.account.action.LOGOUT"));
        AppJourney.await(() -> CreditPreferences.getString(app, "key_receive_invite_code") == null);
        assertNull(CreditPreferences.getString(app, "key_receive_invite_code"));
        assertEquals(0, CreditPreferences.getScore(app));
    }

    /** A cash amount sent without a type reaches the amount callback. */
    @Test
    public void raiseCashAmountReachesTheAmountCallback() {
        final float[] amount = {0};
        CreditDynamicReceiver receiver = new CreditDynamicReceiver() {
            @Override
            protected void onRaiseCashAmount(Context context, float boon) {
                amount[0] = boon;
            }
        };
        CreditDynamicReceiver.register(app, receiver);
        CreditDynamicReceiver.sendRaiseCashAmount(app, 1.5f);
        shadowOf(Looper.getMainLooper()).idle();
        CreditDynamicReceiver.unregister(app, receiver);
        assertEquals(1.5f, amount[0], 0f);
    }
}
