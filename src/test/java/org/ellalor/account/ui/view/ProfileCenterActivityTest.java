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
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.ellalor.account.AccountTestSupport;
import org.ellalor.account.core.model.AccountInfo;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.server.AccountServer;
import org.ellalor.account.ui.AppResources;
import org.interlaken.common.utils.PrefUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.AccountKit;
import com.taldario.app.AppJourney;
import com.taldario.battery.LockerSettingActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The profile center on the real app, reached from the settings header after sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileCenterActivityTest {
    private Application app;
    private LockerSettingActivity settings;
    private AccountServer server;
    private String uid;

    @Before
    public void setUp() throws Exception {
        settings = AppJourney.openSettings();
        app = RuntimeEnvironment.getApplication();
        server = AccountServer.start();
    }

    @After
    public void tearDown() {
        AccountServer.stop();
    }

    /** The settings header opens sign-in; after it the app goes on to the profile. */
    private ProfileCenterActivity openProfile() throws Exception {
        Activity login = AccountTestSupport.signInFromSettings(settings, com.taldario.locker.R.id.img_account_header);
        uid = AccountSession.getAccount(app).uid;
        ProfileCenterActivity activity = AppJourney.follow(login);
        TextView name = activity.findViewById(AppResources.id.name_tv);
        AppJourney.await(() -> activity.user != null);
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

        AppJourney.await(() -> "Bob Smith".equals(server.user(uid).optString("nickname")));
        assertEquals("Bob Smith", server.user(uid).optString("nickname"));
        assertEquals("Bob Smith", AccountSession.getAccount(app).nickName);
        assertEquals("Bob Smith", ((TextView) profile.findViewById(AppResources.id.name_tv)).getText().toString());
    }

    /** An ID with a space is refused: save stays off. */
    @Test
    public void idWithASpaceCannotBeSaved() throws Exception {
        Intent intent = new Intent(app, EditContentActivity.class).putExtra("content", "bob")
                .putExtra("limit_num", 12).putExtra("edit_type", 18);
        EditContentActivity edit = Robolectric.buildActivity(EditContentActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(AppResources.id.content_edt)).setText("bob smith");
        assertFalse(edit.findViewById(AppResources.id.save_btn).isEnabled());
    }

    @Test
    public void selectedRegionIsSavedAsAddressCountry() throws Exception {
        ProfileCenterActivity profile = openProfile();
        profile.findViewById(AppResources.id.region_layout).performClick();
        Intent regionIntent = shadowOf(profile).getNextStartedActivityForResult().intent;

        SelectRegionActivity region = Robolectric.buildActivity(SelectRegionActivity.class, regionIntent).setup().get();
        RecyclerView list = region.findViewById(AppResources.IdResources.region_recyclerview);
        AppJourney.await(() -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        region.findViewById(AppResources.IdResources.back_tv).performClick();
        shadowOf(profile).receiveResult(regionIntent, shadowOf(region).getResultCode(), shadowOf(region).getResultIntent());

        AppJourney.await(() -> server.user(uid).has("address"));
        assertEquals("GB", server.user(uid).getJSONObject("address").getString("country"));
        assertEquals("United Kingdom", ((TextView) profile.findViewById(AppResources.id.region_tv)).getText().toString());
    }

    /** Picks a photo from the album, crops it and hands the crop back to the profile. */
    private void pickCropAndUpload(ProfileCenterActivity profile) throws Exception {
        File photo = new File(app.getFilesDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The album's answer (request 307) opens the crop screen.
        profile.onActivityResult(307, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent cropIntent = shadowOf(profile).getNextStartedActivityForResult().intent;
        CropPhotoActivity crop = Robolectric.buildActivity(CropPhotoActivity.class, cropIntent).setup().get();
        crop.findViewById(org.ellalor.account.ui.R.id.crop_done_tv).performClick();
        AppJourney.await(() -> crop.isFinishing());
        Intent cropped = shadowOf(crop).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(profile).receiveResult(cropIntent, Activity.RESULT_OK, cropped);
    }

    @Test
    public void pickedPictureIsCroppedThenUploaded() throws Exception {
        ProfileCenterActivity profile = openProfile();
        pickCropAndUpload(profile);

        AppJourney.await(() -> server.user(uid).has("upic") && AccountSession.getAccount(app).pictureUrl != null);
        assertTrue(server.user(uid).getString("upic").contains("/pic/" + uid + "/hpic"));
        assertEquals(server.user(uid).getString("upic"), AccountSession.getAccount(app).pictureUrl);
    }

    /** A new background leaves the header picture alone, here and in the session. */
    @Test
    public void uploadedBackgroundKeepsHeaderPicture() throws Exception {
        ProfileCenterActivity profile = openProfile();
        profile.findViewById(AppResources.id.background_layout).performClick();
        pickCropAndUpload(profile);

        AppJourney.await(() -> profile.user.mBGPictureUrl != null);
        assertTrue(profile.user.mBGPictureUrl.contains("/pic/" + uid + "/bpic"));
        assertNull(profile.user.mPictureUrl);
        assertNull(AccountSession.getAccount(app).pictureUrl);
    }

    @Test
    public void unsupportedPictureFormatIsRefused() throws Exception {
        ProfileCenterActivity profile = openProfile();
        profile.onActivityResult(307, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(app.getFilesDir(), "clip.gif"))));
        assertEquals(profile.getString(AppResources.string.image_format_not_support), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneIsBoundThenFacebookUnbound() throws Exception {
        AccountKit.setCurrentAccessToken(new AccessToken("ak-777"));
        ProfileCenterActivity profile = openProfile();
        profile.findViewById(AppResources.id.bind_phone_layout).performClick();
        TextView phone = profile.findViewById(AppResources.id.phone_tv);
        AppJourney.await(() -> "ak-777".equals(phone.getText().toString()));
        assertEquals("ak-777", phone.getText().toString());
        assertEquals(2, server.user(uid).getJSONArray("binds").length());

        profile.findViewById(AppResources.id.bind_facebook_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(AppResources.id.dialog_tips_sure_tv).performClick();
        AppJourney.await(() -> server.user(uid).optJSONArray("binds").length() == 1);
        assertEquals(6, server.user(uid).getJSONArray("binds").getJSONObject(0).getInt("account_type"));
        assertEquals(profile.getString(AppResources.string.bind_not_set),
                ((TextView) profile.findViewById(AppResources.id.facebook_tv)).getText().toString());
    }

    @Test
    public void euUserOpensManageDataPage() throws Exception {
        PrefUtils.putString(app, "p_k_is_eu_final", "true");
        ProfileCenterActivity profile = openProfile();
        TextView manage = profile.findViewById(AppResources.id.manage_tv);
        assertEquals(View.VISIBLE, manage.getVisibility());
        manage.performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageName() + ".ellalor.activity.web", web.getAction());
        assertEquals("http://127.0.0.1:" + AccountServer.PORT + "/v1/manage", web.getStringExtra("url"));
    }

    @Test
    public void logoutEndsSessionOnServerAndHere() throws Exception {
        ProfileCenterActivity profile = openProfile();
        profile.findViewById(AppResources.id.logout_btn).performClick();
        TextView sure = ShadowDialog.getLatestDialog().findViewById(AppResources.id.dialog_tips_sure_tv);
        assertEquals("Log out", sure.getText().toString());
        sure.performClick();
        AppJourney.await(() -> !AccountSession.isLoggedIn(app));

        assertTrue(profile.isFinishing());
        assertNull(AccountSession.getAccount(app));
        boolean loggedOut = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            loggedOut |= "org.ellalor.account.action.LOGOUT".equals(sent.getAction());
        }
        assertTrue(loggedOut);
    }

    @Test
    public void expiredSessionSignsOutAndReopensSignIn() throws Exception {
        ProfileCenterActivity first = openProfile();
        first.finish();
        AccountInfo account = AccountSession.getAccount(app);
        account.psu = "stale";
        account.save(app, true);
        settings.findViewById(com.taldario.locker.R.id.img_account_header).performClick();
        ProfileCenterActivity activity = AppJourney.follow(settings);
        AppJourney.await(() -> activity.isFinishing());

        assertNull(activity.user);
        assertNull(AccountSession.getAccount(app));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
