package com.taldario.applink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.taldario.account.CreditCenterLauncher;
import com.taldario.battery.LockerSettingActivity;
import com.taldario.stats.EventReporter;
import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FantasyManager;

/**
 * Handles sl:// links with the authorities wallpaper, weather and credit.
 */
public class AppLinkActivity extends Activity {
    /**
     * Set when onCreate returns before any link is handled; read in onDestroy.
     */
    private boolean skipped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean hasAgreed
                = FantasyManager.isReady(getApplicationContext());
        // If either check returns false, onCreate ends right after the super call, without finish,
        // and no link is handled.
        if (!FantasyManager.checkLaunch(this,
                getIntent(), hasAgreed, getClass().getName())
                || !FantasyManager.checkIntent(this,
                getIntent(), hasAgreed, getClass().getName())) {
            skipped = true;
            super.onCreate(savedInstanceState);
            return;
        }
        // Any status other than 0 also stops the flow, and here the activity finishes itself as
        // well.
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            skipped = true;
            super.onCreate(savedInstanceState);
            // just drop the flow
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);

        // finish comes right after handling, so this activity never stays open once a link has
        // been dispatched.
        handleAppLink(this, getIntent());
        finish();
    }

    @Override
    protected void onDestroy() {
        if (skipped) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
    }

    /**
     * Returns quietly at each missing piece: a null intent, null data, an empty scheme or an empty
     * authority. Only the sl scheme is acted on.
     */
    private void handleAppLink(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        Uri data = intent.getData();
        if (data == null) {
            return;
        }

        String scheme = data.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return;
        }

        if ("sl".equals(scheme)) {
            String authority = data.getAuthority();
            if (TextUtils.isEmpty(authority)) {
                return;
            }

            if ("wallpaper".equals(authority)) {
                String targetId = data.getQueryParameter("target_id");
                if (TextUtils.isEmpty(targetId)) {
                    EventReporter.recordEvent(1321);
                    com.taldario.stats2.EventReporter.reportEvent("push_app_link_show");
                    Intent settingsIntent = new Intent(context, LockerSettingActivity.class);
                    startActivity(settingsIntent);
                }
            } else if ("weather".equals(authority)) {
                // nothing to do for weather links
            } else if ("credit".equals(authority)) {
                // The credit center is launched before the two events are recorded.
                CreditCenterLauncher.launchCreditCenter(context);
                EventReporter.recordEvent(1442);
                com.taldario.stats2.EventReporter.reportEvent("push_app_link_credit");
            }
        }
    }
}
