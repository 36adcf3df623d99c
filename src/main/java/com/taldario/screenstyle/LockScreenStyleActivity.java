/*
 * Lets the user choose between two lock-screen styles, with 0 for date and 1 for date plus
 * weather, each previewed over the current wallpaper. If FantasyUtils reports a nonzero privacy
 * status, onCreate closes the screen at once. initData looks up the preview views, listens for
 * clicks on both style rows and registers with ActivityTracker before starting it. Each new
 * wallpaper is drawn into both previews and reapplies the stored style as the selection. Each
 * click stores the chosen style and reports the switch.
 */
package com.taldario.screenstyle;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldario.battery.wallpaper.ActivityTracker;
import com.taldario.common.base.BaseActivity;
import com.taldario.locker.R;
import com.taldario.screenstyle.settings.ScreenStyleSettings;
import com.taldario.stats2.EventReporter;
import com.zalrelin.core.FantasyUtils;

public class LockScreenStyleActivity extends BaseActivity implements View.OnClickListener, ActivityTracker.WallpaperChangeListener {
    private ImageView dateWeatherImage;
    private ImageView dateImage;
    private TextView dateText;
    private TextView dateWeatherText;
    private boolean finishing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            finishing = true;

            // super.onCreate still has to run before finishing, because Android throws if an
            // activity's onCreate never calls through to it.
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        dateText = (TextView) findViewById(R.id.tv_style_date);
        dateWeatherText = (TextView) findViewById(R.id.tv_style_date_weather);
        dateImage = (ImageView) findViewById(R.id.img_style_date);
        dateWeatherImage = (ImageView) findViewById(R.id.img_style_date_weather);

        findViewById(R.id.ll_style_date).setOnClickListener(this);
        findViewById(R.id.ll_style_date_weather).setOnClickListener(this);


        ActivityTracker tracker = ActivityTracker.getInstance(getApplicationContext());
        // Registration is keyed by this class's hash code, so every instance of this activity uses
        // the same key.
        tracker.register(this, this.getClass().hashCode());
        tracker.start();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_lock_screen_style;
    }

    /**
     * The selected state of the two texts records which style is currently chosen; callers always
     * pass exactly one true.
     */
    private void setSelectedStyle(boolean date, boolean dateWeather) {
        dateText.setSelected(date);
        dateWeatherText.setSelected(dateWeather);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_style_date) {
            // Clicking the style that is already selected does nothing, so the setting is not
            // stored again and nothing is reported. The report passes the other style's name
            // followed by the chosen one.
            if (!dateText.isSelected()) {
                setSelectedStyle(true, false);
                ScreenStyleSettings.setStyle(this, 0);
                EventReporter.reportSource("lock_screen_style", "style_date_weather", "style_date");
            }
        } else if (v.getId() == R.id.ll_style_date_weather) {
            if (!dateWeatherText.isSelected()) {
                setSelectedStyle(false, true);
                ScreenStyleSettings.setStyle(this, 1);
                EventReporter.reportSource("lock_screen_style", "style_date", "style_date_weather");
            }
        }
    }

    @Override
    public void onWallpaperLoading(Drawable unscaledWallpaper) {

    }

    @Override
    public void onWallpaperChanged(Drawable drawable) {
        // Until a non-null wallpaper arrives, neither style is marked as selected. A stored style
        // other than 0 or 1 leaves the selection as it was.
        if (drawable != null) {
            if (dateImage != null) {
                dateImage.setImageDrawable(drawable);
            }
            if (dateWeatherImage != null) {
                dateWeatherImage.setImageDrawable(drawable);
            }
            int style = ScreenStyleSettings.getStyle(getApplicationContext());
            if (style == 0) {
                setSelectedStyle(true, false);
            } else if (style == 1) {
                setSelectedStyle(false, true);
            }
        }
    }
}
