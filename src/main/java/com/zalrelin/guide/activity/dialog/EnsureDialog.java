/*
 * Confirmation dialog that asks the user to accept the terms and the privacy policy; its title
 * links agreement URLs "9" and "7". initContent logs the display together with the source the
 * dialog was opened from, and onClick logs each choice with that same source. OK records agreement
 * through the AgreementConfig and finishes the host activity only when the core is enabled by
 * default. Cancel dismisses the dialog and always finishes the activity, while the close icon only
 * cancels the dialog.
 */
package com.zalrelin.guide.activity.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.zalrelin.core.FantasyCore;
import com.zalrelin.core.FantasyUtils;
import com.zalrelin.core.stat.StatLogger;
import com.zalrelin.guide.GuideTextHelper;
import com.zalrelin.guide.R;
import com.zalrelin.guide.agreement.AgreementConfig;
import com.zalrelin.guide.view.GuideDialog;

public class EnsureDialog extends GuideDialog {
    private final Activity activity;
    private String source;
    private AgreementConfig agreement;

    public EnsureDialog(Activity context, AgreementConfig agreementConfig, String source) {
        super(context);
        activity = context;
        this.source = source;
        this.agreement = agreementConfig;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_ensure;
    }

    @Override
    public void initContent() {
        TextView title = (TextView) findViewById(R.id.tvFanEnsureTitle);
        Context context = getContext();
        String termsText = AgreementConfig.getAgreementUrl(context, "9");
        String policyText = AgreementConfig.getAgreementUrl(context, "7");
        title.setText(GuideTextHelper.buildUrlText(context, context.getString(R.string.fanEnsureDialogTitle), termsText, policyText));
        title.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.btnFanCancel).setOnClickListener(this);
        findViewById(R.id.btnFanOk).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);

        StatLogger.logEvent(getPageName(), source);
        this.setCancelable(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btnFanOk) {
            // The agree event logs the launch count from FantasyUtils as its value, while the exit
            // and close events log "none".
            StatLogger.logTypedEventWithSource(getPageName(), "agree", String.valueOf(FantasyUtils.getLaunchCount(activity)), source);
            agreement.agree();
            dismiss();

            // When the core is not enabled by default, the activity stays open after the user
            // agrees.
            if (FantasyCore.getInstance().isEnabledByDefault()) {
                activity.finish();
            }
        } else if (id == R.id.btnFanCancel) {
            StatLogger.logTypedEventWithSource(getPageName(), "exit", "none", source);
            dismiss();
            activity.finish();
        } else if (id == R.id.iv_close) {
            StatLogger.logTypedEventWithSource(getPageName(), "closebtn", "none", source);
            // Unlike the dismiss calls above, cancel also triggers any cancel listener set on the
            // dialog before it closes.
            this.cancel();
        }
    }

    @Override
    protected String getPageName() {
        return "ensure_dialog";
    }
}
