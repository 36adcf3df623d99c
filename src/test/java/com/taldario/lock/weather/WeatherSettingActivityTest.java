package com.taldario.lock.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taldario.lock.weather.notify.CityListStore;
import com.taldario.lock.weather.notify.TemperatureUnit;
import com.taldario.lock.weather.ui.WeatherSettingActivity;
import com.taldario.app.AppJourney;
import com.taldario.battery.LockerSettingActivity;
import com.taldario.locker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeatherSettingActivityTest {
    private Application app;
    private WeatherSettingActivity activity;

    /** For the rules: the screen on a plain Application set up as LockerApplication.initWeather does. */
    private void openDirectly() throws Exception {
        app = RuntimeEnvironment.getApplication();
        WeatherTestSupport.setUp(app);
        // Opened the way the settings "weather" row and the widget open it.
        activity = Robolectric.buildActivity(WeatherSettingActivity.class,
                new Intent(app, WeatherSettingActivity.class)).setup().get();
    }

    private void search(String text) throws Exception {
        activity.findViewById(ResourceIds.ViewIds.weather_city_layout).performClick();
        ((EditText) activity.findViewById(ResourceIds.ViewIds.search_edit)).setText(text);
        activity.findViewById(ResourceIds.ViewIds.search).performClick();
    }

    @Test
    public void searchedCityIsAddedThenDeleted() throws Exception {
        LockerSettingActivity settings = AppJourney.openSettings();
        app = RuntimeEnvironment.getApplication();
        settings.findViewById(R.id.preference_weather).performClick();
        activity = AppJourney.follow(settings);
        search("par");
        final ListView results = (ListView) activity.findViewById(ResourceIds.ViewIds.weather_city_list);
        AppJourney.await(() -> results.getAdapter().getCount() > 0);
        assertEquals(1, results.getAdapter().getCount());

        results.performItemClick(null, 0, 0);

        List<City> cities = CityListStore.getCities(app);
        assertEquals("Paris", cities.get(0).getCityName());
        assertEquals("615702", cities.get(0).getCityId());
        assertEquals("Paris", WeatherManager.CurrentCityHolder.getCurrentCity().getCityName());
        assertEquals("Paris", ((TextView) activity.findViewById(ResourceIds.ViewIds.preference_weather_city)).getText().toString());

        ListView list = (ListView) activity.findViewById(ResourceIds.ViewIds.lv_weather_cities);
        list.getAdapter().getView(0, null, list).findViewById(ResourceIds.ViewIds.btn_delete).performClick();
        // Only the automatic copy the store keeps of the first city is left, and it becomes current.
        cities = CityListStore.getCities(app);
        assertEquals(1, cities.size());
        assertEquals("615702auto", cities.get(0).getCityId());
        assertEquals("615702auto", WeatherManager.CurrentCityHolder.getCurrentCity().getCityId());
    }

    @Test
    @Config(application = Application.class)
    public void unknownCityShowsNoResult() throws Exception {
        openDirectly();
        search("Atlantis");
        final TextView summary = (TextView) activity.findViewById(ResourceIds.ViewIds.result_summary);
        final String empty = app.getString(ResourceIds.StringIds.query_city_empty);
        AppJourney.await(() -> empty.contentEquals(summary.getText()));
        assertEquals(empty, summary.getText().toString());
        assertEquals(0, ((ListView) activity.findViewById(ResourceIds.ViewIds.weather_city_list)).getAdapter().getCount());
        assertTrue(CityListStore.getCities(app).isEmpty());
    }

    @Test
    @Config(application = Application.class)
    public void unitSwitchesAreStored() throws Exception {
        openDirectly();
        activity.findViewById(ResourceIds.ViewIds.fahrenheit_layout).performClick();
        assertEquals(0, TemperatureUnit.getTemperatureUnit(app));
        assertTrue(activity.findViewById(ResourceIds.ViewIds.fahrenheit).isSelected());
        assertFalse(activity.findViewById(ResourceIds.ViewIds.celsius).isSelected());
        activity.findViewById(ResourceIds.ViewIds.celsius_layout).performClick();
        assertEquals(1, TemperatureUnit.getTemperatureUnit(app));
        // The pick shows on the unit it stored.
        assertTrue(activity.findViewById(ResourceIds.ViewIds.celsius).isSelected());
        assertFalse(activity.findViewById(ResourceIds.ViewIds.fahrenheit).isSelected());
    }
}
