package com.taldario.lock.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taldario.app.AppJourney;
import com.taldario.battery.LockerActivity;
import com.taldario.lock.weather.fview.WeatherFgtView;
import com.taldario.lock.weather.server.WeatherServer;
import com.taldario.lock.weather.ui.ThroneWeatherView;
import com.taldario.locker.R;
import com.taldario.throne.view.ThroneTransferView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

/** The weather card of the lock screen's third page, for where the device is. */
@RunWith(RobolectricTestRunner.class)
public class WeatherDetailTest {
    private LockerActivity locker;

    private ThroneWeatherView weatherCard(int temperature, int code) throws Exception {
        // The device's clock shows today, as the weather server's does.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        AppJourney.openSettings();
        Application app = RuntimeEnvironment.getApplication();
        WeatherServer.start().setConditions("44418", temperature, code);
        // The device's network location is on, and the app may use it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        locker = AppJourney.openLocker();
        // The lock screen asks where the device is; the network answers.
        Location london = new Location(LocationManager.NETWORK_PROVIDER);
        london.setLatitude(51.5);
        london.setLongitude(-0.1);
        location.simulateLocation(london);
        // The user swipes to the third page of the lock screen.
        ((ViewPager) locker.findViewById(R.id.viewpager)).setCurrentItem(2);
        AppJourney.idle(1);
        ThroneTransferView page = AppJourney.find(locker.getWindow().getDecorView(), ThroneTransferView.class);
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 1920);
        ThroneWeatherView card = AppJourney.find(page, ThroneWeatherView.class);
        final TextView temp = (TextView) card.findViewById(ResourceIds.ViewIds.text_throne_temp);
        AppJourney.await(() -> temp.getText().toString().startsWith(String.valueOf(temperature)));
        assertEquals(temperature + "°", temp.getText().toString());
        return card;
    }

    @Test
    public void weatherCardOpensTheDetailList() throws Exception {
        ThroneWeatherView card = weatherCard(21, 30);
        card.performClick();
        AppJourney.idle(1);

        WeatherFgtView detail = AppJourney.find(locker.getWindow().getDecorView(), WeatherFgtView.class);
        assertNotNull("no weather detail page", detail);
        final RecyclerView list = (RecyclerView) detail.findViewById(ResourceIds.ViewIds.erv_weather);
        AppJourney.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("London", ((TextView) detail.findViewById(ResourceIds.ViewIds.tv_title)).getText().toString());
        // Each forecast day shows its temperatures.
        detail.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        detail.layout(0, 0, 1080, 1920);
        String high = ((TextView) detail.findViewById(ResourceIds.ViewIds.text_high_temperature)).getText().toString();
        assertTrue(high, high.matches("-?\\d+°"));
    }

    @Test
    public void stormWarningBecomesAReminderCard() throws Exception {
        weatherCard(24, 4);
        View root = locker.getWindow().getDecorView();
        AppJourney.await(() -> AppJourney.find(root, "Thunderstorms expected today") != null);
        // It stands as a warning card on the charging page.
        assertEquals(R.id.text_warn_summary, AppJourney.find(root, "Thunderstorms expected today").getId());
    }
}
