/*
 * Notice dialog that adds a close icon to the base agreement dialog and shows consent text linking
 * agreement URLs "9" and "7", plus a notify text. A personalised-ad section appears only for EU
 * users with no existing record. Its link replaces this dialog with
 * AdConsentGuide.PersonalisedAdDialog and shows this one again when that dialog closes. onShow
 * calls agree on the AgreementConfig only when isAgreed already returns true. Unlike
 * PrivacyDialog, it does not override onConfirmClicked, so both OK and close only dismiss the
 * dialog.
 */
package com.zalrelin.guide.activity.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrelin.core.FantasyUtils;
import com.zalrelin.guide.AdConsentGuide;
import com.zalrelin.guide.GuideTextHelper;
import com.zalrelin.guide.R;
import com.zalrelin.guide.agreement.AgreementConfig;
import com.zalrelin.guide.view.FantasyUrlSpan;

public class PrivacyNotifyDialog extends BaseGuideDialog {


    public PrivacyNotifyDialog(Activity context, AgreementConfig agreementConfig) {
        super(context, agreementConfig);
    }

    @Override
    public int getLayoutId() {
        return R.layout.privacy_notify_dialog;
    }


    @Override
    public void initContent() {
        super.initContent();

        final ImageView close = (ImageView) findViewById(R.id.iv_close);
        close.setOnClickListener(this);

        final Context context = getContext();
        final String termsText = AgreementConfig.getAgreementUrl(context, "9");
        final String policyText = AgreementConfig.getAgreementUrl(context, "7");
        final String consentDesc = context.getString(R.string.consent_desc);

        final View privacyConsentContainer = findViewById(R.id.privacy_consent_container);
        final TextView consentContent = (TextView) findViewById(R.id.consentContent);
        consentContent.setText(GuideTextHelper.buildUrlText(context, consentDesc, termsText, policyText));
        consentContent.setMovementMethod(LinkMovementMethod.getInstance());

        final String personalisedAdConsentDesc = context.getString(R.string.personalized_ad_desc);

        final View personalisedAdContainer = findViewById(R.id.personalized_ad_container);
        // The section is hidden when the user is outside the EU or a record already exists, and
        // only then does the consent block get the notify_dialog_text_bg background.
        if (!FantasyUtils.isEuUser(activity) || FantasyUtils.hasRecord()) {
            personalisedAdContainer.setVisibility(View.GONE);
            privacyConsentContainer.setBackgroundResource(R.drawable.notify_dialog_text_bg);
        } else {
            personalisedAdContainer.setVisibility(View.VISIBLE);
            TextView personalisedAdContent = (TextView) findViewById(R.id.personalisedAdContent);
            personalisedAdContent.setText(GuideTextHelper.buildActionText(context, personalisedAdConsentDesc,
                    new String[]{FantasyUrlSpan.getLocalSpanAction(FantasyUrlSpan.ACTION_PERSONALIZED_AD)},
                    new View.OnClickListener[]{new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same guard as in PrivacyDialog: nothing happens once the host
                            // activity is finishing.
                            if (activity == null || activity.isFinishing()) {
                                return;
                            }
                            dismiss();
                            final AdConsentGuide.PersonalisedAdDialog adDialog = new AdConsentGuide.PersonalisedAdDialog(activity);
                            adDialog.addDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (activity == null || activity.isFinishing()) {
                                        return;
                                    }
                                    // Reopening waits for the ad dialog's dismissal, so this
                                    // dialog returns once the user leaves that one.
                                    PrivacyNotifyDialog.this.show();
                                }
                            });
                            adDialog.show();
                        }
                    }}));
            personalisedAdContent.setMovementMethod(LinkMovementMethod.getInstance());
        }

        TextView notifyDesc = (TextView) findViewById(R.id.notifyDesc);
        notifyDesc.setText(GuideTextHelper.buildUrlText(context, context.getString(R.string.notify_desc), null));
    }

    @Override
    public void onShow(DialogInterface dialog) {
        super.onShow(dialog);
        if (agreement.isAgreed()) {
            agreement.agree();
        }
    }
}
