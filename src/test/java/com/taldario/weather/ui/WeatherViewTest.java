package com.taldario.weather.ui;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taldario.app.AppJourney;
import com.taldario.battery.LockerActivity;
import com.taldario.battery.LockerSettingActivity;
import com.taldario.battery.widget.DateAndWeatherView;
import com.taldario.lock.weather.ResourceIds;
import com.taldario.lock.weather.notify.CityListStore;
import com.taldario.lock.weather.server.WeatherServer;
import com.taldario.lock.weather.ui.ThroneWeatherView;
import com.taldario.lock.weather.ui.WeatherSettingActivity;
import com.taldario.locker.R;
import com.taldario.throne.view.ThroneTransferView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherViewTest {

    @Test
    public void lockScreenHeaderShowsTheWeatherOfTheCityPickedInSettings() throws Exception {
        // The device's clock shows today, as the weather server's does.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        LockerSettingActivity settings = AppJourney.openSettings();
        WeatherServer.start().setConditions("2122265", -8, 16);
        settings.findViewById(R.id.preference_weather).performClick();
        WeatherSettingActivity weather = AppJourney.follow(settings);
        weather.findViewById(ResourceIds.ViewIds.weather_city_layout).performClick();
        ((EditText) weather.findViewById(ResourceIds.ViewIds.search_edit)).setText("moscow");
        weather.findViewById(ResourceIds.ViewIds.search).performClick();
        final ListView results = (ListView) weather.findViewById(ResourceIds.ViewIds.weather_city_list);
        AppJourney.await(() -> results.getAdapter().getCount() > 0);
        results.performItemClick(null, 0, 0);

        // The date-and-weather header of the charging lock screen.
        LockerActivity locker = AppJourney.openLocker();
        DateAndWeatherView header = AppJourney.find(locker.getWindow().getDecorView(), DateAndWeatherView.class);
        final TextView degree = (TextView) AppJourney.find(header, WeatherView.class).findViewById(R.id.weather_degree);
        AppJourney.idle(5);
        AppJourney.await(() -> degree.getText().toString().startsWith("-8"));
        assertEquals("-8°C", degree.getText().toString());

        // The cards page's weather card shows it too, and the city stays in the list.
        ((ViewPager) locker.findViewById(R.id.viewpager)).setCurrentItem(2);
        AppJourney.idle(1);
        ThroneTransferView page = AppJourney.find(locker.getWindow().getDecorView(), ThroneTransferView.class);
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 1920);
        final TextView card = (TextView) AppJourney.find(page, ThroneWeatherView.class).findViewById(ResourceIds.ViewIds.text_throne_temp);
        AppJourney.await(() -> card.getText().toString().startsWith("-8"));
        assertEquals("-8°", card.getText().toString());
        assertEquals("2122265", CityListStore.getCities(locker).get(0).getCityId());
    }
}
