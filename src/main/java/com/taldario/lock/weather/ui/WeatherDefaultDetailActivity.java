/*
 * Hosts a WeatherFgtView full-screen and reloads its weather on every resume. onCreate first runs
 * two FantasyManager checks on the launching intent and then a privacy status check. If any of
 * them fails, the activity skips the layout, so fragmentView stays null and onResume does nothing.
 * The privacy failure also finishes the activity.
 */
package com.taldario.lock.weather.ui;

import android.app.Activity;
import android.os.Bundle;

import com.taldario.common.util.WindowFlags;
import com.taldario.lock.weather.R;
import com.taldario.lock.weather.fview.WeatherFgtView;
import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FantasyManager;

public class WeatherDefaultDetailActivity extends Activity {

    private WeatherFgtView fragmentView;

    /**
     * Set when onCreate returns early without setting a layout.
     */
    private boolean initFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The readiness result is passed as the force flag to both intent checks.
        boolean isForceInit = FantasyManager.isReady(getApplicationContext());
        if (!FantasyManager.checkIntent(this, getIntent(), isForceInit, getClass().getName())
                || !FantasyManager.checkLaunch(this, getIntent(), isForceInit, getClass().getName())) {
            initFailed = true;
            // super.onCreate must still be called on the early-return paths, because Activity
            // throws SuperNotCalledException otherwise.
            super.onCreate(savedInstanceState);
            return;
        }
        // Any privacy status other than 0 finishes the activity immediately.
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            initFailed = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        // Window flags are applied before super.onCreate and setContentView.
        WindowFlags.apply(getWindow());

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_weather_auge_detail);
        fragmentView = (WeatherFgtView) findViewById(R.id.weather_fgt);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (fragmentView != null) {
            // The reload runs on every resume, including the first one right after onCreate.
            fragmentView.reloadWeather();
        }
    }
}
