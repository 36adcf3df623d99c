/*
 * Lets the user pick a country from a five-row, non-looping wheel and saves the choice. initViews
 * sorts the country table, preselects the stored code and keeps a label in step with the wheel.
 * confirmSelection stores the pick and checks whether it crossed between EU and non-EU countries.
 * It reports the outcome as status 0, 1 or 2, both through a package-local broadcast and as the
 * activity result. currentCountryCode holds the code read at start and is the baseline for that
 * comparison.
 */
package com.zalrelin.guide.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrelin.core.FantasyUtils;
import com.zalrelin.guide.R;
import com.zalrelin.guide.activity.dialog.CountryData;
import com.zalrelin.guide.view.wheel.CountryWheelView;
import com.zalrelin.guide.view.wheel.adapter.CountryWheelAdapter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CountrySettingActivity extends Activity implements View.OnClickListener {

    private TextView currentCountryName;
    private CountryWheelView countryWheelView;
    private List<CountryData.Country> countryList;
    private String currentCountryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_setting);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.iv_country_close).setOnClickListener(this);
        findViewById(R.id.tv_confirm_country).setOnClickListener(this);
        currentCountryName = (TextView) findViewById(R.id.tv_current_country_name);
        countryWheelView = (CountryWheelView) findViewById(R.id.country_wheelview);

        // Arrays.asList is backed by CountryData.COUNTRIES, so the sort reorders that array in
        // place; sorting also requires Country to be Comparable.
        countryList = Arrays.asList(CountryData.COUNTRIES);
        Collections.sort(countryList);
        currentCountryCode = FantasyUtils.getSelectedCountry(getApplicationContext());
        // If no code matches, pos stays 0 and the first sorted country is preselected; the match
        // ignores case, so a stored "de" would find a "DE" entry.
        int pos = 0;
        for (int i = 0; i < countryList.size(); i++) {
            CountryData.Country country = countryList.get(i);
            if (currentCountryCode.equalsIgnoreCase(country.getCode())) {
                pos = i;
                break;
            }
        }

        countryWheelView.setWheelAdapter(new CountryWheelAdapter(this));
        countryWheelView.setWheelSize(5);
        countryWheelView.setWheelData(countryList);
        countryWheelView.setLoop(false);
        countryWheelView.setSelection(pos);

        countryWheelView.setOnWheelItemClickListener(new CountryWheelView.OnWheelItemClickListener() {
            @Override
            public void onItemClick(int position, Object o) {
            }
        });
        // Only selection changes update the label; the item-click listener above does nothing.
        countryWheelView.setOnWheelItemSelectedListener(new CountryWheelView.OnWheelItemSelectedListener<CountryData.Country>() {
            @Override
            public void onItemSelected(int position, CountryData.Country country) {
                currentCountryName.setText(country.getName());
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_country_close) {
            finish();
        } else if (viewId == R.id.tv_confirm_country) {
            confirmSelection();
        }
    }

    private void confirmSelection() {
        // The cast holds because the wheel's data is countryList, so the selected item is always a
        // Country.
        String selectedCountry = ((CountryData.Country) countryWheelView.getSelectionItem()).getCode();
        FantasyUtils.setSelectedCountry(getApplicationContext(), selectedCountry);

        Intent countrySettingIntent = new Intent("fantacy.country.setting.action");
        int status = 0;
        // For example, a stored non-EU code confirmed as an EU code yields 1 and calls reserved.
        // Confirming any code in the same group as before, including the same code, leaves status
        // at 0.
        if (!FantasyUtils.isEuCountry(getApplicationContext(), currentCountryCode)
                && FantasyUtils.isEuCountry(getApplicationContext(), selectedCountry)) {
            // Non EU country to EU country
            status = 1;
            FantasyUtils.reserved(CountrySettingActivity.this);
        } else if (FantasyUtils.isEuCountry(getApplicationContext(), currentCountryCode)
                && !FantasyUtils.isEuCountry(getApplicationContext(), selectedCountry)) {
            // EU country to non EU country
            status = 2;
        }

        countrySettingIntent.putExtra("key_status", status);
        // setPackage limits delivery of the broadcast to receivers inside this app.
        countrySettingIntent.setPackage(getPackageName());
        sendBroadcast(countrySettingIntent);
        // The caller receives the same 0, 1 or 2 as its result code; 0 equals RESULT_CANCELED,
        // which is also what the close button's plain finish() yields.
        setResult(status);
        this.finish();
    }
}
