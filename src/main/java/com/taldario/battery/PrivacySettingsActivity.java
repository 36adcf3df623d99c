/*
 * Shows four consent switches plus link rows for cookies, agreements and the privacy policy. Each
 * switch mirrors a stored setting in a boolean field. Flipping a switch does not write the setting
 * directly. Turning a switch on opens a consent dialog, and turning it off opens a confirmation
 * dialog. Only the dialog's positive action updates both the field and the backing store. Dismiss
 * listeners then compare the field with the switch and put the switch back when the change was not
 * confirmed. The integer codes 1 to 4 tell each dialog which setting it handles, and onCreate
 * closes the screen at once when the privacy status is not 0.
 */
package com.taldario.battery;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.taldario.common.base.BaseActivity;
import com.taldario.common.widget.SLPreference;
import com.taldario.consent.ConsentDialog;
import com.taldario.locker.R;
import com.taldario.config.GlobalConfig;
import com.taldario.dialog.CustomDialog;
import com.taldario.util.ViewUtils;
import com.zalrelin.core.FantasyUtils;

import org.alex.analytics.AnalyticsSwitch;
import org.hera.crash.CrashReportSwitch;
import org.interlaken.common.utils.BrowserUtils;
import org.interlaken.common.utils.DeviceStateUtils;
import org.solrirel.libexportedwebview.cookie.CookieHelper;

public class PrivacySettingsActivity extends BaseActivity
{
    /**
     * Filled by the generated binder and nulled again on unbind.
     */
    @BindView(R.id.preference_user_exp_pro)
    SLPreference mUserExpProPreference;
    @BindView(R.id.preference_crash_report)
    SLPreference mCrashReportPreference;
    @BindView(R.id.preference_personalized_content)
    SLPreference mPersonalizedContentPreference;
    @BindView(R.id.preference_personalized_ads)
    SLPreference mPersonalizedAdsPreference;
    @BindView(R.id.preference_privacy_data)
    SLPreference mPrivacyDataManagePreference;

    /**
     * Last confirmed state of each setting. The switch listeners use it to tell a user's flip from
     * the programmatic restores done by the dialogs.
     */
    private boolean userExpProEnabled;
    private boolean crashReportEnabled;
    private boolean personalizedContentEnabled;
    private boolean personalizedAdsEnabled;

