/*
 * Shows the VIP membership page. Logged-in members see their current term. Other users, and
 * logged-in users without goods info, see a three-column list of VIP goods to redeem with credit.
 * loggedIn is read in parseIntent, and loadData uses it to choose between loadVipInfo and the
 * goods list, taking cached goods from GoodsModel before asking the network. Redeeming runs from
 * the redeem button to a confirm dialog, then redeemClickListener, then exchangeGoods, which posts
 * the selected goods to the shop buy URL. Success shows RedeemSuccessDialog, and a
 * not-enough-credit error shows a dialog leading to the credit center.
 */
package org.ellalor.credit.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.credit.sdk.res.R;
import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FantasyManager;

import java.util.List;

import org.ellalor.account.core.AccountSdk;
import org.ellalor.account.core.api.CookieInterceptor;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.core.ui.BaseLoginActivity;
import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.account.core.utils.DialogUtils;
import org.ellalor.account.net.RequestFactory;
import org.ellalor.account.net.callback.RequestCallback;
import org.ellalor.credit.adapter.VipGoodsAdapter;
import org.ellalor.credit.core.CreditDynamicReceiver;
import org.ellalor.credit.entity.CreditExchangeModel;
import org.ellalor.credit.entity.GoodsModel;
import org.ellalor.credit.entity.VipModel;
import org.ellalor.credit.manager.CreditCallbackHub;
import org.ellalor.credit.manager.CreditManagerImpl;
import org.ellalor.credit.net.CreditApi;
import org.ellalor.credit.net.CreditExchangeRequest;
import org.ellalor.credit.util.CreditNavigator;
import org.ellalor.credit.util.CreditUtils;
import org.ellalor.credit.widget.Titlebar;

public class VipListActivity extends BaseCreditActivity {

    private RecyclerView vipRecycler;

