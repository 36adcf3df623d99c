/*
 * Shows one shop item and lets a logged-in user redeem it. The item comes either as a parcel in
 * the launching intent or, when that is absent, from a request by id in loadGoods. Either way,
 * bindGoodsView fills the views, builds confirmContent and decides whether the exchange button is
 * enabled. A tap on the button sends a guest to the login screen; for a logged-in user it opens a
 * confirm dialog whose sure button calls exchangeGoods. That request's error codes choose among
 * tip dialogs, while success shows either a card-code dialog or the redeem result page.
 */
package org.ellalor.credit.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import org.ellalor.account.core.AccountSdk;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.core.api.CookieInterceptor;
import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.account.core.utils.DialogUtils;
import org.ellalor.account.core.ui.BaseLoginActivity;
import org.ellalor.account.net.RequestFactory;
import org.ellalor.account.net.callback.RequestCallback;
import org.ellalor.credit.core.CreditDynamicReceiver;
import org.ellalor.credit.entity.CreditExchangeModel;
import org.ellalor.credit.entity.CreditTaskModel;
import org.ellalor.credit.entity.GoodsModel;
import org.ellalor.credit.manager.CreditCallbackHub;
import org.ellalor.credit.net.CreditApi;
import org.ellalor.credit.net.CreditExchangeRequest;
import org.ellalor.credit.net.GoodsDetailRequest;
import org.ellalor.credit.util.CreditConfig;
import org.ellalor.credit.util.CreditNavigator;
import org.ellalor.credit.util.CreditUtils;
import org.ellalor.credit.widget.BannerView;
import org.ellalor.credit.widget.Titlebar;

import com.credit.sdk.res.CreditRes;
import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FantasyManager;

public class GoodsDetailActivity extends BaseCreditActivity {

    Titlebar titlebar;
    BannerView banner;
    TextView nameText;
    TextView scoreText;
    TextView soldText;
    TextView introduceText;
    Button exchangeButton;

    /**
     * The item being shown. It is null until it is parsed from the intent or loaded, and the
     * exchange button ignores taps while it is null.
     */
    GoodsModel goods;
    /**
     * Body text of the confirm dialog, set by bindGoodsView. The confirm dialog is built on the
     * first tap with the value held at that moment, so a later rebind does not change an existing
     * dialog.
     */
    String confirmContent;
    Dialog cardCodeDialog;
    Dialog confirmDialog;
    /**
     * Result of the last successful exchange. It is kept so the redeem result page can be
     * reopened.
     */
    CreditExchangeModel exchangeModel;
    Dialog notEnoughDialog;
    Dialog exchangeFailedDialog;

    int goodsId;
    /**
     * Read again in onCreate, in onRestart and on each exchange-button tap, so a login made on
     * another screen is seen on return.
     */
    boolean isLoggedIn;

    private Dialog userLimitDialog;
    private Dialog tipsDialog;

    private boolean bypassed;

