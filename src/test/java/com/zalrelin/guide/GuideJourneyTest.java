package com.zalrelin.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.nox.data.NoxInfo;
import com.taldario.app.AppJourney;
import com.taldario.battery.LockerSettingActivity;
import com.taldario.common.widget.SLPreference;
import com.velnerix.AzckActivityWrapper;
import com.velnerix.UniversalReceiver;
import com.zalrelin.core.ConfigStore;
import com.zalrelin.core.FantasyCore;
import com.zalrelin.core.dao.ConfigDao;
import com.zalrelin.core.dao.ConfigItem;
import com.zalrelin.core.sync.SyncManager;

import org.alex.analytics.AlexAnalytics;
import org.interlaken.common.utils.DeviceStateUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.standin.update.UpdateServer;
import org.zenverel.guide.PermissionGuideActivity;

import java.io.InputStream;
import java.net.URI;
import java.util.List;
import java.util.Properties;

/** The consent, permission and update guides, reached from the settings hub. */
@RunWith(RobolectricTestRunner.class)
public class GuideJourneyTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Intent next() {
        return shadowOf(app()).getNextStartedActivity();
    }

    private static void dropStarted() {
        while (next() != null) {
            // what the way in started is left behind
        }
    }

    /**
     * The first run's usage access button: the guide opened over the system's page, recents closes
     * it. Messages row: the access screen sends the user to the notification access page, the
     * guide opens over it and its button closes it; home closes the access screen.
     */
    @Test
    public void permissionGuideShowsOverTheAccessPages() throws Exception {
        LockerSettingActivity settings = AppJourney.openSettings();
        String appName = app().getString(com.taldario.locker.R.string.app_name);
        Intent usageGuide = null;
        for (Intent i; (i = next()) != null; ) {
            if (i.getComponent() != null && PermissionGuideActivity.class.getName().equals(i.getComponent().getClassName())) {
                usageGuide = i;
            }
        }
        assertNotNull(usageGuide);
        PermissionGuideActivity guide = Robolectric.buildActivity(PermissionGuideActivity.class, usageGuide).setup().get();
        assertEquals(app().getString(com.taldario.locker.R.string.permission_accessibility_guide_window, appName, appName),
                ((TextView) guide.findViewById(com.taldario.locker.R.id.content)).getText().toString());
        app().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        AppJourney.idle(1);
        assertTrue(guide.isFinishing());

        settings.findViewById(com.taldario.locker.R.id.preference_message).performClick();
        AppJourney.click(ShadowDialog.getLatestDialog(), "Agree");
        Activity access = AppJourney.follow(settings);
        dropStarted();
        access.findViewById(com.taldario.locker.R.id.btn_grant_access).performClick();
        AppJourney.idle(1);
        // the system's notification access page, and the guide over it
        Intent guideIntent = next();
        assertEquals(PermissionGuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, next().getAction());

        guide = Robolectric.buildActivity(PermissionGuideActivity.class, guideIntent).setup().get();
        assertTrue(((TextView) guide.findViewById(com.taldario.locker.R.id.content)).getText().toString().contains(appName));
        guide.findViewById(com.taldario.locker.R.id.button).performClick();
        assertTrue(guide.isFinishing());

        app().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        AppJourney.idle(1);
        assertTrue(access.isFinishing());
    }

    /** Taps the link in the dialog's text {@code id}. */
    private static void tapLink(Dialog dialog, int id) {
        TextView text = (TextView) dialog.findViewById(id);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        AppJourney.idle(1);
    }

    /**
     * The consent dialog's personalised-ads link opens the ad dialog, which returns to the consent
     * dialog; after Agree, Privacy's Personalised ads switch shows the general ads picked there.
     */
    @Test
    public void adChoiceFromTheConsentDialogIsWhatPrivacyShows() throws Exception {
        LockerSettingActivity settings = AppJourney.openSettings(consent -> {
            tapLink(consent, R.id.consentContent);
            Dialog ads = ShadowDialog.getLatestDialog();
            assertTrue(ads instanceof AdConsentGuide.PersonalisedAdDialog);
            ads.findViewById(R.id.ov_general_ad).performClick();
            ads.findViewById(R.id.btn_ok).performClick();
            AppJourney.idle(1);
            assertTrue(consent.isShowing());
        });
        dropStarted();
        settings.findViewById(com.taldario.locker.R.id.preference_privacy_setting).performClick();
        Activity privacy = AppJourney.follow(settings);
        assertFalse(((SLPreference) privacy.findViewById(com.taldario.locker.R.id.preference_personalized_ads)).isChecked());
    }

    /**
     * The ad dialog's privacy policy link opens the policy page on the consent host that
     * assets/fantasy.prop names; a consent record not sent yet reaches the host in the consent
     * core's config sync and comes back confirmed.
     */
    @Test
    public void policyPageAndConfigSyncReachTheConsentHost() throws Exception {
        ConfigItem unsent = new ConfigItem("FM_283", "MD_99");
        unsent.dirty = 1;
        new ConfigDao().save(unsent);
        String[] page = new String[1];
        AppJourney.openSettings(consent -> {
            tapLink(consent, R.id.consentContent);
            Dialog ads = ShadowDialog.getLatestDialog();
            dropStarted();
            tapLink(ads, R.id.tvPersonalisedAdConsentContent);
            page[0] = next().getDataString();
            ads.findViewById(R.id.iv_close).performClick();
            AppJourney.idle(1);
        });
        Properties fantasy = new Properties();
        try (InputStream in = app().getAssets().open("fantasy.prop")) {
            fantasy.load(in);
        }
        URI policy = URI.create(page[0]);
        assertEquals(fantasy.getProperty("host"), policy.getAuthority());
        assertEquals("/policy/uri", policy.getPath());
        ConfigStore store = FantasyCore.getInstance().getConfigStore();
        // The consent core syncs in its own process (":fantasy") as that process starts; the
        // host here runs one process, so the test asks for the sync as that start does.
        SyncManager.getInstance().requestSync();
        AppJourney.await(() -> store.getStatus("FM_283", "MD_99") == 1);
        assertEquals(1, store.getStatus("FM_283", "MD_99"));
        assertTrue(store.getPendingItems().isEmpty());
    }

    /** An EU user is asked about personalised ads on the hub, and not again within the hour. */
    @Test
    public void euUserIsAskedAboutPersonalisedAdsOnTheHub() throws Exception {
        shadowOf(app().getSystemService(TelephonyManager.class)).setSimCountryIso("de");
        AppJourney.openSettings();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AdConsentGuide.PersonalisedAdDialog);
        dialog.findViewById(R.id.ov_general_ad).performClick();
        dialog.findViewById(R.id.btn_ok).performClick();
        AppJourney.idle(1);
        assertFalse(dialog.isShowing());
        assertFalse(DeviceStateUtils.getPacState(app()));

        Robolectric.buildActivity(LockerSettingActivity.class).setup();
        AppJourney.idle(1);
        int asked = 0;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            asked += shown instanceof AdConsentGuide.PersonalisedAdDialog ? 1 : 0;
        }
        assertEquals(1, asked);
    }

    /**
     * About → check for updates: with the installed version newest on the update host nothing
     * opens; with a newer one the update dialog shows it. The store action of an update notice's
     * notification opens the notice's package in the store, and its removal is logged.
     */
    @Test
    public void checkingForUpdatesOpensTheUpdateDialogForANewerVersion() throws Exception {
        LockerSettingActivity settings = AppJourney.openSettings();
        dropStarted();
        settings.findViewById(com.taldario.locker.R.id.preference_about).performClick();
        Activity about = AppJourney.follow(settings);
        String pkg = app().getPackageName();
        // The release About shows (V1.6.7.1023, code 153) is the installed one.
        UpdateServer updates = UpdateServer.start();
        updates.release(pkg, 153, "1.6.7.1023", "market://details?id=" + pkg);
        about.findViewById(com.taldario.locker.R.id.preference_check_update).performClick();
        AppJourney.settle();
        assertNull(next());
        updates.release(pkg, 154, "2.0", "market://details?id=" + pkg);
        about.findViewById(com.taldario.locker.R.id.preference_check_update).performClick();
        Intent[] opened = new Intent[1];
        AppJourney.await(() -> (opened[0] = next()) != null);
        assertEquals(AzckActivityWrapper.class.getName(), opened[0].getComponent().getClassName());
        Robolectric.buildActivity(AzckActivityWrapper.class, opened[0]).setup();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertNotNull(AppJourney.find(update.getWindow().getDecorView(), "Update 2.0"));

        NoxInfo notice = new NoxInfo();
        notice.package_name = "com.example.update";
        notice.version_name = "2.0";
        notice.action = "market://details?id=com.example.update";
        UniversalReceiver.getGpPendingIntent(app(), notice, 7L, "notify").send();
        UniversalReceiver.getRemovePendingIntent(app(), notice, 7L, "notify").send();
        AppJourney.idle(1);
        Intent store = next();
        assertEquals("com.android.vending", store.getPackage());
        assertEquals(notice.action, store.getDataString());
        List<String> events = AlexAnalytics.getRecords();
        assertTrue(events.get(events.size() - 1).contains("cancel"));
    }
}
