/*
 * Decides whether to show a personalised-ad consent dialog and counts how often it has been shown.
 * showConsentDialog first asks shouldShowConsent, which requires an EU result, an unrestricted
 * device, no existing record, fewer than three earlier showings and at least one hour since the
 * last one. It then shows PersonalisedAdDialog unless another guide dialog is up and forced is
 * false. Non-forced showings update the count and timestamp prefs that shouldShowConsent reads
 * next time. The dialog preselects an option from the stored record status, writes agree flags on
 * OK only when the choice differs, logs through StatLogger, and links the URL built by
 * getPolicyUrl.
 */
package com.zalrelin.guide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.zalrelin.core.CoreUrls;
import com.zalrelin.core.FantasyCore;
import com.zalrelin.core.FantasyUtils;
import com.zalrelin.core.stat.StatLogger;
import com.zalrelin.guide.activity.HomeKeyWatcher;
import com.zalrelin.guide.view.GuideDialog;
import com.zalrelin.guide.view.OptionGroup;
import com.zalrelin.guide.view.OptionView;

import java.util.concurrent.TimeUnit;

import org.interlaken.common.utils.DeviceStateUtils;
import org.interlaken.common.utils.PackageUtils;
import org.interlaken.common.utils.PrefUtils;

@SuppressLint("LongLogTag")
public class AdConsentGuide {

    /**
     * Not forced, so a showing here counts toward the three-show limit and restarts the hour
     * timer.
     */
    public static boolean show(Activity activity) {
        return showConsentDialog(activity, false);
    }

