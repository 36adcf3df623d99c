/*
 * Fills a weather card with the city title, current icon, summary and temperature text, and four
 * icon-label-value rows. initViews inflates the layout and caches every child view.
 * setWeatherDailyData then copies fields from a WeatherForecast, skipping each null part so that
 * part keeps its earlier content. The rows are filled by position rather than by matching names:
 * alertItem fills the city row, currentItem the humid row, hourlyItem the visible row and
 * dailyItem the wind row.
 */
package com.taldario.battery.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldario.common.util.DensityUtils;
import com.taldario.lock.weather.model.WeatherForecast;
import com.taldario.lock.weather.model.WeatherInfo;
import com.taldario.lock.weather.model.WeatherItem;
import com.taldario.lock.weather.notify.WeatherUtils;
import com.taldario.locker.R;

public class WeatherDailyView extends FrameLayout {

	/**
	 * The title shows the forecast's city string; dailyInfoLayout is looked up but never changed
	 * by this class.
	 */
	private TextView dailyTitle;
	private View dailyInfoLayout;

	private ImageView dailyIcon;
	private TextView dailyDesc;
	private TextView dailyTemperature;
	private TextView dailyCity;
	private TextView dailyHumid;
	private TextView dailyWind;		// wind speed and direct
	private TextView dailyVisible;  // visibility

	/**
	 * Each img* view shows a left compound icon plus a label, and the matching daily* view beside
	 * it shows the value.
	 */
	private TextView imgCity;
	private TextView imgHumid;
	private TextView imgWind;
	private TextView imgVisible;

	/**
	 * Every constructor inflates on its own instead of chaining, so each path runs initViews
	 * exactly once.
	 */
	public WeatherDailyView(Context context) {
		super(context);
		initViews(context);
	}

	public WeatherDailyView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}

	public WeatherDailyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.layout_weather_daily_view, this);

		dailyInfoLayout = findViewById(R.id.linear_daily_info);
		dailyTitle = (TextView) findViewById(R.id.text_daily_title);
		dailyIcon = (ImageView) findViewById(R.id.img_daily_icon);
		dailyDesc = (TextView) findViewById(R.id.text_daily_desc);
		dailyTemperature = (TextView) findViewById(R.id.text_daily_temperature);

		imgCity = (TextView) findViewById(R.id.text_img_daily_city);
		dailyCity = (TextView) findViewById(R.id.text_daily_city);
		imgHumid = (TextView) findViewById(R.id.text_img_daily_humid);
		dailyHumid = (TextView) findViewById(R.id.text_daily_humid);
		imgWind = (TextView) findViewById(R.id.text_img_daily_wind);
		dailyWind = (TextView) findViewById(R.id.text_daily_wind);
		imgVisible = (TextView) findViewById(R.id.text_img_daily_visible);
		dailyVisible = (TextView) findViewById(R.id.text_daily_visible);
	}

	/**
	 * A null forecast is ignored. Otherwise the title is always set, even when every other part is
	 * null.
	 */
	public void setWeatherDailyData(WeatherForecast weatherForecast) {
		if (null == weatherForecast) {
			return;
		}

		WeatherInfo currentData = weatherForecast.info;
		WeatherItem currentItem = weatherForecast.currentItem;
		WeatherItem secondItem = weatherForecast.hourlyItem;
		WeatherItem thirdItem = weatherForecast.dailyItem;
		WeatherItem forecastItem = weatherForecast.alertItem;

		dailyTitle.setText(weatherForecast.city);

		if (null != currentData) {
			dailyIcon.setImageDrawable(currentData.icon);
			dailyDesc.setText(currentData.summary);
			// The temperature view receives the info's unit string.
			dailyTemperature.setText(currentData.unit);

			// The summary is first fitted to the max-width dimension (converted to int pixels) and
			// then set to marquee, so longer text scrolls instead of widening the card.
			float dailyDescMaxW = getContext().getResources().getDimension(R.dimen.daily_weather_desc_max_w);
			WeatherUtils.fitWidth(dailyDesc, (int) dailyDescMaxW);
			WeatherUtils.setMarquee(dailyDesc);
		}

		Drawable drawable;
		// setCompoundDrawables uses each drawable's existing bounds, so setBounds must come first
		// or the icon will not get the intended size. The first row gets 22dp; the other rows use
		// this 24dp size.
		int defaultSize = DensityUtils.dpToPx(getContext(), 24);
		if (null != forecastItem) {
			// When an item is present its icon must be non-null, because setBounds is called on it
			// directly. The bounds are set on the item's own Drawable object.
			drawable = forecastItem.icon;
			drawable.setBounds(0, 0, DensityUtils.dpToPx(getContext(), 22), DensityUtils.dpToPx(getContext(), 22));
			imgCity.setCompoundDrawables(drawable, null, null, null);
			imgCity.setText(forecastItem.label);
			dailyCity.setText(forecastItem.value);
		}

		if (null != currentItem) {
			drawable = currentItem.icon;
			drawable.setBounds(0, 0, defaultSize, defaultSize);
			imgHumid.setCompoundDrawables(drawable, null, null, null);
			imgHumid.setText(currentItem.label);
			dailyHumid.setText(currentItem.value);
		}

		if (null != secondItem) {
			drawable = secondItem.icon;
			drawable.setBounds(0, 0, defaultSize, defaultSize);
			imgVisible.setCompoundDrawables(drawable, null, null, null);
			imgVisible.setText(secondItem.label);
			dailyVisible.setText(secondItem.value);
		}

		if (null != thirdItem) {
			drawable = thirdItem.icon;
			drawable.setBounds(0, 0, defaultSize, defaultSize);
			imgWind.setCompoundDrawables(drawable, null, null, null);
			imgWind.setText(thirdItem.label);
			dailyWind.setText(thirdItem.value);
		}
	}

}
