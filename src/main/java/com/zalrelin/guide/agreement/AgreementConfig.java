package com.zalrelin.guide.agreement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zalrelin.core.CoreUrls;
import com.zalrelin.core.FantasyCore;
import com.zalrelin.core.FantasyUtils;
import com.zalrelin.guide.R;
import com.zalrelin.guide.activity.WebDetailActivity;

import org.interlaken.common.utils.DeviceStateUtils;
import org.interlaken.common.utils.PackageUtils;

/**
 * The consent state of one guarded screen: the intent it was opened for, the agreement and the
 * guide steps that the strategies (com.zalrelin.guide.strategy) take on it.
 */
public abstract class AgreementConfig {
    protected final Activity activity;
    private Intent targetIntent;
    private boolean checkingUpdate;

    protected AgreementConfig(Activity activity) {
        this.activity = activity;
    }

    /** Policy page of the given type ("2" account, "7" privacy policy, "9" terms of use). */
    public static String getAgreementUrl(Context context, String type) {
        String base = FantasyCore.getInstance().isCustomRegion() ? CoreUrls.getHttpsBase(context) : CoreUrls.getHttpBase(context);
        return base + "/policy/uri?packageName=" + context.getPackageName()
                + "&countryCode=" + FantasyUtils.getSelectedCountry(context)
                + "&languageCode=" + FantasyUtils.getLanguage(context)
                + "&versionCode=" + PackageUtils.getVersionCode(context, context.getPackageName())
                + "&type=" + type;
    }

    /** Tells every process and the screens (action.fantasy.agree) that the user agreed. */
    public static void onAgreed(Context context) {
        FantasyUtils.notifyAgreement(context, true, true);
        Intent intent = new Intent("action.fantasy.agree");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public abstract String getName();

    public String getPageName() {
        return getName();
    }

    public void prepare() {
    }

    public void setTargetIntent(Intent intent) {
        targetIntent = intent;
    }

    /** The policy version changed: the user is asked again. */
    public void checkUpdate() {
        checkingUpdate = true;
    }

    public boolean isCheckingUpdate() {
        return checkingUpdate;
    }

    public boolean isAgreed() {
        return FantasyUtils.isFanAgreed();
    }

    public String getConsentText() {
        return activity.getString(R.string.fan_consent_text);
    }

    /**
     * Stores the agreement for the current policy version, tells everyone and goes on. The ad
     * choice made in the personalised-ad dialog stays as it was picked.
     */
    public void agree() {
        FantasyCore.getInstance().getConfigStore().setAgreed(true);
        FantasyCore.getInstance().getConfigStore().setVersion(FantasyUtils.getConfigVersion());
        DeviceStateUtils.setAgreed(activity, true);
        checkingUpdate = false;
        onAgreed(activity);
        skipGuide();
    }

    public abstract void showGuide();

    /** Opens the privacy policy page over the screen. */
    public void jumpToPolicy() {
        WebDetailActivity.start(activity, getAgreementUrl(activity, "7"));
    }

    /** Opens the screen that was intercepted, if any, in place of this one. */
    public void skipGuide() {
        if (targetIntent != null) {
            activity.startActivity(targetIntent);
            targetIntent = null;
            activity.finish();
        }
    }

    public boolean onBackPressed() {
        return true;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void destroy() {
    }
}
