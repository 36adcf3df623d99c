/*
 * Shows a dialog announcing the credit score passed in the intent. If the privacy status is
 * non-zero, the activity finishes inside onCreate instead. A missing or negative score also
 * finishes the activity without a dialog.
 */
package com.taldario.account;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.taldario.common.base.BaseActivity;
import com.taldario.common.widget.LoadingShadeCircleView;
import com.taldario.locker.R;
import com.taldario.util.ViewUtils;
import com.zalrelin.core.FantasyUtils;

import java.util.Locale;

public class PullCreditActivity extends BaseActivity {

    @BindView(R.id.loading_view)
    LoadingShadeCircleView loadingView;

    /**
     * Set when onCreate finishes the activity because of privacy status; onDestroy then skips
     * hiding the loading view.
     */
    private boolean finishRequested;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The default of -1 marks a missing extra; any negative value finishes the activity before
        // a dialog is built.
        long credit = getIntent().getLongExtra("credit_score", -1);
        if (credit < 0) {
            finish();
            return;
        }
        showCreditDialog(credit);
    }

    private void showCreditDialog(long credit) {
        // Touching outside does not close the dialog; the confirm button dismisses it.
        final Dialog dialog = new Dialog(PullCreditActivity.this, R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(this)
                .inflate(R.layout.dialog_pull_credit_success, null);
        TextView textView = view.findViewById(R.id.credit_score_tv);
        dialog.setContentView(view);
        // Locale.US keeps the digits ASCII whatever the device locale; the string resource must
        // hold a specifier that accepts a long.
        textView.setText(String.format(Locale.US, getString(R.string.credit_score), credit));
        view.findViewById(R.id.sure_get_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.dismissDialog(dialog);
            }
        });
        // The dismiss listener does nothing, so closing the dialog leaves the activity open.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        ViewUtils.showDialog(dialog);
    }

    private void hideLoading() {
        if (loadingView != null) {
            loadingView.stopLoading();
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // In the privacy case the loading view is left untouched and only the base teardown runs.
        if (finishRequested) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
        hideLoading();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_credit_pull;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires super.onCreate even when finishing at once, so it runs in both branches
        // before finish.
        int privacyStatus = FantasyUtils.getPrivacyStatus(this);
        if (privacyStatus != 0) {
            finishRequested = true;
            super.onCreate(savedInstanceState);
            super.finish();
        } else {
            super.onCreate(savedInstanceState);
        }

    }
}
