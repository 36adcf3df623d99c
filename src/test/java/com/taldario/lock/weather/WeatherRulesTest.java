package com.taldario.lock.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.taldario.app.AppJourney;
import android.app.Application;

import com.taldario.lock.weather.notify.TemperatureUnit;
import com.taldario.lock.weather.notify.WeatherUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeatherRulesTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        WeatherTestSupport.setUp(app).setConditions("44418", 20, 32);
    }

    private Object[] fetch(City city) throws Exception {
        final Object[] out = new Object[1];
        WeatherManager.getInstance().fetchWeather(new WeatherManager.WeatherRequest(city, "t"),
                new WeatherManager.WeatherCallback() {
                    @Override
                    public void onWeather(WeatherInfo weatherInfo, WeatherManager.WeatherRequest req) {
                        out[0] = weatherInfo;
                    }

                    @Override
                    public void onError(int error) {
                        out[0] = error;
                    }
                });
        AppJourney.await(() -> out[0] != null);
        return out;
    }

    @Test
    public void temperatureFollowsTheUnitSetting() throws Exception {
        WeatherInfo london = (WeatherInfo) fetch(new CityWeatherInfo("44418", "London"))[0];
        TemperatureUnit.setTemperatureUnit(app, 0);
        london.setSettings(WeatherUtils.getUnitSettings(app));
        assertEquals(68, london.getPollen().getCountLevel());
        TemperatureUnit.setTemperatureUnit(app, 1);
        london.setSettings(WeatherUtils.getUnitSettings(app));
        assertEquals(20, london.getPollen().getCountLevel());
    }

    @Test
    public void unknownCityIsAWeatherError() throws Exception {
        assertEquals(-3, fetch(new CityWeatherInfo("999", "Atlantis"))[0]);
    }

    @Test
    public void serverErrorStatusesAreRejected() throws Exception {
        try {
            WeatherData.create(new JSONObject("{\"data\":{\"status\":\"5\",\"msg\":\"busy\"}}"));
            fail();
        } catch (WeatherData.WeatherException expected) {
        }
        try {
            WeatherData.create(new JSONObject("{\"data\":{\"status\":\"8\"}}"));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void aResponseWithoutPubdateIsStillRead() throws Exception {
        WeatherData london = WeatherData.create(new JSONObject("{\"data\":{\"status\":\"1\",\"result\":{"
                + "\"cityId\":\"44418\",\"city\":\"London\",\"country\":\"United Kingdom\",\"cncode\":\"GB\","
                + "\"weather\":{\"wind\":{\"direction\":0,\"speed\":5},\"code\":30,\"temp\":20,"
                + "\"date\":\"2026-01-01 12:00:00\",\"forecast\":[]}}}}"));
        assertNotNull(london.getCity());
        assertEquals("London", london.getCity().getCityName());
    }

    @Test
    public void cityIdsCannotLeaveTheCitiesDir() {
        try {
            WeatherManager.CityStorage.CityFile.fileFor("../weathers/x");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertNull(WeatherManager.CityStorage.CityFile.loadCityById(".."));
    }
}
