/*
 * Shows a credit toast built from intent extras and then finishes straight away, so it never shows
 * a screen of its own. After the same launch and privacy checks as the daily check-in dialog, it
 * reads "completed", "credit" and "currentCredit". If "completed" is present at all, whatever its
 * value, it shows a not-received notice with "credit". Otherwise a positive "currentCredit" opens
 * the credit success dialog and shows a score toast.
 */
package org.ellalor.credit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;

import java.util.Locale;

import org.ellalor.account.core.ui.BaseActivity;
import org.ellalor.credit.util.CreditNavigator;
import com.credit.sdk.res.DC_Res;
import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FantasyManager;

public class DefToastActivity extends BaseActivity {

    /**
     * Set on both early-return paths of onCreate.
     */
    private boolean bypassed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean isFantasy = FantasyManager.isReady(getApplicationContext());
        // If either check returns false, only super.onCreate runs; the activity is not finished
        // here.
        if (!FantasyManager.checkLaunch(this, getIntent(), isFantasy, getClass().getName())
                || !FantasyManager.checkIntent(this, getIntent(), isFantasy, getClass().getName())) {
            bypassed = true;
            super.onCreate(savedInstanceState);
            return;
        }
        // A nonzero privacy status closes the activity through super.finish without showing
        // anything.
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            bypassed = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
        if (this.getIntent() != null) {
            Intent intent = this.getIntent();
            // The Boolean is null when the extra is absent, so presence alone picks the first
            // branch, even when the value is false.
            Boolean hasFinish = intent.hasExtra("completed") ? intent.getBooleanExtra("completed", false) : null;
            long creditValue = intent.getLongExtra("credit", 0L);
            long currentCredit = intent.getLongExtra("currentCredit", 0L);

            if (hasFinish != null) {
                // The notice uses a 12sp text size converted to pixels and an empty
                // congratulations line.
                ToastHelper.ToastBuilder toastBuilder = ToastHelper.getInstance(this)
                        .setScoreText(String.format(
                                Locale.US,
                                this.getString(DC_Res.StringRes.credit_score_unreceive_notice),
                                creditValue
                        ))
                        .setScoreTextSize(TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_SP,
                                12.0F,
                                this.getResources().getDisplayMetrics()
                        )).setCongratsText("");
                toastBuilder.show();
            } else if (currentCredit > 0L) {
                CreditNavigator.showCreditSuccessDialog(this, currentCredit);
                ToastHelper.ToastBuilder toastBuilder = ToastHelper.getInstance(this)
                        .setScoreText(String.format(
                                Locale.US,
                                this.getString(DC_Res.StringRes.credit_score),
                                currentCredit
                        ));
                toastBuilder.show();
            }
        }
        // Reached on every path after the checks pass, so the activity never stays open.
        finish();
    }

}
