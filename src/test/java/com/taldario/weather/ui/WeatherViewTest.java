package com.taldario.weather.ui;

import static org.junit.Assert.assertEquals;

import com.taldario.app.AppJourney;
import android.app.Application;
import android.widget.TextView;

import com.taldario.lock.weather.City;
import com.taldario.lock.weather.WeatherManager;
import com.taldario.lock.weather.WeatherTestSupport;
import com.taldario.lock.weather.notify.CityListStore;
import com.taldario.lock.weather.other.WeatherPrefs;
import com.taldario.locker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// A plain Application until the core part brings LockerApplication into the build.
@Config(application = Application.class)
public class WeatherViewTest {

    @Test
    public void dateAndWeatherHeaderShowsTheCurrentCitysTemperature() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WeatherTestSupport.setUp(app).setConditions("2122265", -8, 16);
        City moscow = City.fromJson("{\"id\":\"2122265\",\"city_name\":\"Moscow\",\"woe_id\":\"2122265\"}");
        CityListStore.saveCity(app, moscow);
        CityListStore.cacheCity(moscow);
        WeatherManager.CurrentCityHolder.setCurrentCity(app, moscow);
        WeatherPrefs.putBoolean(app, "key_weather_auto_location", true);

        // The lock screen's date-and-weather header refreshes it as it is shown.
        WeatherView view = new WeatherView(app, null);
        view.refresh();
        final TextView degree = (TextView) view.findViewById(R.id.weather_degree);
        AppJourney.await(() -> degree.getText().toString().startsWith("-8"));
        assertEquals("-8°C", degree.getText().toString());
    }
}
