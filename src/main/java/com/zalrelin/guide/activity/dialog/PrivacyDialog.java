/*
 * Agreement dialog showing the app icon, the app label and a consent text in which one span opens
 * the personalised-ad dialog. That span dismisses this dialog and shows an
 * AdConsentGuide.PersonalisedAdDialog. When the ad dialog is dismissed, this dialog is shown again
 * unless the activity is finishing. Confirming through the base class's OK button marks the
 * agreement as agreed, and the scroll view holding the text is sized to 65% of the screen height.
 */
package com.zalrelin.guide.activity.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalrelin.core.FantasyCore;
import com.zalrelin.core.FantasyUtils;
import com.zalrelin.guide.AdConsentGuide;
import com.zalrelin.guide.GuideTextHelper;
import com.zalrelin.guide.R;
import com.zalrelin.guide.agreement.AgreementConfig;
import com.zalrelin.guide.view.FantasyUrlSpan;

import org.uma.utils.DisplayUtils;

public class PrivacyDialog extends BaseGuideDialog {

    public PrivacyDialog(Activity context, AgreementConfig agreementConfig) {
        super(context, agreementConfig);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_privacy_b;
    }

    @Override
    public void initContent() {
        super.initContent();
        final Context context = getContext();
        final ImageView logo = (ImageView) findViewById(R.id.app_icon);
        logo.setImageResource(FantasyCore.getInstance().getCoreInfo().iconRes);

        final TextView title = (TextView) findViewById(R.id.app_name);
        title.setText(FantasyUtils.getAppLabel(context));

        final TextView description = (TextView) findViewById(R.id.consentContent);
        // One span action and one click listener are passed as matching one-element arrays, tying
        // the personalised-ad span to the handler below.
        description.setText(GuideTextHelper.buildActionText(context, agreement.getConsentText(),
                new String[]{FantasyUrlSpan.getLocalSpanAction(FantasyUrlSpan.ACTION_PERSONALIZED_AD)},
                new View.OnClickListener[]{new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // activity comes from the GuideDialog base; the check stops a dialog from
                        // being shown over a closing activity.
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
                                // This dialog is shown again only after the ad dialog closes, so
                                // on this path the two are not shown together.
                                PrivacyDialog.this.show();
                            }
                        });
                        adDialog.show();
                    }
                }}));
        description.setMovementMethod(LinkMovementMethod.getInstance());
        description.setLinkTextColor(context.getResources().getColor(R.color.fan_primary_color));
        description.setMovementMethod(LinkMovementMethod.getInstance());
        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);

        // For example, a screen 2000 px tall gives a scroll view 1300 px high, with the float
        // product cast down to an int.
        int height = (int) (DisplayUtils.getScreenSize(context).y * 0.65f);
        ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
        lp.height = height;
        scrollView.setLayoutParams(lp);
    }

    @Override
    protected void onConfirmClicked() {
        getContext();
        agreement.agree();
    }
}
