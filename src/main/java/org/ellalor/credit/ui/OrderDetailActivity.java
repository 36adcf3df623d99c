/*
 * Shows one exchanged order. Any model passed in the intent is drawn at once, and the order is
 * then fetched again by id and redrawn from the response. showOrder picks a header stub by the
 * model's type, fills in the card code for type 5, and lists each extParam entry whose key does
 * not start with "ig_" as a key/value table row. The goods-detail button opens the ordered item
 * and reports a click when an account handler exists.
 */
package org.ellalor.credit.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Map;

import org.ellalor.account.core.api.CookieInterceptor;
import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.account.net.EmptyCallback;
import org.ellalor.account.net.RequestFactory;
import org.ellalor.credit.manager.CreditCallbackHub;
import org.ellalor.credit.net.CreditApi;
import org.ellalor.credit.net.CreditExchangeDetailRequest;
import org.ellalor.credit.entity.CreditExchangeModel;
import org.ellalor.credit.util.CreditNavigator;
import org.ellalor.credit.widget.Titlebar;
import com.credit.sdk.res.CreditRes;
import com.zalrelin.manager.FantasyManager;
import com.zalrelin.core.FantasyUtils;

public class OrderDetailActivity extends BaseCreditActivity {
    /**
     * Holds the extParam rows. It is cleared on each showOrder so the redraw after the fetch does
     * not duplicate rows.
     */
    TableLayout extLayout;
    ViewStub cardStub;
    ViewStub adStub;

    TextView goodsDetailButton;
    TextView exchangedSuccessText;
    /**
     * Assigned when the card stub inflates; it receives the ig_card_code value.
     */
    TextView goodsPwdText;

    Titlebar titlebar;
    /**
     * Starts from the exchanged_model extra and is replaced by each successful fetch.
     */
    CreditExchangeModel exchangeModel;
    String orderId;
    /**
     * Right padding in pixels for the key column. loadData sets it before showOrder builds any
     * rows.
     */
    int keyPadding;
    private boolean bailedOut;

    @Override
    protected void initViews() {
        super.initViews();
        titlebar = (Titlebar) AccountHelper.findView(this, CreditRes.IdRes.credit_title_bar);
        goodsDetailButton = (TextView) AccountHelper.findView(this, CreditRes.IdRes.look_goods_detail_tv);
        cardStub = (ViewStub) AccountHelper.findView(this, CreditRes.IdRes.order_header_card_stub);
        adStub = (ViewStub) AccountHelper.findView(this, CreditRes.IdRes.order_header_ad_stub);
        extLayout = (TableLayout) AccountHelper.findView(this, CreditRes.IdRes.order_ext_layout);
        titlebar.setOnBackImgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        goodsDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a model exists, whether from the intent or from the fetch.
                if (exchangeModel != null) {
                    // Opens the detail by the model's goods_id, while the order fetch uses its
                    // orderId.
                    CreditNavigator.openGoodsDetail(OrderDetailActivity.this, exchangeModel.goods_id);
                    if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name_s", "CD_click_goods_item");
                        bundle.putString("from_source_s", "order_detail_page");
                        bundle.putString("to_destination_s", "goods_detail_page");
                        CreditCallbackHub.getInstance().getAccountHandler().report(67262581, bundle);
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        keyPadding = getResources().getDimensionPixelOffset(CreditRes.DimenRes.credit_dp_15);
        String goodsId;
        if (exchangeModel != null) {
            showOrder();
            goodsId = exchangeModel.orderId;
        } else {
            showLoading("");
            goodsId = orderId;
        }
        loadOrder(goodsId);
    }

    /**
     * Sends the order params with a cookie interceptor, and the converter turns the response into
     * a CreditExchangeModel. Success replaces exchangeModel and redraws. onFinish hides the
     * loading view, including on the path where none was shown.
     */
    private void loadOrder(String goodsId) {
        RequestFactory.create(this)
                .createBuilder()
                .withUrl(CreditApi.UrlBuilder.orderInfoUrl(this))
                .withMethod(17)
                .setBody(CreditApi.ParamsBuilder.buildOrderParams(this, goodsId))
                .addInterceptor(new CookieInterceptor(this))
                .setConverter(new CreditExchangeDetailRequest(this))
                .withCallback(new EmptyCallback<CreditExchangeModel>() {
                    @Override
                    public void onSuccess(CreditExchangeModel object) {
                        super.onSuccess(object);
                        exchangeModel = object;
                        showOrder();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }
                })
                .build()
                .execute();
    }

    private void showOrder() {
        // Returns without drawing when neither the intent nor the fetch has supplied a model.
        if (exchangeModel == null) {
            return;
        }
        int colorRes = CreditCallbackHub.getInstance().getColor(16);
        // Type 1 shows the ad header and type 5 the card header. Any other type shows neither and
        // only gets the extra rows.
        if (exchangeModel.type == 1) {
            // The listener is set before setVisibility because making a ViewStub visible inflates
            // it synchronously. The listener fires during that call and assigns
            // exchangedSuccessText.
            adStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    exchangedSuccessText = (TextView) AccountHelper.findView(inflated, CreditRes.IdRes.exchanged_success_tv);
                    exchangedSuccessText.setTextColor(getResources().getColor(colorRes));
                }
            });
            adStub.setVisibility(View.VISIBLE);
        } else if (exchangeModel.type == 5) {
            cardStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    exchangedSuccessText = (TextView) AccountHelper.findView(inflated, CreditRes.IdRes.exchanged_success_tv);
                    goodsPwdText = (TextView) AccountHelper.findView(inflated, CreditRes.IdRes.goods_pwd_tv);
                    exchangedSuccessText.setTextColor(getResources().getColor(colorRes));
                }
            });
            // By the time this call returns, the listener has assigned goodsPwdText, so the code
            // can be set next. On later calls the stub is already inflated: setVisibility only
            // changes visibility and the listener does not fire again.
            cardStub.setVisibility(View.VISIBLE);
            if (exchangeModel.extParam != null) {
                goodsPwdText.setText(exchangeModel.extParam.get("ig_card_code"));
            }
        }
        if (exchangeModel != null && exchangeModel.extParam != null) {
            if (extLayout.getChildCount() > 0) {
                extLayout.removeAllViews();
            }
            // Example: extParam {ig_card_code: X, Account: Y} yields one row, Account / Y, and the
            // ig_ entry only reaches goodsPwdText.
            for (Map.Entry<String, String> entry : exchangeModel.extParam.entrySet()) {
                if (!entry.getKey().startsWith("ig_")) {
                    addExtRow(entry);
                }
            }
        }
    }

    /**
     * Builds a two-cell row with a bottom margin. The key is padded on the right by keyPadding,
     * and the value is capped at two lines with 1.2 line spacing. Text size and typeface are set
     * after setTextAppearance so they override the style's values.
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
        extLayout.addView(row, tableRowLp);
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        exchangeModel = intent.getParcelableExtra("exchanged_model");
        orderId = intent.getStringExtra("order_id");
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
        setContentView(CreditRes.LayoutRes.cd_aty_order_detail);
    }
}
