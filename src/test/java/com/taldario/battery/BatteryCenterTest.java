package com.taldario.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.support.v7.widget.RecyclerView;

import com.taldario.app.AppJourney;
import com.taldario.locker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.neptune.NeptuneCore;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The battery center, from plugging in and from the full-charge notification. */
@RunWith(RobolectricTestRunner.class)
public class BatteryCenterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void chargingOpensTheBatteryCenterAndAFullBatteryNotifiesIt() throws Exception {
        LockerSettingActivity settings = AppJourney.openSettings();
        // The cloud turns the battery reminder on (the app keeps it off without cg.prop) ...
        File download = new File(app.getCacheDir(), "cg.download");
        Files.write(download.toPath(), "battery.reminder.enable=1\n".getBytes());
        NeptuneCore.deliverFile("http://u.cdn-host.example/v2/f/u/cg.prop", download.getPath());
        // ... and the user turns the smart lock on in all settings.
        settings.findViewById(R.id.preference_settings).performClick();
        Activity all = AppJourney.follow(settings);
        all.findViewById(R.id.preference_smart_lock).performClick();
        AppJourney.runStarted(ChargingCoreService.class);
        AppJourney.runStarted(LockerService.class);
        AppJourney.settle();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the way in opened before
        }

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        battery(99, BatteryManager.BATTERY_STATUS_CHARGING);
        Intent center = shadowOf(app).getNextStartedActivity();
        assertNotNull("no battery center", center);
        assertEquals(3, cards(open(center)));

        // The screen goes off and on: the charging lock screen watches the battery until it is full.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppJourney.settle();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        AppJourney.settle();
        Intent locker = shadowOf(app).getNextStartedActivity();
        assertEquals(LockerActivity.class.getName(), locker.getComponent().getClassName());
        Robolectric.buildActivity(LockerActivity.class, locker).setup();
        AppJourney.settle();
        battery(100, BatteryManager.BATTERY_STATUS_FULL);
        Notification full = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(419);
        assertNotNull("no full-charge notification", full);
        Intent tapped = shadowOf(full.contentIntent).getSavedIntent();
        assertEquals(2, tapped.getIntExtra("extra_from", -1));
        BatteryInfoActivity info = open(tapped);
        assertEquals(3, cards(info));
        // The reminder card's button leads to the switch in all settings.
        info.findViewById(R.id.iv_close).performClick();
        AppJourney.idle(1);
        assertEquals(AllSettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private void battery(int level, int status) throws InterruptedException {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        AppJourney.settle();
    }

    private static BatteryInfoActivity open(Intent intent) {
        assertEquals(BatteryInfoActivity.class.getName(), intent.getComponent().getClassName());
        BatteryInfoActivity info = Robolectric.buildActivity(BatteryInfoActivity.class, intent).setup().get();
        AppJourney.idle(1);
        return info;
    }

    private static int cards(BatteryInfoActivity info) {
        RecyclerView cards = info.findViewById(R.id.recyclerView);
        cards.measure(0, 0);
        cards.layout(0, 0, 1080, 1920);
        return cards.getChildCount();
    }
}
