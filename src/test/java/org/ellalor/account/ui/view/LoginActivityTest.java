package org.ellalor.account.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import com.facebook.AccessToken;
import com.facebook.accountkit.AccountKit;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.taldario.app.AppJourney;
import com.taldario.battery.LockerSettingActivity;
import com.taldario.locker.R;
import org.ellalor.account.AccountTestSupport;
import org.ellalor.account.core.model.AccountInfo;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.server.AccountServer;
import org.ellalor.account.ui.AppResources;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sign-in on the real app, opened from the settings hub's account header. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private Application app;
    private LockerSettingActivity settings;

    @Before
    public void setUp() throws Exception {
        settings = AppJourney.openSettings();
        app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // started before the user's press
        }
    }

    @After
    public void tearDown() {
        AccountServer.stop();
    }

    /** The header opens sign-in; the given button is pressed. */
    private LoginActivity pressOnLogin(int button) throws Exception {
        settings.findViewById(R.id.img_account_header).performClick();
        LoginActivity login = AppJourney.follow(settings);
        login.findViewById(button).performClick();
        return login;
    }

    @Test
    public void facebookSignInRegistersKeepsSessionAndOpensProfile() throws Exception {
        Activity login = AccountTestSupport.signInFromSettings(settings, R.id.img_account_header);

        AccountInfo account = AccountSession.getAccount(app);
        assertTrue(AccountSession.isLoggedIn(app));
        assertEquals(3, account.loginType);
        assertEquals("User" + account.uid, account.nickName);
        boolean registered = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            registered |= "org.ellalor.account.action.REGISTER".equals(sent.getAction());
        }
        assertTrue(registered);
        // The hub heard the sign-in and shows the name in its header.
        AppJourney.await(() -> account.nickName.contentEquals(((TextView) settings.findViewById(R.id.tv_account_name)).getText()));
        assertEquals(account.nickName, ((TextView) settings.findViewById(R.id.tv_account_name)).getText().toString());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ProfileCenterActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getIntArrayExtra("profile_scopes"));
    }

    @Test
    public void phoneSignInOfNewUserAsksForNameAndSavesIt() throws Exception {
        AccountKit.setCurrentAccessToken(new com.facebook.accountkit.AccessToken("ak-555"));
        LoginActivity login = pressOnLogin(AppResources.IdResources.login_with_phone_btn);
        AppJourney.await(() -> login.isFinishing());
        assertEquals(6, AccountSession.getAccount(app).loginType);

        AccountKitProfileActivity profile = AppJourney.follow(login);
        AppJourney.await(() -> profile.editingUser != null);
        ((TextView) profile.findViewById(org.ellalor.account.ui.R.id.et_nick_name)).setText("Carol");
        profile.findViewById(org.ellalor.account.ui.R.id.tv_done).performClick();
        AppJourney.await(() -> profile.isFinishing());

        assertEquals("Carol", AccountSession.getAccount(app).nickName);
    }

    @Test
    public void googleSignInWithTheDeviceAccount() throws Exception {
        shadowOf(AccountManager.get(app)).addAccount(new Account("dan@example.com", "com.google"));
        GoogleAuthUtil.setToken("dan@example.com", "g-dan");
        LoginActivity login = pressOnLogin(AppResources.IdResources.login_with_gp_btn);
        AppJourney.await(() -> login.isFinishing());
        assertEquals(2, AccountSession.getAccount(app).loginType);
    }

    @Test
    public void serverDownReportsSignInErrorAndKeepsLoggedOut() throws Exception {
        AccessToken.setCurrentAccessToken(new AccessToken("fb-alice", "alice"));
        AccountServer.stop();
        LoginActivity login = pressOnLogin(AppResources.IdResources.login_with_fb_btn);
        AppJourney.await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertFalse(AccountSession.isLoggedIn(app));
        assertFalse(login.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("(-101)"));
    }

    @Test
    public void cancelledFacebookSignInStaysOnLogin() throws Exception {
        AccessToken.setCurrentAccessToken(null);
        LoginActivity login = pressOnLogin(AppResources.IdResources.login_with_fb_btn);
        AppJourney.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(AccountSession.isLoggedIn(app));
        assertFalse(login.isFinishing());
        assertEquals(login.getString(AppResources.TextResources.error_authorization,
                login.getString(AppResources.TextResources.facebook)), ShadowToast.getTextOfLatestToast());
    }
}