    /**
     * These are final primitives with constant initializers, which makes them compile-time
     * constants and so usable as case labels.
     */
    private final int userExpProCode = 1;
    private final int crashReportCode = 2;
    private final int personalizedContentCode = 3;
    private final int personalizedAdsCode = 4;

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        // Switching on asks for consent, switching off asks for confirmation
        userExpProEnabled = AnalyticsSwitch.isEnabled();
        // The value is set before the listener is attached, so loading the stored state opens no
        // dialog.
        mUserExpProPreference.setCheckedImmediately(userExpProEnabled);
        mUserExpProPreference.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton v, boolean checked)
            {
                // Trace: the switch is on, so the field is true, and the user turns it off. A
                // confirm dialog opens. If the user then picks stay, setChecked(true) calls back
                // here with checked true, and the field is still true, so no consent dialog
                // follows.
                if (checked)
                {
                    if (!userExpProEnabled)
                    {
                        showAuthorizeDialog(userExpProCode);
                    }
                }
                else
                {
                    if (userExpProEnabled)
                    {
                        showCancelConfirmDialog(userExpProCode);
                    }
                }
            }
        });

        // Crash reporting and the two personalization settings are read through the application
        // context.
        crashReportEnabled = CrashReportSwitch.isEnabled(getApplicationContext());
        mCrashReportPreference.setCheckedImmediately(crashReportEnabled);
        mCrashReportPreference.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton v, boolean checked)
            {
                if (checked)
                {
                    if (!crashReportEnabled)
                    {
                        showAuthorizeDialog(crashReportCode);
                    }
                }
                else
                {
                    if (crashReportEnabled)
                    {
                        showCancelConfirmDialog(crashReportCode);
                    }
                }
            }
        });

        personalizedContentEnabled = DeviceStateUtils.isPersonalizedContentEnabled(getApplicationContext());
        mPersonalizedContentPreference.setCheckedImmediately(personalizedContentEnabled);
        mPersonalizedContentPreference.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton v, boolean checked)
            {
                if (checked)
                {
                    if (!personalizedContentEnabled)
                    {
                        showAuthorizeDialog(personalizedContentCode);
                    }
                }
                else
                {
                    if (personalizedContentEnabled)
                    {
                        showCancelConfirmDialog(personalizedContentCode);
                    }
                }
            }
        });

        personalizedAdsEnabled = DeviceStateUtils.isPersonalizedAdsEnabled(getApplicationContext());
        mPersonalizedAdsPreference.setCheckedImmediately(personalizedAdsEnabled);
        mPersonalizedAdsPreference.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton v, boolean checked)
            {
                if (checked)
                {
                    if (!personalizedAdsEnabled)
                    {
                        showAuthorizeDialog(personalizedAdsCode);
                    }
                }
                else
                {
                    if (personalizedAdsEnabled)
                    {
                        showCancelConfirmDialog(personalizedAdsCode);
                    }
                }
            }
        });

        // The data management row is always hidden, although the binder still gives it a click
        // listener.
        mPrivacyDataManagePreference.setVisibility(View.GONE);
    }

    /**
     * Asks the user to confirm revoking one setting. An unknown code returns before any dialog is
     * built.
     */
    private void showCancelConfirmDialog(final int type)
    {
        String text = "";
        switch (type)
        {
            case userExpProCode:
                text = getString(R.string.gr_user_exp_proj_cancel_desc);
                break;
            case crashReportCode:
                text = getString(R.string.gr_crash_report_cancel_desc);
                break;
            case personalizedContentCode:
                text = getString(R.string.gr_pers_content_cancel_desc);
                break;
            case personalizedAdsCode:
                text = getString(R.string.gr_pers_ads_cancel_desc);
                break;
            default:
                return;
        }

        final CustomDialog dialog = new CustomDialog(this);
        dialog.setTitle(R.string.gr_cancel_authorized_title);
        dialog.setMessage(text);
        // The yes button clears the field before the dialog is dismissed, so the dismiss listener
        // sees false and leaves the switch off.
        dialog.setLeftButton(R.string.al_yes, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                switch (type)
                {
                    case userExpProCode:
                        userExpProEnabled = false;
                        AnalyticsSwitch.disable();
                        break;
                    case crashReportCode:
                        crashReportEnabled = false;
                        CrashReportSwitch.setEnabled(getApplicationContext(), false);
                        break;
                    case personalizedContentCode:
                        personalizedContentEnabled = false;
                        DeviceStateUtils.setPersonalizedContentEnabled(getApplicationContext(), false);
                        break;
                    case personalizedAdsCode:
                        personalizedAdsEnabled = false;
                        DeviceStateUtils.setPersonalizedAdsEnabled(getApplicationContext(), false);
                        break;
                    default:
                        break;
                }
                ViewUtils.dismissDialog(dialog);
            }
        });
        // Re-checking the switch calls the switch listener with checked true while the field is
        // still true, so no consent dialog opens.
        dialog.setRightButton(R.string.al_stay, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                switch (type)
                {
                    case userExpProCode:
                        mUserExpProPreference.setChecked(true);
                        break;
                    case crashReportCode:
                        mCrashReportPreference.setChecked(true);
                        break;
                    case personalizedContentCode:
                        mPersonalizedContentPreference.setChecked(true);
                        break;
                    case personalizedAdsCode:
                        mPersonalizedAdsPreference.setChecked(true);
                        break;
                    default:
                        break;
                }
                ViewUtils.dismissDialog(dialog);
            }
        });
        // A dialog's dismiss listener runs on every dismissal, including back or an outside tap
        // that presses neither button. A setting that was not revoked therefore gets its switch
        // turned back on.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                // Restore the switch when the setting was not revoked
                switch (type)
                {
                    case userExpProCode:
                        if (userExpProEnabled)
                        {
                            mUserExpProPreference.setChecked(true);
                        }
                        break;
                    case crashReportCode:
                        if (crashReportEnabled)
                        {
                            mCrashReportPreference.setChecked(true);
                        }
                        break;
                    case personalizedContentCode:
                        if (personalizedContentEnabled)
                        {
                            mPersonalizedContentPreference.setChecked(true);
                        }
                        break;
                    case personalizedAdsCode:
                        if (personalizedAdsEnabled)
                        {
                            mPersonalizedAdsPreference.setChecked(true);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        ViewUtils.showDialog(dialog);
    }

    /**
     * Asks for consent to enable one setting. An unknown code returns before any dialog is built.
     */
    private void showAuthorizeDialog(final int type)
    {
        String title = "";
        String subTitle = "";
        String desc = "";
        switch (type)
        {
            case userExpProCode:
                title = getString(R.string.gr_user_exp_proj_title);
                subTitle = getString(R.string.gr_user_exp_proj_subtitle);
                desc = getString(R.string.gr_user_exp_proj_desc);
                break;
            case crashReportCode:
                title = getString(R.string.gr_crash_report_title);
                subTitle = getString(R.string.gr_crash_report_subtitle);
                desc = getString(R.string.gr_crash_report_desc);
                break;
            // The two personalization codes set no description, so desc keeps its initial value.
            case personalizedContentCode:
                title = getString(R.string.gr_pers_content_title);
                subTitle = getString(R.string.gr_pers_content_subtitle);
                break;
            case personalizedAdsCode:
                title = getString(R.string.gr_pers_ads_title);
                subTitle = getString(R.string.gr_pers_ads_subtitle);
                break;
            default:
                return;
        }

        final ConsentDialog dialog = new ConsentDialog(this);
        dialog.setTitleText(title);
        dialog.setSubtitleText(subTitle);
        dialog.setDescText(desc);
        // Trace: the user turns crash reports on and then backs out of the dialog. The field is
        // still false, so the switch is turned off. The switch listener then sees checked false
        // with the field false and opens no confirmation dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                // Reset the switch when no consent was given
                switch (type)
                {
                    case userExpProCode:
                        if (!userExpProEnabled)
                        {
                            mUserExpProPreference.setChecked(false);
                        }
                        break;
                    case crashReportCode:
                        if (!crashReportEnabled)
                        {
                            mCrashReportPreference.setChecked(false);
                        }
                        break;
                    case personalizedContentCode:
                        if (!personalizedContentEnabled)
                        {
                            mPersonalizedContentPreference.setChecked(false);
                        }
                        break;
                    case personalizedAdsCode:
                        if (!personalizedAdsEnabled)
                        {
                            mPersonalizedAdsPreference.setChecked(false);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Consent sets the field before the dialog is dismissed, so the dismiss listener keeps the
        // switch on.
        dialog.setConsentListener(new ConsentDialog.ConsentListener()
        {
            @Override
            public void onConsent()
            {
                switch (type)
                {
                    case userExpProCode:
                        userExpProEnabled = true;
                        AnalyticsSwitch.enable();
                        break;
                    case crashReportCode:
                        crashReportEnabled = true;
                        CrashReportSwitch.setEnabled(getApplicationContext(), true);
                        break;
                    case personalizedContentCode:
                        personalizedContentEnabled = true;
                        DeviceStateUtils.setPersonalizedContentEnabled(getApplicationContext(), true);
                        break;
                    case personalizedAdsCode:
                        personalizedAdsEnabled = true;
                        DeviceStateUtils.setPersonalizedAdsEnabled(getApplicationContext(), true);
                        break;
                    default:
                        break;
                }
                ViewUtils.dismissDialog(dialog);
            }
        });
        ViewUtils.showDialog(dialog);
    }

    /**
     * Clears the cookies only after an explicit yes; cancel just closes the dialog.
     */
    private void showClearCookiesDialog()
    {
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setTitle(R.string.gr_clear_cookies);
        dialog.setMessage(R.string.gr_clear_cookies_desc);
        dialog.setLeftButton(R.string.al_yes, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clears through the shared CookieHelper instance, then confirms with a short
                // toast.
                CookieHelper.getInstance().clearCookies();
                Toast.makeText(PrivacySettingsActivity.this, R.string.gr_cookies_clear_success, Toast.LENGTH_SHORT).show();
                ViewUtils.dismissDialog(dialog);
            }
        });
        dialog.setRightButton(R.string.cancel, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ViewUtils.dismissDialog(dialog);
            }
        });
        ViewUtils.showDialog(dialog);
    }

    /**
     * The generated binder calls this for all five annotated rows, and the switch picks the action
     * by view id.
     */
    @OnClick({R.id.preference_clear_cookies, R.id.preference_user_agreement, R.id.preference_account_privacy_agreement, R.id.preference_privacy_policy, R.id.preference_privacy_data})
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.preference_clear_cookies:
                showClearCookiesDialog();
                break;
            case R.id.preference_user_agreement:
                // The three link rows each open a URL from GlobalConfig through BrowserUtils,
                // using the application context.
                BrowserUtils.openUrl(getApplicationContext(), GlobalConfig.getInstance(getApplicationContext()).getUserPrivacyUrl());
                break;
            case R.id.preference_account_privacy_agreement:
                BrowserUtils.openUrl(getApplicationContext(), GlobalConfig.getInstance(getApplicationContext()).getAccountPrivacyUrl());
                break;
            case R.id.preference_privacy_policy:
                BrowserUtils.openUrl(getApplicationContext(), GlobalConfig.getInstance(getApplicationContext()).getPrivacyPolicyUrl());
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId()
    {
        // The layout must contain every id the binder looks up, because findRequiredView fails on
        // a missing one.
        return R.layout.activity_privacy_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Close right away unless the privacy status is 0
        if (FantasyUtils.getPrivacyStatus(this) != 0)
        {
            // The flag is set before super.onCreate runs. super.onCreate is still called because
            // Android requires it, even when the activity then finishes at once.
            finishRequested = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        super.onCreate(savedInstanceState);
    }

    /**
     * True when onCreate closed the activity before normal setup.
     */
    private boolean finishRequested;
}
