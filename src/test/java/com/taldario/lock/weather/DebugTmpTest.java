package com.taldario.lock.weather;

import android.app.Application;
import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DebugTmpTest {
    @Test
    public void t() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WeatherTestSupport.setUp(app);
        final String[] out = {null};
        Location here = new Location("network");
        here.setLatitude(51.5);
        here.setLongitude(-0.1);
        WeatherManager.getInstance().fetchWeather(new WeatherManager.WeatherRequest(null, here, "x"), new WeatherManager.WeatherCallback() {
            public void onWeather(WeatherInfo w, WeatherManager.WeatherRequest r) { out[0] = "ok " + w.getPollen().getCountLevel(); }
            public void onError(int e) { out[0] = "err " + e; }
        });
        WeatherTestSupport.await(() -> out[0] != null);
        System.out.println("RESULT " + out[0] + " now=" + System.currentTimeMillis() + " today=" + android.text.format.DateUtils.isToday(System.currentTimeMillis()) + " tz=" + java.util.TimeZone.getDefault().getID());
    }
}
