/*
 * Shows the outcome of a redemption: a title bar whose right action opens the credit center as a
 * new task, and a table of the model's extParam entries whose keys do not start with "ig_". The
 * model only arrives in the exchange_model extra and nothing is fetched, so without a model or
 * extParam the table stays empty.
 */
package org.ellalor.credit.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Map;

import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.credit.entity.CreditExchangeModel;
import org.ellalor.credit.util.CreditNavigator;
import org.ellalor.credit.widget.Titlebar;
import com.credit.sdk.res.CreditRes;
import com.zalrelin.manager.FantasyManager;
import com.zalrelin.core.FantasyUtils;

public class RedeemResultActivity extends BaseCreditActivity {
    TableLayout extTable;
    int keyPadding;

    /**
     * Read once from the intent and never refreshed on this page.
     */
    private CreditExchangeModel exchangeModel;
    private Titlebar titlebar;
    private boolean bailedOut;

    @Override
    protected void initViews() {
        super.initViews();
        titlebar = (Titlebar) AccountHelper.findView(this, CreditRes.IdRes.credit_title_bar);
        extTable = (TableLayout) AccountHelper.findView(this, CreditRes.IdRes.order_ext_layout);
        // Computed here so addExtRow can pad the key column by it.
        keyPadding = getResources().getDimensionPixelOffset(CreditRes.DimenRes.credit_dp_15);
        ((TextView) titlebar.getRightView()).setText(CreditRes.StringRes.get_credit_task_done);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        titlebar.setOnBackImgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The right view, labelled in initViews, opens the credit center as a new task.
        titlebar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreditNavigator.openCreditCenterNewTask(RedeemResultActivity.this);
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Adds rows without clearing the table, since the model only comes from the intent.
        // Example: {ig_card_code: X, Order: Y} adds just the Order row.
        if (exchangeModel != null && exchangeModel.extParam != null) {
            for (Map.Entry<String, String> entry : exchangeModel.extParam.entrySet()) {
                if (!entry.getKey().startsWith("ig_")) {
                    addExtRow(entry);
                }
            }
        }
    }

    /**
     * Same row layout as the order detail page. The key is padded right by keyPadding and the
     * value is at most two lines; size and typeface are set after the text appearance so they take
     * effect.
     */
    private void addExtRow(Map.Entry<String, String> entry) {
        TableRow row = new TableRow(this);
        TableLayout.LayoutParams tableRowLp = new TableLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tableRowLp.bottomMargin = getResources().getDimensionPixelOffset(CreditRes.DimenRes.credit_dp_10);
        TextView keyText = new TextView(this);
        keyText.setTextAppearance(this, CreditRes.StyleRes.creditOrderKeyText);
        keyText.setPadding(0, 0, keyPadding, 0);
        keyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        keyText.setText(entry.getKey());
        keyText.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        row.addView(keyText);
        TextView valueText = new TextView(this);
        valueText.setTextAppearance(this, CreditRes.StyleRes.creditOrderValueText);
        valueText.setText(entry.getValue());
        valueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        valueText.setMaxWidth(0);
        valueText.setMaxLines(2);
        valueText.setLineSpacing(0, 1.2f);
        valueText.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        row.addView(valueText);
        extTable.addView(row, tableRowLp);
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // Reads the model from the exchange_model extra.
        exchangeModel = intent.getParcelableExtra("exchange_model");
    }

    @Override
    public String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean isReady = FantasyManager.isReady(getApplicationContext());
        if (!FantasyManager.checkIntent(this, getIntent(), isReady, getClass().getName()) || !FantasyManager.checkLaunch(this, getIntent(), isReady, getClass().getName())) {
            bailedOut = true;
            super.onCreate(savedInstanceState);
            return;
        }
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            bailedOut = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(CreditRes.LayoutRes.cd_aty_redeem_result);
    }
}
