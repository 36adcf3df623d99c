package com.taldario.lock.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.taldario.app.AppJourney;
import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.taldario.lock.weather.notify.CityListStore;
import com.taldario.lock.weather.server.WeatherServer;
import com.taldario.lock.weather.ui.ThroneWeatherView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeatherWidgetTest {
    private Application app;
    private WeatherServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = WeatherTestSupport.setUp(app);
    }

    @Test
    public void lockScreenWidgetShowsWeatherOfTheLocatedCity() throws Exception {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager shadow = shadowOf(lm);
        shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        server.setConditions("44418", 17, 32);

        // The widget loads on creation, as the throne card's layout makes it.
        final ThroneWeatherView view = new ThroneWeatherView(app);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(51.5);
        here.setLongitude(-0.1);
        shadow.simulateLocation(here);

        final TextView temp = (TextView) view.findViewById(ResourceIds.ViewIds.text_throne_temp);
        AppJourney.await(() -> temp.getText().toString().startsWith("17"));
        assertEquals("17°", temp.getText().toString());
        assertEquals("London", ((TextView) view.findViewById(ResourceIds.ViewIds.text_throne_city)).getText().toString());
        // The located city is stored as the automatic one.
        City city = CityListStore.getCities(app).get(0);
        assertEquals("44418auto", city.getCityId());
        assertTrue(city.isAuto());
    }

    @Test
    public void locationUpdatesEndWhenNoFixComes() throws Exception {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        final ShadowLocationManager shadow = shadowOf(lm);
        shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        server.setConditions("44418", 17, 32);

        new ThroneWeatherView(app);
        AppJourney.await(() -> !shadow.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty());
        // No fix comes: after 5 s the weather is fetched without one, and the updates end.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(shadow.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty());
    }
}
