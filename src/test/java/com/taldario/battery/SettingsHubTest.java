package com.taldario.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.taldario.app.AppJourney;
import com.taldario.applink.AppLinkActivity;
import com.taldario.locker.R;
import com.taldario.locker.activity.CharacterPreviewActivity;
import com.taldario.prefs.ChargingPrefs;

import org.ellalor.account.ui.view.LoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings hub's rows, from the launcher's way in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHubTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private LockerSettingActivity hub() throws Exception {
        LockerSettingActivity settings = AppJourney.openSettings();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the way in opened before
        }
        return settings;
    }

    @Test
    public void turningTheScreenLockOffDisablesTheChargingServiceAndTheCustomTextIsSaved() throws Exception {
        LockerSettingActivity settings = hub();
        settings.findViewById(R.id.preference_screen_lock).performClick();
        ScreenLockSettingActivity screenLock = AppJourney.follow(settings);
        screenLock.findViewById(R.id.preference_lock).performClick();
        AppJourney.click(ShadowDialog.getLatestDialog(), "Yes");
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, ChargingCoreService.class)));

        screenLock.findViewById(R.id.preference_character).performClick();
        CharacterPreviewActivity character = AppJourney.follow(screenLock);
        ((EditText) character.findViewById(R.id.edit_character)).setText(" Ann's phone ");
        character.findViewById(R.id.btn_set_wallpaper).performClick();
        AppJourney.idle(1);
        assertTrue(character.isFinishing());
        assertEquals("Ann's phone", ChargingPrefs.getString(app, "sp_k_character_content", null));
    }

    @Test
    public void allSettingsRowsFlipTheirSwitches() throws Exception {
        LockerSettingActivity settings = hub();
        settings.findViewById(R.id.preference_settings).performClick();
        Activity all = AppJourney.follow(settings);
        all.findViewById(R.id.preference_quick_app).performClick();
        AppJourney.idle(1);
        all.findViewById(R.id.preference_hide_status_bar).performClick();
        AppJourney.idle(1);
        assertFalse(ChargingPrefs.getBoolean(app, "key_quick_a_en", true));
        assertTrue(ChargingPrefs.getBoolean(app, "key_hide_status_bar", false));
    }

    @Test
    public void feedbackFromTheHubIsSentToTheFeedbackServer() throws Exception {
        LockerSettingActivity settings = hub();
        settings.findViewById(R.id.preference_feedback).performClick();
        AppJourney.idle(1);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.text_rate_wish).performClick();
        ((EditText) popup.getContentView().findViewById(R.id.edit_rate_feedback)).setText("slow to unlock");
        popup.getContentView().findViewById(R.id.text_rate_feed_submit).performClick();
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            AppJourney.idle(1);
        }
        assertEquals(app.getString(R.string.fb_send_ok), ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());
    }

    @Test
    public void rateFiveStarsOpensTheStorePage() throws Exception {
        LockerSettingActivity settings = hub();
        settings.findViewById(R.id.preference_rating).performClick();
        AppJourney.idle(1);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.text_rate_5_star).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().contains(app.getPackageName()));
    }

    @Test
    public void appLinksOpenTheCreditSignInAndTheHub() throws Exception {
        hub();
        Intent credit = new Intent(Intent.ACTION_VIEW, Uri.parse("sl://credit"));
        assertEquals(AppLinkActivity.class.getName(), app.getPackageManager().resolveActivity(credit, 0).activityInfo.name);
        AppLinkActivity link = Robolectric.buildActivity(AppLinkActivity.class, credit.setClass(app, AppLinkActivity.class)).setup().get();
        assertTrue(link.isFinishing());
        // a signed-out user is asked to sign in first
        assertNotNull(AppJourney.<LoginActivity>follow(link));

        link = Robolectric.buildActivity(AppLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("sl://wallpaper")).setClass(app, AppLinkActivity.class)).setup().get();
        assertNotNull(AppJourney.<LockerSettingActivity>follow(link).findViewById(R.id.preference_wallpaper));
    }
}
