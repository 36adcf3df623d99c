package com.taldario.lock.weather;

import static org.junit.Assert.assertEquals;

import com.taldario.app.AppJourney;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.taldario.lock.weather.notify.CityListStore;
import com.taldario.lock.weather.ui.WeatherDefaultDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// A plain Application until the core part brings LockerApplication into the build.
@Config(application = Application.class)
public class WeatherDetailTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        WeatherTestSupport.setUp(app).setConditions("1118370", 21, 30);
    }

    @Test
    public void detailScreenFetchesAndListsTheStoredCity() throws Exception {
        // Stored the way the settings screen stores a search result.
        CityWeatherInfo tokyo = new CityWeatherInfo("1118370", "Tokyo");
        tokyo.woeId = "1118370";
        tokyo.adminArea = "Tokyo";
        CityListStore.saveCity(app, tokyo);
        CityListStore.cacheCity(tokyo);

        WeatherDefaultDetailActivity activity = Robolectric.buildActivity(WeatherDefaultDetailActivity.class,
                new Intent(app, WeatherDefaultDetailActivity.class)).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(ResourceIds.ViewIds.erv_weather);
        AppJourney.await(() -> list.getAdapter().getItemCount() == 6);

        assertEquals("Tokyo", ((TextView) activity.findViewById(ResourceIds.ViewIds.tv_title)).getText().toString());
        assertEquals(6, list.getAdapter().getItemCount());
        // The fetched weather is cached for the city.
        WeatherInfo cached = WeatherManager.getInstance().getCachedWeather(new WeatherManager.WeatherRequest(tokyo));
        assertEquals(21, cached.getPollen().getCountLevel());
    }
}
