package org.ellalor.account.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import com.facebook.AccessToken;
import org.ellalor.account.AccountTestSupport;
import org.ellalor.account.core.model.AccountInfo;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.server.AccountServer;
import org.ellalor.account.ui.AppResources;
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
public class LoginActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AccountTestSupport.setUp(app);
        AccessToken.setCurrentAccessToken(new AccessToken("fb-alice", "alice"));
    }

    @After
    public void tearDown() {
        AccountServer.stop();
    }

    /** Opens the sign-in the way the settings header does and presses Facebook. */
    private LoginActivity openLoginAndPressFacebook() throws Exception {
        LoginNavigator.openLogin(app, new int[]{1, 2, 3, 4});
        Intent intent = shadowOf(app).getNextStartedActivity();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        activity.findViewById(AppResources.IdResources.login_with_fb_btn).performClick();
        return activity;
    }

    @Test
    public void facebookSignInRegistersKeepsSessionAndOpensProfile() throws Exception {
        LoginActivity activity = openLoginAndPressFacebook();
        AccountTestSupport.await(() -> activity.isFinishing());

        AccountInfo account = AccountSession.getAccount(app);
        assertTrue(AccountSession.isLoggedIn(app));
        assertEquals(3, account.loginType);
        assertEquals("User" + account.uid, account.nickName);
        boolean registered = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            registered |= "org.ellalor.account.action.REGISTER".equals(sent.getAction());
        }
        assertTrue(registered);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ProfileCenterActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getIntArrayExtra("profile_scopes"));
    }

    @Test
    public void phoneSignInOfNewUserAsksForNameAndSavesIt() throws Exception {
        com.facebook.accountkit.AccountKit.setCurrentAccessToken(new com.facebook.accountkit.AccessToken("ak-555", "555"));
        LoginNavigator.openLogin(app, null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        login.findViewById(AppResources.IdResources.login_with_phone_btn).performClick();
        AccountTestSupport.await(() -> login.isFinishing());
        assertEquals(6, AccountSession.getAccount(app).loginType);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AccountKitProfileActivity.class.getName(), next.getComponent().getClassName());
        AccountKitProfileActivity profile = Robolectric.buildActivity(AccountKitProfileActivity.class, next).setup().get();
        AccountTestSupport.await(() -> profile.editingUser != null);
        ((android.widget.TextView) profile.findViewById(org.ellalor.account.ui.R.id.et_nick_name)).setText("Carol");
        profile.findViewById(org.ellalor.account.ui.R.id.tv_done).performClick();
        AccountTestSupport.await(() -> profile.isFinishing());

        assertEquals("Carol", AccountSession.getAccount(app).nickName);
    }

    @Test
    public void googleSignInWithTheDeviceAccount() throws Exception {
        shadowOf(android.accounts.AccountManager.get(app)).addAccount(new android.accounts.Account("dan@example.com", "com.google"));
        com.google.android.gms.auth.GoogleAuthUtil.setToken("dan@example.com", "g-dan");
        LoginNavigator.openLogin(app, null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        login.findViewById(AppResources.IdResources.login_with_gp_btn).performClick();
        AccountTestSupport.await(() -> login.isFinishing());
        assertEquals(2, AccountSession.getAccount(app).loginType);
    }

    @Test
    public void signInFromCreditScreenGoesOnToItsTarget() throws Exception {
        org.ellalor.account.ui.data.JumpConfigData jump = new org.ellalor.account.ui.data.JumpConfigData();
        jump.componentName = new android.content.ComponentName(app, "org.ellalor.credit.ui.CreditCenterActivity");
        LoginNavigator.open(app, jump);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        login.findViewById(AppResources.IdResources.login_with_fb_btn).performClick();
        AccountTestSupport.await(() -> login.isFinishing());
        assertEquals(jump.componentName, shadowOf(app).getNextStartedActivity().getComponent());

        LoginNavigator.open(app, jump);
        assertEquals(jump.componentName, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void serverDownReportsSignInErrorAndKeepsLoggedOut() throws Exception {
        AccountServer.stop();
        LoginActivity activity = openLoginAndPressFacebook();
        AccountTestSupport.await(() -> !AccountTestSupport.ERRORS.isEmpty());

        assertFalse(AccountSession.isLoggedIn(app));
        assertFalse(activity.isFinishing());
        assertTrue(AccountTestSupport.ERRORS.get(0), AccountTestSupport.ERRORS.get(0).startsWith("-4116:")
                && AccountTestSupport.ERRORS.get(0).endsWith("(-101)"));
    }

    @Test
    public void cancelledFacebookSignInStaysOnLogin() throws Exception {
        AccessToken.setCurrentAccessToken(null);
        LoginActivity activity = openLoginAndPressFacebook();
        AccountTestSupport.await(() -> !AccountTestSupport.ERRORS.isEmpty());
        assertFalse(AccountSession.isLoggedIn(app));
        assertFalse(activity.isFinishing());
        assertEquals("-4116:" + activity.getString(AppResources.TextResources.error_authorization,
                activity.getString(AppResources.TextResources.facebook)), AccountTestSupport.ERRORS.get(0));
    }
}
