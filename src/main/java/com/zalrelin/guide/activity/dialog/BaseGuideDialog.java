/*
 * Shared base for agreement dialogs. The OK button reads "got it" or "agree" depending on whether
 * the agreement is already accepted. Every click dismisses the dialog, and a click on OK first
 * runs onConfirmClicked. The page name comes from the AgreementConfig. Subclasses supply the
 * layout and call super.initContent so that btn_ok is set up.
 */
package com.zalrelin.guide.activity.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.zalrelin.guide.R;
import com.zalrelin.guide.agreement.AgreementConfig;
import com.zalrelin.guide.view.GuideDialog;

public abstract class BaseGuideDialog extends GuideDialog {

    protected AgreementConfig agreement;

    public BaseGuideDialog(Activity context, AgreementConfig agreementConfig) {
        super(context);
        this.agreement = agreementConfig;
    }

    @Override
    public void initContent() {
        boolean accepted = agreement.isAgreed();
        Button button = (Button) findViewById(R.id.btn_ok);
        button.setText(accepted ? getContext().getString(R.string.fanGetIt) : getContext().getString(R.string.agree_str));
        button.setOnClickListener(this);
        this.setCancelable(true);
    }

    @Override
    public void onBackPressed() {
        // markKeepShowing runs only when back can cancel the dialog, which initContent enables.
        if (isCancelable()) {
            markKeepShowing();
        }
        super.onBackPressed();
    }

    @Override
    public String getPageName() {
        return agreement.getPageName();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_ok) {
            onConfirmClicked();
        }
        dismiss();
    }

    protected void onConfirmClicked() {
    }
}
