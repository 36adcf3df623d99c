/*
 * Lets the user pick a region from a country list and suggests one from the device location. After
 * the same gatekeeping in onCreate as the login screen, initData loads the countries on a
 * ThreadPool thread, then on the UI thread builds the adapter, shows the incoming choice and
 * starts locating. Locating first tries a cached fix from the network provider and then the GPS
 * provider, and then requests live updates. Each fix is reverse geocoded in a Bolts background
 * task and shown on the UI thread. On leaving, the choice is returned as a result only when its
 * name differs from the one the screen received.
 */
package org.ellalor.account.ui.view;

import org.ellalor.account.core.ui.BaseLoginActivity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FantasyManager;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import org.interlaken.common.thread.ThreadPool;
import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.account.ui.AppResources;
import org.ellalor.account.ui.adapter.CountryAdapter;
import org.ellalor.account.ui.data.LocalCountry;

public class SelectRegionActivity extends BaseLoginActivity {

    private ImageView backButton;
    private TextView titleView;
    private TextView locationTextView;
    private TextView selectedHintView;
    private TextView regionSelectedView;

    private RecyclerView regionRecyclerView;
    private CountryAdapter countryAdapter;

    /**
     * Current choice. It starts from the "region" extra and is replaced by a list tap or by a
     * country found from the location.
     */
    private LocalCountry selectedCountry;
    private int themeId;
    /**
     * Name of the incoming region; returnSelectedRegion compares against it so that an unchanged
     * choice sets no result.
     */
    private String initialRegionName;

    /**
     * Set by a tap on the location text so the next address overrides a list choice; a list tap
     * clears it again.
     */
    boolean forceLocate;
    private LocationManager locationManager;
    /**
     * At most one listener is registered at a time, because requestLocationUpdates removes the old
     * one before adding a new one.
     */
    private LocationListener locationListener;
    private Location lastLocation;
    private boolean bailedOut;