    /**
     * Sure button of the confirm dialog. It logs the choice when an account handler is registered,
     * then starts the exchange request.
     */
    private View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("name_s", "CD_op_goods_exchanged");
                bundle.putString("action_s", "sure");
                CreditCallbackHub.getInstance().getAccountHandler().logEvent(67244405, bundle);
            }
            exchangeGoods();
        }
    };

    private View.OnClickListener redeemResultListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // No exchange has succeeded yet, so there is no result to open.
            if (exchangeModel == null) {
                return;
            }
            CreditNavigator.openRedeemResult(GoodsDetailActivity.this, exchangeModel);
        }
    };

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        goods = intent.getParcelableExtra("goods_model");
        // Defaults to 0 when absent. It is only used when no parcel was passed, because initData
        // then loads the item by this id.
        goodsId = intent.getIntExtra("goods_id", 0);
    }

    @Override
    protected void initViews() {
        super.initViews();
        titlebar = (Titlebar) AccountHelper.findView(this, CreditRes.IdRes.credit_title_bar);
        banner = (BannerView) AccountHelper.findView(this, CreditRes.IdRes.goods_img_banner);
        nameText = (TextView) AccountHelper.findView(this, CreditRes.IdRes.good_name_tv);
        scoreText = (TextView) AccountHelper.findView(this, CreditRes.IdRes.good_score_tv);
        soldText = (TextView) AccountHelper.findView(this, CreditRes.IdRes.good_sold_tv);
        introduceText = (TextView) AccountHelper.findView(this, CreditRes.IdRes.goods_introduce_tv);
        exchangeButton = (Button) AccountHelper.findView(this, CreditRes.IdRes.exchanged_btn);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        titlebar.setOnBackImgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsDetailActivity.this.finish();
            }
        });

        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until an item has been bound.
                if (goods == null) {
                    return;
                }
                // Login state is read fresh here, so the logged event and the branch below agree.
                isLoggedIn = AccountSession.isLoggedIn(GoodsDetailActivity.this);
                if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("name_s", "CD_click_goods_exchanged");
                    bundle.putString("from_source_s", "goods_detail_page");
                    bundle.putString("to_destination_s", isLoggedIn ? "confirm_dialog" : "login_page");
                    bundle.putString("flag_s", isLoggedIn ? "login" : "unLogin");
                    CreditCallbackHub.getInstance().getAccountHandler().logEvent(67262581, bundle);
                }
                // A guest is sent to login with a source tag and the tap ends here, so the user
                // must tap again after logging in.
                if (!isLoggedIn) {
                    Bundle loginBundle = new Bundle();
                    loginBundle.putString("from_source_s", "good_redeem");
                    // The flag reports which kind of user is logging in, chosen by whether credit
                    // is enabled.
                    loginBundle.putString("flag_s", CreditUtils.isCreditEnabled(GoodsDetailActivity.this) ? "red_envelope_user" :
                            "points_user");
                    BaseLoginActivity.launch(GoodsDetailActivity.this, loginBundle);
                    return;
                }
                // The confirm dialog is created on the first tap and reused afterwards. Its cancel
                // button only logs the choice.
                if (confirmDialog == null) {
                    confirmDialog = CreditNavigator.showTipsDialog(GoodsDetailActivity.this,
                            GoodsDetailActivity.this.getString(CreditRes.StringRes.credit_exchanged_tips_title),
                            GoodsDetailActivity.this.confirmContent,
                            GoodsDetailActivity.this.getString(CreditRes.StringRes.default_sure),
                            confirmListener, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("name_s", "CD_op_goods_exchanged");
                                        bundle.putString("action_s", "cancel");
                                        CreditCallbackHub.getInstance().getAccountHandler().logEvent(67244405, bundle);
                                    }
                                }
                            });
                }
                DialogUtils.show(confirmDialog);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // A model passed in the intent is shown at once; otherwise the item is fetched, and it is
        // bound when the request succeeds.
        if (goods == null) {
            loadGoods();
        } else {
            bindGoodsView();
        }
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean initOk = FantasyManager.isReady(getApplicationContext());
        boolean intentOk = FantasyManager.checkIntent(this, getIntent(), initOk, getClass().getName());
        // Launch checks failed: only the base setup runs
        if (!intentOk || !FantasyManager.checkLaunch(this, getIntent(), initOk, getClass().getName())) {
            bypassed = true;
            super.onCreate(savedInstanceState);
            return;
        }
        // Any nonzero privacy status closes the screen right after base setup, so no layout is set
        // and no page event is logged.
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            bypassed = true;
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(CreditRes.LayoutRes.cd_aty_goods_detail);
        // The login state is taken here for the page-view event's flag.
        isLoggedIn = AccountSession.isLoggedIn(this);
        if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("name_s", "CD_goods_page");
            bundle.putString("flag_s", isLoggedIn ? "login" : "unLogin");
            CreditCallbackHub.getInstance().getAccountHandler().logEvent(67240565, bundle);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes login state on return, for example from the login screen opened by the
        // exchange button.
        isLoggedIn = AccountSession.isLoggedIn(this);
    }

    /**
     * Unlike the other dialogs, this one is built anew on each call and replaces the tipsDialog
     * reference, because the message differs per error.
     */
    private void showTipsDialog(String lack) {
        this.tipsDialog = CreditNavigator.showTipsDialog(this,
                getString(CreditRes.StringRes.credit_exchanged_tips_title),
                lack, null);

        DialogUtils.show(this.tipsDialog);
    }

    /**
     * Fetches the item by goodsId with cookies attached; GoodsDetailRequest turns the reply into a
     * GoodsModel. A loading indicator shows from onStart to onFinish. An error only shows the
     * server message as a toast and leaves the views unbound.
     */
    private void loadGoods() {
        RequestFactory.create(this)
                .createBuilder()
                .withUrl(CreditApi.UrlBuilder.goodsInfoUrl(this))
                .withMethod(17)
                .setBody(CreditApi.ParamsBuilder.buildGoodsIdParams(this, goodsId))
                .addInterceptor(new CookieInterceptor(this))
                .setConverter(new GoodsDetailRequest(this))
                .withCallback(new RequestCallback() {
                    @Override
                    public void onStart() {
                        showLoading("", true);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        Toast.makeText(GoodsDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Object model) {
                        // The untyped result is cast to GoodsModel and passed to the typed
                        // overload below.
                        onSuccess((GoodsModel) model);
                    }

                    public void onSuccess(GoodsModel model) {
                        goods = model;
                        bindGoodsView();
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                })
                .build().execute();
    }

    private void bindGoodsView() {
        // With no item, the button is disabled and shows the laid-down label.
        if (goods == null) {
            exchangeButton.setEnabled(false);
            exchangeButton.setBackgroundResource(CreditRes.DrawableRes.credit_bg_grey_conners);
            exchangeButton.setText(CreditRes.StringRes.goods_detail_laid_down);
            return;
        }

        // The banner is only fed when an image list exists; otherwise it keeps whatever it had.
        if (goods.imgs != null) {
            banner.setDatas(goods.imgs);
        }

        nameText.setText(goods.name);
        scoreText.setText(CreditUtils.formatAmountOrCount(goods.currency,
                goods.boon, goods.cashSymbol, goods.credit));
        soldText.setText(String.format(Locale.US, getString(CreditRes.StringRes.credit_good_sold_num), goods.sold));
        // The description is treated as HTML markup.
        introduceText.setText(Html.fromHtml(goods.desc));
        // When the currency value is zero, the confirm text shows goods.credit. Otherwise it shows
        // the currency amount formatted with cashSymbol and boon.
        if (CreditUtils.isZeroValue(goods.currency)) {
            confirmContent = String.format(Locale.US, getString(CreditRes.StringRes.credit_exchanged_content), goods.credit);
        } else {
            confirmContent = String.format(Locale.US, getString(CreditRes.StringRes.credit_exchanged_dialog_content),
                    CreditUtils.formatMoneyWithLabel(goods.currency, goods.cashSymbol, goods.boon));
        }

        // Status 1 disables the button with the laid-down label, whatever the stock.
        if (goods.status == 1) {
            exchangeButton.setEnabled(false);
            exchangeButton.setBackgroundResource(CreditRes.DrawableRes.credit_bg_grey_conners);
            exchangeButton.setText(CreditRes.StringRes.goods_detail_laid_down);
        } else {
            // The button is enabled only with stock left and complete at or below zero. For
            // example, left 3 with complete 0 enables it, while left 0 or complete 1 shows sold
            // out.
            if (goods.left > 0 && goods.complete <= 0) {
                exchangeButton.setEnabled(true);
            } else {
                exchangeButton.setEnabled(false);
                exchangeButton.setBackgroundResource(CreditRes.DrawableRes.credit_bg_grey_conners);
                exchangeButton.setText(CreditRes.StringRes.cd_sold_out);
            }
        }
    }

    /**
     * Posts the item to the shop buy endpoint with cookies attached; CreditExchangeRequest turns
     * the reply into a CreditExchangeModel. Error codes 60001 to 60003 and 60014 to 60016 each
     * pick a reaction, and any other code gets no visible response.
     */
    private void exchangeGoods() {
        RequestFactory.create(this)
                .createBuilder()
                .withUrl(CreditApi.UrlBuilder.shopBuyUrl(this))
                .withMethod(17)
                .setBody(CreditApi.ParamsBuilder.buildGoodsParams(this, goods))
                .addInterceptor(new CookieInterceptor(this))
                .setConverter(new CreditExchangeRequest(this))
                .withCallback(new RequestCallback<CreditExchangeModel>() {
                    @Override
                    public void onStart() {
                        showLoading("", true);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        switch (errorCode) {
                            // Logs the failure with the item id, shows the not-enough dialog and
                            // broadcasts the event through CreditDynamicReceiver.
                            case 60001:
                                if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("name_s", "CD_op_goods_exchanged");
                                    bundle.putString("category_s", "not_enough");
                                    bundle.putString("result_code_s", "false");
                                    bundle.putString("trigger_s", String.valueOf(goods.goodsId));
                                    CreditCallbackHub.getInstance().getAccountHandler().logEvent(67244405, bundle);
                                }
                                showNotEnoughDialog();
                                CreditDynamicReceiver.sendNotEnoughToBuy(getApplicationContext(), 1);
                                break;
                            // Notifies through the SDK notifier and greys and disables the button,
                            // but keeps its text.
                            case 60002:
                                AccountSdk.getNotifier().onNotify(getApplicationContext(), -4116,
                                        getString(CreditRes.StringRes.goods_detail_not_enough));
                                exchangeButton.setEnabled(false);
                                exchangeButton.setBackgroundResource(CreditRes.DrawableRes.credit_bg_grey_conners);
                                break;
                            // Shows the cached exchange-failed dialog.
                            case 60003:
                                showExchangeFailedDialog();
                                break;

                            //限量卡密类产品数量不足
                            case 60014:
                                showTipsDialog(GoodsDetailActivity.this.getString(CreditRes.StringRes.cd_card_total_limit));
                                break;

                            //限量卡密类产品每个用户数量限制
                            case 60015:
                                showUserLimitDialog();
                                break;

                            // Shows a fresh tips dialog with the sold-out message.
                            case 60016:
                                showTipsDialog(GoodsDetailActivity.this.getString(CreditRes.StringRes.cd_goods_sold_out));
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onSuccess(CreditExchangeModel model) {
                        // Logs the success with the item id, then stores the model so the result
                        // page can be reopened.
                        if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("name_s", "CD_op_goods_exchanged");
                            bundle.putString("result_code_s", "true");
                            bundle.putString("trigger_s", String.valueOf(goods.goodsId));
                            CreditCallbackHub.getInstance().getAccountHandler().logEvent(67244405, bundle);
                        }
                        exchangeModel = model;
                        // Type 5 shows the card-code dialog instead of opening the result page.
                        if (exchangeModel.type == 5) {
                            showCardCode();
                            return;
                        }
                        CreditNavigator.openRedeemResult(GoodsDetailActivity.this, exchangeModel);
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                })
                .build().execute();
    }

    private void showCardCode() {
        // Built once from fixed strings, so every later exchange of this type shows the same
        // dialog again.
        if (cardCodeDialog == null) {
            this.cardCodeDialog = CreditNavigator.showTipsDialog(GoodsDetailActivity.this, 0,
                    GoodsDetailActivity.this.getString(CreditRes.StringRes.cd_card_code),
                    GoodsDetailActivity.this.getString(CreditRes.StringRes.cd_card_code_tips),
                    null,
                    false);
        }
        DialogUtils.show(cardCodeDialog);
    }

    private void showNotEnoughDialog() {
        // The not-enough dialog appears only when the hub's color for key 21 equals Color.WHITE;
        // otherwise this error shows no dialog here.
        Integer color = CreditCallbackHub.getInstance().getColor(21);
        if (color == Color.WHITE) {
            if (notEnoughDialog == null) {
                notEnoughDialog = createNotEnoughDialog();
            }
            DialogUtils.show(notEnoughDialog);
        }
    }

    private void showUserLimitDialog() {
        // Built on the first 60015 error and reused afterwards.
        if (userLimitDialog == null) {
            userLimitDialog = CreditNavigator.showTipsDialog(GoodsDetailActivity.this,
                    getString(CreditRes.StringRes.credit_exchanged_tips_title),
                    getString(CreditRes.StringRes.cd_card_every_user_limit), null);
        }
        DialogUtils.show(userLimitDialog);
    }

    private void showExchangeFailedDialog() {
        // Built on the first 60003 error and reused afterwards.
        if (exchangeFailedDialog == null) {
            exchangeFailedDialog = CreditNavigator.showTipsDialog(GoodsDetailActivity.this,
                    getString(CreditRes.StringRes.credit_exchanged_tips_title),
                    getString(CreditRes.StringRes.credit_exchanged_failed_boon),
                    getString(CreditRes.StringRes.credit_invite_earn_boon));
        }
        DialogUtils.show(exchangeFailedDialog);
    }

    private Dialog createNotEnoughDialog() {
        // Looks up the configured reward task. The watch-video row stays visible when the task is
        // missing or its completeState is not 1.
        CreditTaskModel taskModel = CreditTaskModel.loadTaskById(this, CreditConfig.getInstance(this).getRewardTaskId());
        boolean video = false;
        if (taskModel == null || taskModel.completeState != 1) {
            video = true;
        }

        // Tapping outside the dialog closes it.
        final Dialog dialog = new Dialog(this, CreditRes.StyleRes.Dialog_Center);
        dialog.setCanceledOnTouchOutside(true);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(CreditRes.LayoutRes.cd_not_enough_dialog_tips, null);
        TextView watchVideoText = (TextView) dialogView.findViewById(CreditRes.IdRes.dialog_tips_watch_video_tv);
        if (!video) {
            dialogView.findViewById(CreditRes.IdRes.dialog_tips_watch_video_layout).setVisibility(View.GONE);
        }

        // The configured reward point count is put into the watch-video label.
        int goodsRewardPoints = CreditConfig.getInstance(this).getGoodsRewardPoints();
        watchVideoText.setText(getString(CreditRes.StringRes.cd_few_points_free, goodsRewardPoints));

        // The sure button closes the dialog and opens the credit center with argument 3.
        dialogView.findViewById(CreditRes.IdRes.dialog_tips_sure_tv).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.dismiss(dialog);
                        CreditNavigator.openCreditCenter(GoodsDetailActivity.this, 3);
                    }
                }
        );

        // The watch-video label and the cancel button only close the dialog.
        watchVideoText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.dismiss(dialog);
                    }
                }
        );

        dialogView.findViewById(CreditRes.IdRes.dialog_tips_cancel_tv).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.dismiss(dialog);
                    }
                }
        );
        dialog.setContentView(dialogView);
        return dialog;
    }
}
