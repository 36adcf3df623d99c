package org.ellalor.account.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.ellalor.account.AccountTestSupport;
import org.ellalor.account.core.login.AccountLoginApi;
import org.ellalor.account.core.model.AccountInfo;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.net.callback.RequestCallback;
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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProfileCenterActivityTest {
    private Application app;
    private AccountServer server;
    private String uid;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AccountTestSupport.setUp(app);
        server = AccountServer.start();
        new AccountLoginApi(app).loginFacebook("fb-bob", "1", new RequestCallback<AccountInfo>() {
            @Override
            public void onSuccess(AccountInfo result) {
                result.save(app, true);
            }
        });
        AccountTestSupport.await(() -> AccountSession.isLoggedIn(app));
        uid = AccountSession.getAccount(app).uid;
    }

    @After
    public void tearDown() {
        AccountServer.stop();
    }

    /** Opens the profile the way the settings header does for a signed-in user. */
    private ProfileCenterActivity openProfile() throws Exception {
        LoginNavigator.openAccountProfile(app, new int[]{1, 2, 3, 4});
        ProfileCenterActivity activity = Robolectric.buildActivity(ProfileCenterActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        TextView name = activity.findViewById(AppResources.id.name_tv);
        AccountTestSupport.await(() -> activity.user != null);
        assertEquals("User" + uid, name.getText().toString());
        return activity;
    }

    @Test
    public void editedNameIsSavedOnServerAndInSession() throws Exception {
        ProfileCenterActivity profile = openProfile();
        profile.findViewById(AppResources.id.name_layout).performClick();
        Intent editIntent = shadowOf(profile).getNextStartedActivityForResult().intent;

        EditContentActivity edit = Robolectric.buildActivity(EditContentActivity.class, editIntent).setup().get();
        ((EditText) edit.findViewById(AppResources.id.content_edt)).setText("Bob Smith");
        edit.findViewById(AppResources.id.save_btn).performClick();
        assertTrue(edit.isFinishing());
        shadowOf(profile).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        AccountTestSupport.await(() -> "Bob Smith".equals(server.user(uid).optString("nickname")));
        assertEquals("Bob Smith", server.user(uid).optString("nickname"));
        assertEquals("Bob Smith", AccountSession.getAccount(app).nickName);
        assertEquals("Bob Smith", ((TextView) profile.findViewById(AppResources.id.name_tv)).getText().toString());
    }

    @Test
    public void croppedPictureIsUploadedAndStored() throws Exception {
        ProfileCenterActivity profile = openProfile();
        File photo = new File(app.getFilesDir(), "cropped.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent crop = new Intent(profile, CropPhotoActivity.class);
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        AccountTestSupport.await(() -> server.user(uid).has("upic"));
        assertTrue(server.user(uid).getString("upic").contains("/pic/" + uid + "/hpic"));
        assertEquals(server.user(uid).getString("upic"), AccountSession.getAccount(app).pictureUrl);
    }

    @Test
    public void logoutEndsSessionOnServerAndHere() throws Exception {
        ProfileCenterActivity profile = openProfile();
        profile.findViewById(AppResources.id.logout_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(AppResources.id.dialog_tips_sure_tv).performClick();
        AccountTestSupport.await(() -> !AccountSession.isLoggedIn(app));

        assertTrue(profile.isFinishing());
        assertNull(AccountSession.getAccount(app));
        boolean loggedOut = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            loggedOut |= "org.ellalor.account.action.LOGOUT".equals(sent.getAction());
        }
        assertTrue(loggedOut);
    }

    @Test
    public void expiredSessionGoesToErrorHandlerAndShowsNoProfile() throws Exception {
        AccountInfo account = AccountSession.getAccount(app);
        account.psu = "stale";
        account.save(app, true);
        LoginNavigator.openAccountProfile(app, null);
        ProfileCenterActivity activity = Robolectric.buildActivity(ProfileCenterActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        AccountTestSupport.await(() -> !AccountTestSupport.ERRORS.isEmpty());

        assertTrue(AccountTestSupport.ERRORS.get(0).startsWith(AccountServer.ERR_NOT_LOGGED_IN + ":"));
        assertNull(activity.user);
        assertFalse(activity.isFinishing());
    }
}