    private TextView redeemButton;
    private Titlebar titlebar;
    int itemWidth;
    CreditManagerImpl vipService;
    VipGoodsAdapter adapter;
    List<GoodsModel> goodsList;
    /**
     * exchangedDialog and goodsDialog are built on first use and shown again on later calls.
     */
    Dialog confirmDialog, exchangedDialog;
    RedeemSuccessDialog goodsDialog;
    private View progressView;
    /**
     * Assigned only in parseIntent, so it keeps that value for the life of this instance.
     * loadData, the redeem flow and the page-view event all rely on it.
     */
    private boolean loggedIn;
    /**
     * Points unit text appended to the goods' credit in the confirm dialog, e.g. a credit of 300
     * shows as 300 followed by this string.
     */
    private String defaultPoints;
    TextView validDaysText, deadlineText, startTimeText, noticeText;
    private View resultLayout, vipListLayout;

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        vipService = new CreditManagerImpl(this);
        loggedIn = AccountSession.isLogin(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        titlebar = (Titlebar) AccountHelper.findView(this, R.id.credit_title_bar);
        vipRecycler = (RecyclerView) AccountHelper.findView(this, R.id.vip_recyclerviews);
        redeemButton = (TextView) AccountHelper.findView(this, R.id.redeem_tv);
        progressView = AccountHelper.findView(this, R.id.progress_bar);
        resultLayout = AccountHelper.findView(this, R.id.vip_result_layout);
        vipListLayout = AccountHelper.findView(this, R.id.vip_list_layout);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        vipRecycler.setLayoutManager(layoutManager);
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, outMetrics);
        // Half the screen width after 12dp of padding on each side, e.g. (1080 - 2 × 36) / 2 =
        // 504px at density 3.
        itemWidth = (int) ((outMetrics.widthPixels - padding * 2) / 2f);
        defaultPoints = getString(R.string.default_points);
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
        redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until goods are shown and one is selected in the adapter.
                if (adapter == null) return;
                final GoodsModel goods = adapter.getSelectedGoods();
                if (goods == null) return;
                // The month count from CreditUtils.toMonths fills the confirm text. The dialog's
                // only listener is redeemClickListener.
                final int months = CreditUtils.toMonths(goods.validity);
                confirmDialog = CreditNavigator.showTipsDialog(VipListActivity.this, R.layout.cd_dialog_vip_confirm, null,
                        getString(R.string.to_redeem_few_month_ad_free, months),
                        String.valueOf(goods.credit) + defaultPoints, new View.OnClickListener[]{redeemClickListener});
                DialogUtils.showDialog(confirmDialog);
            }
        });
    }


    /**
     * Attached to the not-enough-credit dialog to open the credit center page.
     */
    private View.OnClickListener creditClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CreditNavigator.openCreditCenter(VipListActivity.this, 3);
        }
    };


    private View.OnClickListener redeemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Logged-out users are sent to login instead of redeeming, and loggedIn is not
            // refreshed here when they return.
            if (loggedIn) {
                if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
                    Bundle data = new Bundle();
                    data.putString("name_s", "CD_op_vip_exchanged");
                    data.putString("action_s", "sure");
                    CreditCallbackHub.getInstance().getAccountHandler().logEvent(67244405, data);
                }
                exchangeGoods();
            } else {
                BaseLoginActivity.startLogin(VipListActivity.this);
            }
        }
    };

    @Override
    protected void loadData() {
        super.loadData();
        if (loggedIn) {
            // The membership views are looked up only for logged-in users. showVipInfo writes to
            // them, so it must only run after this branch.
            validDaysText = (TextView) AccountHelper.findView(this, R.id.vip_time_num_tv);
            startTimeText = (TextView) AccountHelper.findView(this, R.id.start_time_tv);
            deadlineText = (TextView) AccountHelper.findView(this, R.id.deadline_tv);
            noticeText = (TextView) AccountHelper.findView(this, R.id.vip_notice_tv);
            loadVipInfo();
        } else {
            // Cached goods are shown right away. The network list is fetched only when the cache
            // returns null.
            goodsList = GoodsModel.getVipGoods(this);
            if (goodsList == null) {
                loadGoods();
            } else {
                showGoods(goodsList);
            }
        }
    }


    private void loadVipInfo() {
        vipService.fetchVipInfo(new RequestCallback<VipModel>() {
            @Override
            public void onStart() {
                progressView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(VipModel obj) {
                showVipInfo(obj);
            }

            @Override
            public void onError(int errorCode, String message) {
                // Errors go to the SDK error handler with a fixed code. onFinish still hides the
                // progress view.
                if (AccountSdk.getErrorHandler() != null) {
                    AccountSdk.getErrorHandler().onError(getApplicationContext(), -4113, message);
                }
            }

            @Override
            public void onFinish() {
                progressView.setVisibility(View.GONE);
            }
        });
    }

    private void showVipInfo(VipModel vipInfo) {
        // With no membership data, the page falls back to the redeemable goods list, so a
        // logged-in user without a membership still sees goods.
        if (vipInfo == null || vipInfo.goodsInfo == null) {
            loadGoods();
            return;
        }
        resultLayout.setVisibility(View.VISIBLE);
        // The month count fills both the number field and the notice. Start and end times are
        // formatted by CreditUtils.formatDateTime.
        final int months = CreditUtils.toMonths(vipInfo.goodsInfo.validity);
        validDaysText.setText(String.valueOf(months));
        noticeText.setText(getString(R.string.vip_notice, months));
        startTimeText.setText(getString(R.string.vip_start_time, CreditUtils.formatDateTime(vipInfo.startTime)));
        deadlineText.setText(getString(R.string.vip_deadline, CreditUtils.formatDateTime(vipInfo.endTime)));
    }

    private void loadGoods() {
        vipService.fetchGoodsAll(new RequestCallback<List<GoodsModel>>() {
            @Override
            public void onStart() {
                progressView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(List<GoodsModel> goodses) {
                showGoods(goodses);
                vipListLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(int errorCode, String message) {
                if (AccountSdk.getErrorHandler() != null) {
                    AccountSdk.getErrorHandler().onError(getApplicationContext(), -4113, message);
                }
            }

            @Override
            public void onFinish() {
                progressView.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Replaces the adapter on every call, so any earlier selection is lost. It also stores the
     * list in goodsList.
     */
    private void showGoods(final List<GoodsModel> goods) {
        progressView.setVisibility(View.GONE);
        vipListLayout.setVisibility(View.VISIBLE);
        goodsList = goods;
        adapter = new VipGoodsAdapter(this, goods);
        vipRecycler.setAdapter(adapter);
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    private boolean launchBlocked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final boolean isPrivacyInited = FantasyManager.isReady(getApplicationContext());
        // The page is only set up once the launch checks pass.
        if (!FantasyManager.checkIntent(this, getIntent(), isPrivacyInited, getClass().getName())
                || !FantasyManager.checkLaunch(this, getIntent(), isPrivacyInited, getClass().getName())) {
            // Marks a page that stopped before setContentView. super.onCreate is still called, as
            // Android requires.
            launchBlocked = true;
            super.onCreate(savedInstanceState);
            return;
        }
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            launchBlocked = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_credit_vip);

        // The page-view event carries loggedIn as login or unLogin.
        if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
            Bundle data = new Bundle();
            data.putString("name_s", "CD_vip_page");
            data.putString("flag_s", loggedIn ? "login" : "unLogin");
            CreditCallbackHub.getInstance().getAccountHandler().logEvent(67240565, data);
        }
    }

    @Override
    protected void onDestroy() {
        if (launchBlocked) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
    }

    private void showExchangeSuccess(GoodsModel goods) {
        // The success dialog is built once, with the goods of the first successful exchange. Its
        // button dismisses it and calls recreate, which rebuilds the activity so the page is set
        // up again.
        if (goodsDialog == null) {
            goodsDialog = new RedeemSuccessDialog(this, goods,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goodsDialog.dismiss();
                            recreate();
                        }
                    });
        }
        DialogUtils.showDialog(goodsDialog);
    }

    private void exchangeGoods() {
        if (adapter == null) return;
        // Re-reads the selection when the request is sent, and sends nothing if none is selected.
        final GoodsModel goodsCell = adapter.getSelectedGoods();
        if (goodsCell == null) return;
        // The body carries the selected goods, CookieInterceptor adds cookies, and
        // CreditExchangeRequest parses the reply into a CreditExchangeModel.
        RequestFactory.create(VipListActivity.this)
                .createBuilder()
                .withUrl(CreditApi.UrlBuilder.shopBuyUrl(VipListActivity.this))
                .withMethod(17)
                .setBody(CreditApi.ParamsBuilder.buildGoodsParams(VipListActivity.this, goodsCell))
                .addInterceptor(new CookieInterceptor(VipListActivity.this))
                .setConverter(new CreditExchangeRequest(VipListActivity.this))
                .withCallback(new RequestCallback<CreditExchangeModel>() {
                    @Override
                    public void onStart() {
                        // The loading view shown here is paired with hideLoading in onFinish.
                        showLoading("", true);
                    }

                    @Override
                    public void onSuccess(CreditExchangeModel credit) {
                        if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
                            Bundle data = new Bundle();
                            data.putString("name_s", "CD_op_vip_exchanged");
                            data.putString("result_code_s", "true");
                            CreditCallbackHub.getInstance().getAccountHandler().logEvent(67244405, data);
                        }
                        showExchangeSuccess(goodsCell);
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        // Not enough credit for the selected goods.
                        if (errorCode == 60001) {
                            if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
                                Bundle data = new Bundle();
                                data.putString("name_s", "CD_op_vip_exchanged");
                                data.putString("category_s", "not_enough");
                                data.putString("result_code_s", "false");
                                CreditCallbackHub.getInstance().getAccountHandler().logEvent(67244405, data);
                            }
                            // Besides the dialog, sends a not-enough-to-buy broadcast with the
                            // application context for registered receivers. Any other error code
                            // gets no dialog or event here.
                            showExchangeFailDialog();
                            CreditDynamicReceiver.sendNotEnoughToBuy(VipListActivity.this.getApplicationContext(), 1);
                        }
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                })
                .build()
                .execute();

    }

    private void showExchangeFailDialog() {
        // The dialog is shown only when getColor(21) returns -1. Otherwise a failure shows nothing
        // beyond the broadcast.
        if (CreditCallbackHub.getInstance().getColor(21) == -1) {
            if (exchangedDialog == null) {
                exchangedDialog = CreditNavigator.showTipsDialog(VipListActivity.this,
                        getString(R.string.credit_exchanged_tips_title),
                        getString(R.string.credit_exchanged_faile),
                        getString(R.string.get_credit_score), creditClickListener);
            }
            DialogUtils.showDialog(exchangedDialog);
        }
    }

}
