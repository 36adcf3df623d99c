/*
 * Static helpers that open the credit screens and outside pages, and show two kinds of dialog.
 * Screens inside the module start from explicit intents. Host-provided pages are reached through
 * actions built from the host package name plus a fixed suffix, so the host manifest must declare
 * them. Most launches go through AccountHelper.startActivity; openDailyCheck uses
 * startActivityForResult, and openHomeQuestion and openMarketPage call context.startActivity
 * inside a catch that drops errors. openTaskTarget reads the CreditJumpRules singleton to choose
 * between launching an activity and broadcasting a task click. Several methods report events
 * through the CreditCallbackHub account handler, but only when one is registered.
 */
package org.ellalor.credit.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.credit.sdk.res.CreditRes;

import java.util.Locale;

import org.ellalor.account.core.AccountSdk;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.account.core.utils.DialogUtils;
import org.ellalor.credit.core.CreditDynamicReceiver;
import org.ellalor.credit.entity.CreditExchangeModel;
import org.ellalor.credit.entity.SignInModel;
import org.ellalor.credit.game.GameCallback;
import org.ellalor.credit.game.GameManager;
import org.ellalor.credit.manager.CreditCallbackHub;
import org.ellalor.credit.net.CreditApi;
import org.ellalor.credit.ui.ActivesActivity;
import org.ellalor.credit.ui.BaseCreditActivity;
import org.ellalor.credit.ui.CreditCenterActivity;
import org.ellalor.credit.ui.CreditHistoryActivity;
import org.ellalor.credit.ui.DailyCheckActivity;
import org.ellalor.credit.ui.GoodsDetailActivity;
import org.ellalor.credit.ui.H5GameActivity;
import org.ellalor.credit.ui.InviteFriendActivity;
import org.ellalor.credit.ui.OrderDetailActivity;
import org.ellalor.credit.ui.OwnExchangedActivity;
import org.ellalor.credit.ui.RedeemResultActivity;
import org.ellalor.credit.ui.StoreListActivity;
import org.ellalor.credit.ui.ToastHelper;
import org.ellalor.credit.ui.VipListActivity;