    /**
     * forced skips only the "another dialog showing" check and the recording. shouldShowConsent
     * still applies. Returns true only when the dialog was shown.
     */
    public static boolean showConsentDialog(Activity activity, boolean forced) {
        Context context = activity.getApplicationContext();
        if (!shouldShowConsent(context)) {
            return false;
        }
        if (forced || !GuideDialog.isAnyDialogShowing()) {
            PersonalisedAdDialog dialog
                    = new PersonalisedAdDialog(activity);
            dialog.show();
            recordShown(context, forced);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Produces base +
     * "/policy/uri?packageName=…&countryCode=…&languageCode=…&versionCode=…&type=10". A custom
     * region picks the HTTPS base and any other region the HTTP base.
     */
    public static String getPolicyUrl(Context context) {
        boolean isCustomRegion = FantasyCore.getInstance().isCustomRegion();
        StringBuilder uriBuilder = new StringBuilder();
        uriBuilder.append("/policy/uri");
        uriBuilder.append("?packageName=");
        uriBuilder.append(context.getPackageName());
        uriBuilder.append("&countryCode=");
        uriBuilder.append(FantasyUtils.getSelectedCountry(context));
        uriBuilder.append("&languageCode=");
        uriBuilder.append(FantasyUtils.getLanguage(context));
        uriBuilder.append("&versionCode=");
        uriBuilder.append(PackageUtils.getVersionCode(context, context.getPackageName()));
        uriBuilder.append("&type=10");
        StringBuilder urlBuilder = new StringBuilder();
        if (isCustomRegion) {
            urlBuilder.append(CoreUrls.getHttpsBase(context));
        } else {
            urlBuilder.append(CoreUrls.getHttpBase(context));
        }
        urlBuilder.append(uriBuilder.toString());
        return urlBuilder.toString();
    }

    /**
     * Checks run in order and return false at the first failure. The time check is in
     * milliseconds: last shown 30 minutes ago gives 1,800,000 < 3,600,000, so false, while 61
     * minutes passes. A never-set timestamp defaults to 0, so the first check passes.
     */
    public static boolean shouldShowConsent(Context context) {
        if (!FantasyUtils.isEuFinal(context, false)) {
            return false;
        }
        if (DeviceStateUtils.isDeviceRestricted(context)) {
            return false;
        }
        if (FantasyUtils.hasRecord()) {
            return false;
        }
        int showCount = PrefUtils.getInt(context, "p_a_c_l_s_co", 0);
        // The count goes up only in recordShown, so after the third non-forced showing the dialog
        // stops appearing.
        if (showCount >= 3) {
            return false;
        }
        long lastTime = PrefUtils.getLong(context, "p_a_c_l_s_t", 0L);
        return (System.currentTimeMillis() - lastTime) >= TimeUnit.HOURS.toMillis(1);
    }

    private static void recordShown(Context context, boolean forced) {
        // Forced showings leave both prefs untouched, so they neither use up the count nor restart
        // the hour wait.
        if (forced) {
            return;
        }
        long time = System.currentTimeMillis();
        PrefUtils.putLong(context, "p_a_c_l_s_t", time);
        int count = PrefUtils.getInt(context, "p_a_c_l_s_co", 0) + 1;
        PrefUtils.putInt(context, "p_a_c_l_s_co", count);
    }

    public static class PersonalisedAdDialog extends BaseConsentDialog {
        /**
         * Set in initContent and read in onClick, so initContent must run before any button click.
         */
        private OptionGroup optionGroup;

        public PersonalisedAdDialog(Activity activity) {
            super(activity);
        }

        @Override
        public int getLayoutId() {
            return R.layout.dialog_personalised_a;
        }

        @Override
        public void initContent() {
            super.initContent();
            OptionView ovPersonalisedAd = (OptionView) findViewById(R.id.ov_personalised_ad);
            OptionView ovGeneralAd = (OptionView) findViewById(R.id.ov_general_ad);
            optionGroup = OptionGroup.create(ovPersonalisedAd, ovGeneralAd);
            findViewById(R.id.iv_close).setOnClickListener(this);
            findViewById(R.id.btn_ok).setOnClickListener(this);
            setLinkText(R.id.tvPersonalisedAdConsentContent, R.string.personalisedAdConsentContent);
            // Status 0 preselects the general option, and any other value preselects the
            // personalised one.
            if (FantasyUtils.getRecordStatus() == 0) {
                ovGeneralAd.setChecked(true);
            } else {
                ovPersonalisedAd.setChecked(true);
            }
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.btn_ok) {
                int checkedId = ((OptionView) optionGroup.getChecked()).getId();
                Context context = getContext();
                // For a non-forced showing, recordShown has already run, so this count includes
                // the current showing. It is logged as id_s.
                int showCount = PrefUtils.getInt(context, "p_a_c_l_s_co", 0);
                if (checkedId == R.id.ov_personalised_ad) {
                    // Flags are written only when the choice differs from the stored status:
                    // personalised matches 1 and general matches 0. Pressing OK on an unchanged
                    // choice therefore only logs.
                    if (FantasyUtils.getRecordStatus() != 1) {
                        FantasyUtils.setAgreeFlags(getContext(), true);
                    }
                    StatLogger.logTypedEventWithId(getPageName(), "ok", "per", String.valueOf(showCount));
                } else if (checkedId == R.id.ov_general_ad) {
                    if (FantasyUtils.getRecordStatus() != 0) {
                        FantasyUtils.setAgreeFlags(context, false);
                    }
                    StatLogger.logTypedEventWithId(getPageName(), "ok", "gen", String.valueOf(showCount));
                }
            } else if (id == R.id.iv_close) {
                StatLogger.logTypedEvent(getPageName(), "close");
            }
            // Every click this listener receives dismisses the dialog, including OK when neither
            // option id matched.
            dismiss();
        }

        @Override
        protected String getPageName() {
            // Used as name_s for every StatLogger event from this dialog, including the link click
            // in setLinkText.
            return "fan_pacd_a";
        }
    }

    abstract static class BaseConsentDialog extends GuideDialog implements HomeKeyWatcher.HomeKeyListener {

        public BaseConsentDialog(Activity activity) {
            super(activity);
        }

        /**
         * Fills TextView tv with the string resource res, with one link to the policy URL whose
         * click logs type "url". LinkMovementMethod is needed so the link spans receive touches.
         */
        void setLinkText(int tv, int res) {
            Context context = getContext();
            Resources resources = context.getResources();
            String template = resources.getString(res);
            CharSequence str = GuideTextHelper.buildLinks(context, template, new String[]{AdConsentGuide.getPolicyUrl(context)}, new View.OnClickListener[]{
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatLogger.logTypedEvent(getPageName(), "url");
                        }
                    }
            });

            TextView contentTv = (TextView) findViewById(tv);
            contentTv.setText(str);
            contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        }

        @Override
        public void initContent() {
            // Makes back and outside taps cancel the dialog, and subclasses call this through
            // super.initContent.
            setCancelable(true);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
        }

        @Override
        public void onShow(DialogInterface dialog) {
            super.onShow(dialog);
            // Agreement is written only when the user picks an option and presses OK.
        }

    }
}