    /**
     * Both permissions are requested together under request code 290.
     */
    private static final String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * A null address shows the positioning text, and an address without a country shows the
     * failure text. Otherwise the view shows the country, plus the city when present, e.g. "France
     * Paris". The choice is replaced only when nothing is chosen, the chosen name is empty, or
     * forceLocate is set.
     */
    private void showAddress(Address address) {
        if (address == null) {
            locationTextView.setText(AppResources.TextResources.positioning);
            return;
        }

        if (TextUtils.isEmpty(address.getCountryName())){
            locationTextView.setText(AppResources.TextResources.common_positioning_failed);
            return;
        }

        String city = address.getLocality();
        if (TextUtils.isEmpty(city)) {
            locationTextView.setText(address.getCountryName());
        } else {
            locationTextView.setText(address.getCountryName() + " " + city);
        }
        if (selectedCountry == null || TextUtils.isEmpty(selectedCountry.mName) || forceLocate) {
            selectedCountry = LocalCountry.findCountry(this, address.getCountryName());
            regionSelectedView.setText(address.getCountryName());
            selectedHintView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A non-null fix removes the listener, so live tracking ends with the first update; a null fix
     * shows the failure text.
     */
    private void onLocationFound(Location location) {
        if (location != null) {
            lastLocation = location;
            if (locationListener != null && locationManager != null) {
                locationManager.removeUpdates(locationListener);
            }
            reverseGeocode(location);
        } else {

            locationTextView.setText(AppResources.TextResources.common_positioning_failed);
        }
    }

    /**
     * Null shows the no-selection text and hides the hint; otherwise the country name is shown
     * with the hint.
     */
    private void showCountry(LocalCountry country) {
        if (country == null) {
            selectedHintView.setVisibility(View.GONE);
            regionSelectedView.setText(AppResources.TextResources.region_no_selected);
            return;
        }
        regionSelectedView.setText(country.mName);
        selectedHintView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true only when the manager exists, the device lists the provider and the provider is
     * enabled; a null provider gives false.
     */
    private boolean isProviderUsable(String provider) {
        if (locationManager == null) {
            return false;
        }

        if (provider != null && locationManager.getAllProviders().contains(provider)) {
            if (!locationManager.isProviderEnabled(provider)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Asks for at most one address for the fix on a background thread and shows it on the UI
     * thread. A missing geocoder, an empty list or a failed task all end in the failure text,
     * because a failed Bolts task has a null result.
     */
    private void reverseGeocode(final Location location) {
        final Geocoder geocoder = new Geocoder(this);
        if (Geocoder.isPresent()) {
            Task.callInBackground(new Callable<Address>() {

                public Address getAddress() throws IOException {
                    List<Address> addressList = geocoder.getFromLocation(location.getLatitude(),
                            location.getLongitude(), 1);
                    if (addressList != null && addressList.size() > 0) {
                        return addressList.get(0);
                    }
                    return null;
                }

                @Override
                public Address call() throws IOException {
                    return getAddress();
                }
            }).continueWith(new Continuation<Address, Object>() {
                @Override
                public Object then(Task<Address> task) throws Exception {
                    if (task.getResult() != null) {
                        showAddress(task.getResult());
                    } else {
                        locationTextView.setText(AppResources.TextResources.common_positioning_failed);
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        } else {
            locationTextView.setText(AppResources.TextResources.common_positioning_failed);
        }
    }

    /**
     * Stores the provider's cached fix in lastLocation; returns true only when the provider is
     * usable and a cached fix exists.
     */
    private boolean loadLastKnownLocation(String provider) {
        if (!isProviderUsable(provider)) {
            return false;
        }

        Location location = locationManager.getLastKnownLocation(provider);
        if (location != null) {
            lastLocation = location;
            return true;
        }
        return false;
    }

    /**
     * Replaces any earlier listener and registers a new one with a minimum time of 1500 ms and a
     * minimum distance of 0.
     */
    private void requestLocationUpdates(String provider) {
        if (!isProviderUsable(provider)) {
            return;
        }

        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(final Location location) {
                onLocationFound(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
                // If the provider is turned off while listening, the failure text is shown, but
                // the listener stays registered.
                locationTextView.setText(AppResources.TextResources.common_positioning_failed);
            }
        };
        locationManager.requestLocationUpdates(provider, 1500, 0, locationListener);
    }

    /**
     * Either permission is enough. Only when both are missing are they requested, and the answer
     * comes back in onRequestPermissionsResult with code 290.
     */
    private boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, locationPermissions, 290);
            return false;
        }
        return true;
    }

    /**
     * Without permission, this method does nothing more; the permission callback then repeats the
     * same steps.
     */
    private void startLocating() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (checkLocationPermission()) {
            String provider;
            // Because of short-circuiting, GPS is tried only when the network provider gave no
            // cached fix.
            boolean ok = loadLastKnownLocation(LocationManager.NETWORK_PROVIDER) || loadLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (ok) {
                onLocationFound(lastLocation);
            }
            // Live updates are requested even after a cached fix. The failure text appears only
            // when there is neither a cached fix nor a usable provider.
            if (isProviderUsable(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            } else if (isProviderUsable(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            } else {
                if (!ok) {
                    locationTextView.setText(AppResources.TextResources.common_positioning_failed);
                }
                return;
            }
            requestLocationUpdates(provider);
        }
    }

    /**
     * Sets RESULT_OK with the region only when a choice exists and its name differs from the
     * initial one; e.g. leaving with the region the screen was opened with returns no data.
     */
    private void returnSelectedRegion() {
        if (selectedCountry != null && !TextUtils.equals(initialRegionName, selectedCountry.mName)) {
            Intent data = new Intent();
            data.putExtra("region", selectedCountry);
            setResult(Activity.RESULT_OK, data);
        }
    }

    @Override
    protected void readIntentExtras(Intent intent) {
        // The incoming region also becomes the choice that is shown once the list loads.
        selectedCountry = intent.getParcelableExtra("region");
        if (selectedCountry != null) {
            initialRegionName = selectedCountry.mName;
        }
        themeId = intent.getIntExtra("theme_id", 0);
        // Only a positive theme id is applied; 0, the default when the extra is missing, keeps the
        // current theme.
        if (themeId > 0) {
            setTheme(themeId);
        }
    }

    @Override
    protected void initViews() {
        regionRecyclerView = (RecyclerView) AccountHelper.findView(this, AppResources.IdResources.region_recyclerview);
        backButton = (ImageView) AccountHelper.findView(this, AppResources.IdResources.back_tv);
        titleView = (TextView) AccountHelper.findView(this, AppResources.IdResources.title_tv);
        locationTextView = (TextView) AccountHelper.findView(this, AppResources.IdResources.region_location_tv);
        selectedHintView = (TextView) AccountHelper.findView(this, AppResources.IdResources.selected_tv);
        regionSelectedView = (TextView) AccountHelper.findView(this, AppResources.IdResources.region_selected_tv);

        regionRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        View saveView = AccountHelper.findView(this, AppResources.IdResources.save_btn);
        // The layout's save button is hidden, because leaving the screen is what returns the
        // choice.
        saveView.setVisibility(View.GONE);
        titleView.setText(AppResources.TextResources.select_region);

        // Tints the back arrow with the title bar text color from the theme's ProfileStyle
        // attributes, then recycles the TypedArray.
        if (getTheme() != null) {
            TypedArray array = getTheme().obtainStyledAttributes(AppResources.StyleableResources.ProfileStyle);
            Drawable backDrawable = DrawableCompat.wrap(backButton.getDrawable());
            DrawableCompat.setTintList(backDrawable, array.getColorStateList(AppResources.StyleableResources.ProfileStyle_profile_titleBar_textColor));
            backButton.setImageDrawable(backDrawable);
            array.recycle();
        }

        // With a transparent status bar on KitKat or later, the title bar's top padding is set to
        // the status bar height so its content sits below the bar.
        if (isStatusBarTransparent() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View rootView = AccountHelper.findView(this, AppResources.IdResources.title_bar_layout);
            rootView.setPadding(rootView.getPaddingLeft(),
                    AccountHelper.getStatusBarHeight(this),
                    rootView.getPaddingRight(),
                    rootView.getPaddingBottom());
        }
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before finish so that the caller receives it.
                returnSelectedRegion();
                finish();
            }
        });

        locationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the text to the positioning message and lets the next address override
                // the current choice.
                showAddress(null);
                forceLocate = true;
                String provider;
                if (checkLocationPermission()) {
                    if (isProviderUsable(LocationManager.NETWORK_PROVIDER)) {
                        provider = LocationManager.NETWORK_PROVIDER;
                    } else if (isProviderUsable(LocationManager.GPS_PROVIDER)) {
                        provider = LocationManager.GPS_PROVIDER;
                    } else {
                        // With no usable provider, the text keeps the positioning message set
                        // above.
                        return;
                    }
                    requestLocationUpdates(provider);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Loading stays visible until the list arrives; if getCountries returns null, loading is
        // never hidden and locating never starts.
        showLoading("", true);
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final List<LocalCountry> countries = LocalCountry.getCountries(SelectRegionActivity
                        .this);
                if (countries != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            countryAdapter = new CountryAdapter(SelectRegionActivity.this, countries);
                            regionRecyclerView.setAdapter(countryAdapter);
                            countryAdapter.setOnCountrySelectedListener(new CountryAdapter.OnCountrySelectedListener() {
                                @Override
                                public void onCountrySelected(int position, LocalCountry country) {
                                    selectedCountry = country;
                                    forceLocate = false;
                                    showCountry(country);
                                }
                            });
                            // Shows the incoming region before any location result arrives.
                            showCountry(selectedCountry);
                            // Locating starts only after the views and adapter are ready, since
                            // location results update those views.
                            startLocating();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back key also returns the choice before the base class finishes the activity.
        returnSelectedRegion();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Same gatekeeping as the login screen: if either check fails, the base onCreate runs but
        // no layout is set.
        boolean allowed = FantasyManager.isReady(getApplicationContext());
        if (!FantasyManager.checkIntent(this, getIntent(), allowed, getClass().getName()) ||
                !FantasyManager.checkLaunch(this, getIntent(), allowed, getClass().getName())) {
            bailedOut = true;
            super.onCreate(savedInstanceState);
            return;
        }

        int type = FantasyUtils.getPrivacyStatus(this);
        if (type != 0) {
            bailedOut = true;
            super.onCreate(savedInstanceState);
            // finish this activity when the privacy status does not allow it.
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);

        // Unlike the login screen, this layout is fixed and cannot be replaced by AccountSdk.
        setContentView(AppResources.LayoutResources.aty_select_region);

    }

    @Override
    protected void onDestroy() {
        // After an early exit, only the base cleanup runs.
        if (bailedOut) {
            super.onDestroy();
            return;
        }
        // Removing the listener stops location callbacks from updating the views of a destroyed
        // activity.
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
            locationListener = null;
            locationManager = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[]
            permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0], the answer for fine location, is checked; the failure text at the
        // end is shown when that permission is denied or the result array is empty.
        if (requestCode == 290) {
            if (grantResults != null && grantResults.length > 0) {
                boolean ok = false;
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ok = loadLastKnownLocation(LocationManager.NETWORK_PROVIDER) || loadLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (ok) {
                        onLocationFound(lastLocation);
                    }
                    // The same order as startLocating applies: a cached fix first, then live
                    // updates from the network or GPS provider. Failure is shown only when there
                    // is neither a fix nor a usable provider.
                    if (isProviderUsable(LocationManager.NETWORK_PROVIDER)) {
                        requestLocationUpdates(LocationManager.NETWORK_PROVIDER);
                        return;
                    } else if (isProviderUsable(LocationManager.GPS_PROVIDER)) {
                        requestLocationUpdates(LocationManager.GPS_PROVIDER);
                        return;
                    }
                    if (ok) {
                        return;
                    }
                }
            }
            locationTextView.setText(AppResources.TextResources.common_positioning_failed);
        }
    }
}
