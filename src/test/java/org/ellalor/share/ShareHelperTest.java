package org.ellalor.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.ellalor.account.AccountTestSupport;
import org.ellalor.account.server.AccountServer;
import org.ellalor.chaos.plugin.PluginRegistry;
import org.ellalor.chaos.plugin.reward.RewardPluginProxy;
import org.ellalor.credit.CreditTestSupport;
import org.ellalor.credit.manager.CreditCallbackHub;
import org.ellalor.credit.ui.ShareLoginAgentActivity;
import org.ellalor.share.sms.ui.FBShareActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareHelperTest {
    private Application app;
    private Activity host;
    private final List<String> results = new ArrayList<>();
    private final ShareCallback callback = new ShareCallback() {
        @Override
        public void onSuccess(Context activity, String packageName) {
            results.add("ok:" + packageName);
        }

        @Override
        public void onFailure(Context activity, String packageName) {
            results.add("fail:" + packageName);
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AccountTestSupport.setUp(app);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        AccountServer.stop();
    }

    @Test
    public void missingAppsAreReportedAndNothingIsShared() {
        ShareHelper.share(ShareHelper.newBuilder(host).setPackageName("com.facebook.orca").setText("t"));
        ShareHelper.share(ShareHelper.newBuilder(host).setPackageName("com.whatsapp").setText("t"));
        assertEquals(2, AccountTestSupport.ERRORS.size());
        assertTrue(AccountTestSupport.ERRORS.get(0).startsWith("-4116:"));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aLinkTheDialogCannotShowFallsBackToTheSystemShare() {
        ShareHelper.share(ShareHelper.newBuilder(host).setPackageName("com.facebook.katana")
                .setText("Join").setListener(callback));
        Intent started = shadowOf(host).getNextStartedActivity();
        FBShareActivity screen = Robolectric.buildActivity(FBShareActivity.class, started).setup().get();
        Intent send = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.facebook.katana", send.getPackage());
        assertTrue(screen.isFinishing());
        assertTrue(results.isEmpty());
    }

    /** A share asked for from a non-screen context (the reward plugin) still opens the share screen. */
    @Test
    public void shareFromTheApplicationContextOpensTheShareScreen() {
        ShareHelper.share(ShareHelper.newBuilder(app).setPackageName("com.facebook.katana")
                .setText("Join").setListener(callback));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FBShareActivity.class.getName(), started.getComponent().getClassName());
    }

    /** A share the reward plugin asked for fails: the page's share callback is answered "false". */
    @Test
    public void failedRewardShareAnswersThePage() throws Exception {
        CreditTestSupport.signIn(app, "701");
        CreditCallbackHub.getInstance().setAccountHandler(null);
        final List<String> answers = new ArrayList<>();
        PluginRegistry.getInstance().register("share", result -> answers.add(result.getMessage()));
        new RewardPluginProxy(host).share(new JSONObject("{\"sharePackage\":\"com.facebook.katana\",\"shareContent\":\"Join\"}"));
        Field listener = FBShareActivity.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((ShareHelper) listener.get(null)).builder.listener.onFailure(host, "com.facebook.katana");
        assertEquals("[false]", answers.toString());
    }

    /** Sharing while signed out: a sign-in the user cancels closes the step and shares nothing. */
    @Test
    public void cancelledSignInSharesNothing() {
        AccessToken.setCurrentAccessToken(null);
        ShareLoginAgentActivity.start(host, "Hi", "Join", "com.facebook.katana", "home_sidebar");
        ShareLoginAgentActivity agent = Robolectric.buildActivity(ShareLoginAgentActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(agent.isFinishing());
        assertNull(shadowOf(agent).getNextStartedActivity());
    }
}
