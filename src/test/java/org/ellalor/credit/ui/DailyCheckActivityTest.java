package org.ellalor.credit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.credit.sdk.res.DC_Res;

import java.util.concurrent.atomic.AtomicReference;

import org.ellalor.account.AccountTestSupport;
import org.ellalor.account.net.callback.RequestCallback;
import org.ellalor.credit.CreditSdk;
import org.ellalor.credit.CreditTestSupport;
import org.ellalor.credit.entity.SignInModel;
import org.ellalor.credit.server.CreditServer;
import org.ellalor.credit.util.CreditNavigator;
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
public class DailyCheckActivityTest {
    private Application app;
    private CreditServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = CreditTestSupport.setUp(app);
        CreditTestSupport.signIn(app, "501");
    }

    @After
    public void tearDown() {
        CreditTestSupport.tearDown();
    }

    private SignInModel loadCheckIn() throws Exception {
        final AtomicReference<SignInModel> model = new AtomicReference<>();
        CreditSdk.getApi().loadUserInfo(new RequestCallback<SignInModel>() {
            @Override
            public void onSuccess(SignInModel result) {
                model.set(result);
            }
        });
        AccountTestSupport.await(() -> model.get() != null);
        return model.get();
    }

    private DailyCheckActivity open(SignInModel model) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CreditNavigator.openDailyCheck(host, 7, model, "test");
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(DailyCheckActivity.class, intent).setup().get();
    }

    @Test
    public void checkInGivesTheDayAwardOnce() throws Exception {
        SignInModel model = loadCheckIn();
        assertNotNull(model);
        assertTrue(model.isWeek());
        assertEquals(0, model.signed);

        DailyCheckActivity activity = open(model);
        LinearLayout awards = activity.findViewById(DC_Res.IdRes.ll_award_list);
        assertEquals(7, awards.getChildCount());
        activity.findViewById(DC_Res.IdRes.btn_check).performClick();
        AccountTestSupport.await(() -> activity.findViewById(DC_Res.IdRes.ll_check_result).getVisibility() == View.VISIBLE);

        assertEquals("+5 points", ((TextView) activity.findViewById(DC_Res.IdRes.tv_des)).getText().toString());
        assertEquals(5, server.balance("501"));

        SignInModel again = loadCheckIn();
        assertEquals(1, again.signed);
        DailyCheckActivity second = open(again);
        assertFalse(second.findViewById(DC_Res.IdRes.btn_check).isClickable());
    }
}