public class CreditNavigator {
    /**
     * Shows a tips dialog and returns it, or returns null when context is null. layoutId 0 selects
     * the built-in layout. A custom layout must contain the title, content, sure and cancel ids,
     * because those views are used without null checks. A null or empty title, tips or sure keeps
     * the layout's own text.
     */
    public static Dialog showTipsDialog(final Context context, int layoutId, String title, String tips, String sure, final boolean outsideFinish, final View.OnClickListener... listeners) {
        if (null == context) {
            return null;
        }
        final Dialog dialog = new Dialog(context, CreditRes.StyleRes.Dialog_Center);
        dialog.setCanceledOnTouchOutside(outsideFinish);
        View v = LayoutInflater.from(context).inflate(layoutId == 0 ? CreditRes.LayoutRes.cd_dialog_tips : layoutId, null);
        TextView titleTv = (TextView) v.findViewById(CreditRes.IdRes.tips_title_tv);
        TextView tipTv = (TextView) v.findViewById(CreditRes.IdRes.dialog_tips_content_tv);
        TextView sureTv = (TextView) v.findViewById(CreditRes.IdRes.dialog_tips_sure_tv);
        View cancel = v.findViewById(CreditRes.IdRes.dialog_tips_cancel_tv);
        // When outside taps cannot close the dialog, the cancel button is hidden as well, which
        // leaves the sure button as the on-screen way out. INVISIBLE keeps the button's space in
        // the layout.
        if (!outsideFinish) {
            cancel.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        if (!TextUtils.isEmpty(tips)) {
            tipTv.setText(tips);
        }
        if (!TextUtils.isEmpty(sure)) {
            sureTv.setText(sure);
        }
        // listeners[0] handles the sure button and runs after the dismiss. A missing or null entry
        // just dismisses.
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.dismissSafely(dialog);
                if (null != listeners && listeners.length > 0 && listeners[0] != null) {
                    listeners[0].onClick(view);
                }
            }
        });
        // listeners[1] handles cancel and runs before the dismiss, the reverse of the sure
        // button's order.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listeners && listeners.length > 1 && listeners[1] != null) {
                    listeners[1].onClick(view);
                }
                DialogUtils.dismissSafely(dialog);
            }
        });
        dialog.setContentView(v);
        DialogUtils.showSafely(dialog);
        return dialog;
    }

    /**
     * Same dialog, with outside taps and the cancel button enabled.
     */
    public static Dialog showTipsDialog(final Context context, int layoutId, String title, String tips, String sure, final View.OnClickListener... listeners) {
        return showTipsDialog(context, layoutId, title, tips, sure, true, listeners);
    }

    public static Dialog showCreditSuccessDialog(final Context context, long credit) {
        return showCreditSuccessDialog(context, credit, null);
    }
    /**
     * The whole content view is the click target: a tap dismisses the dialog, then calls listener
     * if one is given. The credit is formatted with Locale.US into the credit_score string.
     */
    public static Dialog showCreditSuccessDialog(final Context context, long credit, final View.OnClickListener listeners) {
        if (null == context) {
            return null;
        }
        final Dialog dialog = new Dialog(context, CreditRes.StyleRes.Dialog_Center);
        dialog.setCanceledOnTouchOutside(true);
        View v = LayoutInflater.from(context).inflate(CreditRes.LayoutRes.dialog_credit_success, null);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (null != listeners) {
                    listeners.onClick(view);
                }
            }
        });
        TextView creditTv = (TextView) v.findViewById(CreditRes.IdRes.credit_score_tv);
        creditTv.setText(String.format(Locale.US, context.getString(CreditRes.StringRes.credit_score), credit));
        dialog.setContentView(v);
        DialogUtils.showSafely(dialog);
        // If the dialog failed to show, the same text goes into a toast and null is returned, so
        // callers must handle null even when they pass a non-null context.
        boolean ok = dialog.isShowing();
        if (!ok) {
            ToastHelper.getInstance(context).setScoreText(String.format(Locale.US, context.getString(CreditRes.StringRes.credit_score), credit)).show();
            return null;
        }
        // Closes the dialog after 2000 ms. The close is posted on the main looper, so it runs
        // there whatever thread called this. dismissSafely is used because the user may already
        // have tapped the dialog away.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogUtils.dismissSafely(dialog);
            }
        }, 2000);
        return dialog;
    }

    /**
     * Built-in layout (layoutId 0) with outside taps and cancel enabled.
     */
    public static Dialog showTipsDialog(final Context context, String title, String tips, String sure, final View.OnClickListener... listeners) {
        return showTipsDialog(context, 0, title, tips, sure, listeners);
    }

    /**
     * The result returns to activity.onActivityResult under requestCode; the model travels as the
     * "check_in_list" extra.
     */
    public static void openDailyCheck(Activity activity, int requestCode, SignInModel signInModel, String from) {
        Intent intent = new Intent(activity, DailyCheckActivity.class);
        intent.putExtra("check_in_list", signInModel);
        intent.putExtra("from", from);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openExchangedRecords(Context context) {
        Intent intent = new Intent(context, OwnExchangedActivity.class);
        AccountHelper.startActivity(context, intent);
    }

    /**
     * Show type 2 is the default view.
     */
    public static void openCreditCenter(Context context) {
        openCreditCenter(context, 2);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP reuses an existing CreditCenterActivity in the task and finishes the
     * activities above it, instead of stacking another copy.
     */
    public static void openCreditCenter(Context context, int type) {
        Intent intent = new Intent(context, CreditCenterActivity.class);
        intent.putExtra("show_type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        AccountHelper.startActivity(context, intent, true);
    }

    /**
     * Resolves a task click. The jump rule for taskId names an activity class. When there is no
     * rule, or when starting the activity throws, the task click is broadcast through
     * CreditDynamicReceiver instead. Both paths log a CD_click_task event when an account handler
     * exists, and only a successful launch adds to_destination_s.
     */
    public static void openTaskTarget(Context context, int taskId, String shareFrom) {
        String targetClass = CreditJumpRules.getInstance(context).getJumpRule(taskId);
        // A BaseCreditActivity caller gets task_id set as its arguments before either path runs.
        if (null != context && context instanceof BaseCreditActivity) {
            Bundle b = new Bundle();
            b.putInt("task_id", taskId);
            ((BaseCreditActivity) context).setArguments(b);
        }
        if (TextUtils.isEmpty(targetClass)) {
            CreditDynamicReceiver.sendTaskClick(context, taskId);
            if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("name_s", "CD_click_task");
                bundle.putString("from_source_s", "task_list_page");
                bundle.putString("category_s", "start_task");
                bundle.putString("id_s", String.valueOf(taskId));
                bundle.putString("flag_s", AccountSession.isLoggedIn(context) ? "login" : "unlogin");
                CreditCallbackHub.getInstance().getAccountHandler().logEvent(67262581, bundle);
            }
        } else {
            Intent intent = new Intent();
            // ComponentName with this context looks the class up in the app's own package, so the
            // rule value must be the full class name of an activity declared there.
            intent.setComponent(new ComponentName(context, targetClass));
            intent.putExtra("task_id", taskId);
            intent.putExtra("credit_invite_from", shareFrom);
            // Launch failures, such as an undeclared class, fall into the catch, which repeats the
            // no-rule path.
            try {
                AccountHelper.startActivity(context, intent, true);
                if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("name_s", "CD_click_task");
                    bundle.putString("category_s", "start_task");
                    bundle.putString("from_source_s", "task_list_page");
                    bundle.putString("to_destination_s", targetClass);
                    bundle.putString("id_s", String.valueOf(taskId));
                    bundle.putString("flag_s", AccountSession.isLoggedIn(context) ? "login" : "unlogin");
                    CreditCallbackHub.getInstance().getAccountHandler().logEvent(67262581, bundle);
                }
            } catch (Exception e) {
                CreditDynamicReceiver.sendTaskClick(context, taskId);
                if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("name_s", "CD_click_task");
                    bundle.putString("from_source_s", "task_list_page");
                    bundle.putString("category_s", "start_task");
                    bundle.putString("id_s", String.valueOf(taskId));
                    bundle.putString("flag_s", AccountSession.isLoggedIn(context) ? "login" : "unlogin");
                    CreditCallbackHub.getInstance().getAccountHandler().logEvent(67262581, bundle);
                }
            }
        }
    }

    /**
     * The host must declare an activity for the action package name +
     * ".ellalor.activity.browserimp". url, active_id and name go along as extras.
     */
    public static void openActiveBrowser(Context context, int id, String name, String url) {
        Intent intent = new Intent(context.getPackageName() + ".ellalor.activity.browserimp");
        intent.putExtra("url", url);
        intent.putExtra("active_id", id);
        intent.putExtra("name", name);
        AccountHelper.startActivity(context, intent);
    }

    public static void openH5Game(Context context, int gameType, GameCallback callback) {
        // The callback is stored on the GameManager singleton before the activity starts so the
        // game screen can reach it. Each call replaces the previous callback.
        GameManager.getInstance().setGameHandler(callback);
        Intent intent = new Intent(context, H5GameActivity.class);
        intent.putExtra("key_game_type", gameType);
        AccountHelper.startActivity(context, intent);
    }

    public static void openOrderDetail(Context context, String orderId) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("order_id", orderId);
        AccountHelper.startActivity(context, intent);
    }

    /**
     * Like openCreditCenter, but addressed by action, so packageName chooses whose credit center
     * receives the intent.
     */
    public static void openCreditCenterByAction(Context context, String packageName, int type) {
        Intent intent = new Intent(packageName + ".ellalor.credit.center");
        intent.putExtra("show_type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        AccountHelper.startActivity(context, intent, true);
    }

    public static void openInviteFriend(Context context, String friendTitle, String friendContent) {
        openInviteFriend(context, friendTitle, friendContent, null);
    }

    /**
     * fromSource travels as "credit_invite_from", the same extra that openTaskTarget fills with
     * shareFrom.
     */
    public static void openInviteFriend(Context context, String friendTitle, String friendContent, String fromSource) {
        Intent intent = new Intent(context, InviteFriendActivity.class);
        intent.putExtra("credit_invite_title", friendTitle);
        intent.putExtra("credit_invite_content", friendContent);
        intent.putExtra("credit_invite_from", fromSource);
        AccountHelper.startActivity(context, intent);
    }

    /**
     * share text to share channel
     *
     * @param context       a context
     * @param title         chooser title
     * @param subject       share subject
     * @param text          share content
     * @param sharePackages target share channel package name; a chooser is shown when empty
     */
    public static void shareText(Context context, String title, String subject, String text, String sharePackages) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With a package set, the send intent goes straight to that app; otherwise the system
        // chooser is shown under title. NEW_TASK lets a non-activity context start either one.
        if (!TextUtils.isEmpty(sharePackages)) {
            shareIntent.setPackage(sharePackages);
            AccountHelper.startActivity(context, shareIntent, true);
        } else {
            Intent chooser = Intent.createChooser(shareIntent, title);
            AccountHelper.startActivity(context, chooser, true);
        }
    }

    /**
     * Logs the click first, then opens OrderDetailActivity with the whole model under
     * "exchanged_model", unlike openOrderDetail, which passes only "order_id".
     */
    public static void openExchangedOrder(Context context, CreditExchangeModel creditExchangeModel) {
        if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
            Bundle b = new Bundle();
            b.putString("name_s", "CD_click_exchanged_item");
            b.putString("from_source_s", "goods_detail_page");
            b.putString("to_destination_s", "order_detail_page");
            CreditCallbackHub.getInstance().getAccountHandler().logEvent(67262581, b);
        }
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("exchanged_model", creditExchangeModel);
        AccountHelper.startActivity(context, intent);
    }

    public static void openCreditHistory(Context context, boolean singleProduct) {
        Intent intent = new Intent(context, CreditHistoryActivity.class);
        intent.putExtra("single_product", singleProduct);
        AccountHelper.startActivity(context, intent);
    }

    public static void openHomeQuestion(Context context) {
        // The URL is built before logging, so the event carries the same url that is opened.
        final String url = CreditApi.UrlBuilder.shopManualUrl(context);
        if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
            Bundle b = new Bundle();
            b.putString("name_s", "CD_click_home_question");
            b.putString("from_source_s", "own_credit_page");
            b.putString("to_destination_s", "system_browser");
            b.putString("url_s", url);
            CreditCallbackHub.getInstance().getAccountHandler().logEvent(67262581, b);
        }
        try {
            // A registered SDK web launcher takes precedence; an ACTION_VIEW intent goes to the
            // system only when there is none.
            if (AccountSdk.getWebLauncher() != null) {
                AccountSdk.getWebLauncher().openUrl(context, url, null);
                return;
            }

            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            // Started directly on the context without NEW_TASK. Any exception, including having no
            // handler for the url, is swallowed and nothing opens.
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public static void openGoodsDetail(Context context, int goodsId) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("goods_id", goodsId);
        AccountHelper.startActivity(context, intent);
    }

    public static void openWebPage(Context context, String url) {
        Intent browser = new Intent(context.getPackageName() + ".ellalor.activity.web");
        browser.putExtra("url", url);
        AccountHelper.startActivity(context, browser);
    }

    public static void openRedeemResult(Context context, CreditExchangeModel model) {
        Intent intent = new Intent(context, RedeemResultActivity.class);
        intent.putExtra("exchange_model", model);
        AccountHelper.startActivity(context, intent);
    }

    /**
     * Unlike openCreditCenter, this adds no show_type extra and uses the two-argument
     * AccountHelper.startActivity.
     */
    public static void openCreditCenterNewTask(Context context) {
        Intent intent = new Intent(context, CreditCenterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        AccountHelper.startActivity(context, intent);
    }

    public static void openMarketPage(Context context, String packageName) {
        try {
            Intent browser = new Intent(Intent.ACTION_VIEW);
            browser.setData(Uri.parse("market://details?id=" + packageName));
            context.startActivity(browser);
        } catch (Exception e) {

        }
    }

    public static void openSlotGame(Context context) {
        // A host-declared action built from the app's package name, reached the same way as the
        // web and browser pages.
        Intent intent = new Intent(context.getPackageName() + ".game.slot.mainAty");
        AccountHelper.startActivity(context, intent);
    }

    public static void openActives(Context context) {
        Intent intent = new Intent(context, ActivesActivity.class);
        AccountHelper.startActivity(context, intent);
    }

    public static void openVipList(Context context) {
        Intent intent = new Intent(context, VipListActivity.class);
        AccountHelper.startActivity(context, intent);
    }

    public static void openStoreList(Context context) {
        Intent intent = new Intent(context, StoreListActivity.class);
        AccountHelper.startActivity(context, intent);
    }

    public static void openProfile(Context context) {
        // Profile screen, reached by a host-declared action with the same three-argument start
        // call as the credit center.
        Intent intent = new Intent(context.getPackageName() + ".ellalor.account.profile");
        AccountHelper.startActivity(context, intent, true);
    }
}
