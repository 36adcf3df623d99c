/*
 * About screen with the app version, an update check, sharing, an optional usage-sharing switch
 * and a privacy link. onCreate first runs the launch and privacy gates. If either gate rejects, it
 * marks redirected, still calls super.onCreate and skips setContentView; only the privacy branch
 * also finishes the activity. Otherwise initViews wires the clickable rows to onClick, which
 * dispatches on view id, runs the action and records statistics events.
 */
package com.taldario.battery;

import com.taldario.stats.EventReporter;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.taldario.common.util.WindowFlags;
import com.taldario.common.widget.SLPreference;
import com.taldario.consent.FeatureChecker;
import com.taldario.config.GlobalConfig;
import com.taldario.util.share.ShareHelper;
import com.taldario.locker.R;

import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FantasyManager;
import com.nox.UpdateChecker;

import org.interlaken.common.utils.WebUtils;

public class AboutActivity extends Activity implements View.OnClickListener {
    private SLPreference usagePreference;

    private boolean redirected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean agreed = FantasyManager.isReady(getApplicationContext());
        if (!FantasyManager.checkIntent(this, getIntent(), agreed, getClass().getName())
                || !FantasyManager.checkLaunch(this, getIntent(), agreed, getClass().getName())) {
            redirected = true;
            // Activity.onCreate must still be reached on every early exit, otherwise the platform
            // throws for a missing super call.
            super.onCreate(savedInstanceState);
            return;
        }

        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            redirected = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        // Window flags are applied before super.onCreate and setContentView, so they are in place
        // before the content is created.
        WindowFlags.apply(getWindow());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_app_version)).setText("V1.6.7.1023");

        findViewById(R.id.preference_check_update).setOnClickListener(this);
        findViewById(R.id.preference_share).setOnClickListener(this);
        findViewById(R.id.preference_whats_fresh).setVisibility(View.GONE);
        usagePreference = (SLPreference) findViewById(R.id.preference_share_usage);
        // The usage switch is shown, pre-checked, only when FeatureChecker.isUnsupported returns
        // true. Otherwise the row is hidden and no listener is set.
        if (FeatureChecker.isUnsupported(getApplicationContext())) {
            usagePreference.setCheckedImmediately(true);
            usagePreference.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    usagePreference.setCheckedImmediately(isChecked);
                    // The report receives both the inverted and the new checked state for this
                    // toggle.
                    com.taldario.stats2.EventReporter.reportSwitch("about_help_us", !isChecked, isChecked);
                }
            });
        } else {
            usagePreference.setVisibility(View.GONE);
        }
        findViewById(R.id.tv_terms_and_privacy).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.preference_check_update:
                UpdateChecker.checkUpdate(AboutActivity.this);
                // Update and share log to both the numeric recorder and the named stats2 reporter.
                // The privacy link logs only to the named one.
                EventReporter.recordEvent(1109);
                com.taldario.stats2.EventReporter.reportName("update");
                break;
            case R.id.preference_share:
                ShareHelper.shareContent(AboutActivity.this, getResources().getString(R.string.share_message), getResources()
                        .getString(R.string.m__share_title), null);
                EventReporter.recordEvent(1111);
                com.taldario.stats2.EventReporter.reportName("share");
                break;
            case R.id.tv_terms_and_privacy:
                // The policy address is read from the GlobalConfig singleton at click time, not
                // from a resource.
                WebUtils.openUrl(this, GlobalConfig.getInstance(getApplicationContext()).getPrivacyPolicyUrl());
                com.taldario.stats2.EventReporter.reportName("privacy_policy");
                break;
            default:
                break;
        }
    }
}
