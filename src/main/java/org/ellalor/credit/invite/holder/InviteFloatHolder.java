/*
 * Binds the invite-friends card in a RecyclerView. It shows the reward totals of two invite tasks
 * and turns taps on the channel buttons into shares of an invite link kept per channel. A tap goes
 * through onClick, which logs an event and then either opens the login screen or calls
 * requestInviteUrlAndShare. That method reuses the link cached in CreditPreferences under the
 * channel name, or fetches one from the server, and then shareToApp sends the text to the chosen
 * target. Facebook dialogs report back through shareCallback, but only if the host activity
 * forwards its results to handleActivityResult.
 */
package org.ellalor.credit.invite.holder;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.credit.sdk.res.CreditRes;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;

import org.interlaken.common.util.PackageUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.ellalor.account.core.AccountSdk;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.core.ui.BaseLoginActivity;
import org.ellalor.account.net.callback.RequestCallback;
import org.ellalor.credit.entity.CreditStatsModel;
import org.ellalor.credit.entity.CreditTaskModel;
import org.ellalor.credit.invite.callback.InviteCallback;
import org.ellalor.credit.invite.utils.InviteViewUtils;
import org.ellalor.credit.invite.ui.InviteFriendActivity;
import org.ellalor.credit.manager.CreditCallbackHub;
import org.ellalor.credit.manager.CreditManagerImpl;
import org.ellalor.credit.manager.CreditPreferences;
import org.ellalor.credit.util.CreditConfig;
import org.ellalor.credit.util.CreditNavigator;
import org.ellalor.credit.util.CreditUtils;
import org.ellalor.credit.util.RedpackConfig;
import org.ellalor.share.sms.send.SmsUtils;

public class InviteFloatHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context context;
    private final TextView titleView;
    private final TextView pointView;
    private final TextView friend500View;
    private final TextView friend1000View;

    /**
     * Share text parts and the current invite link. inviteUrl is written by
     * requestInviteUrlAndShare (from the cache or the response) and read by shareToApp, so it must
     * be set before any share happens.
     */
    String shareTitle;
    String shareDescription;
    String inviteUrl;
    /**
     * Cash reward total computed by bindData, and only when it is positive. It stays 0 until then,
     * so onClick reports "no_balance" before the first bind.
     */
    private float boonTotal;

    /**
     * Tasks given through setTasks. When they are null, bindData loads them by their configured
     * ids and keeps the loaded models.
     */
    private CreditTaskModel firstTask;
    private CreditTaskModel secondTask;
    private ClipboardManager clipboardManager = null;
    /**
     * Created lazily by the first Facebook share and then reused. handleActivityResult forwards
     * results only once it exists.
     */
    CallbackManager callbackManager;
    /**
     * Last request code seen by handleActivityResult. shareCallback reads it to tell Messenger
     * (1001) from Facebook (1002), so it is set before the result is dispatched.
     */
    private int requestCode;

    private InviteCallback listener;

    private ImageView topImage;
    private View taskLayout;

    public InviteFloatHolder(Context context, ViewGroup root, String shareTitle, String shareDescription, String image, InviteCallback listener) {
        super(LayoutInflater.from(context).inflate(CreditRes.LayoutRes.layout_item_intite_friend_float, root, false));
        this.context = context;
        this.shareTitle = shareTitle;
        this.shareDescription = shareDescription;
        this.listener = listener;

        RelativeLayout mainBgLayout = itemView.findViewById(CreditRes.IdRes.rl_dialog_root);
        RelativeLayout secondBgLayout = itemView.findViewById(CreditRes.IdRes.rl_dialog_second_root);
        topImage = itemView.findViewById(CreditRes.IdRes.invite_page_top_img);
        taskLayout = itemView.findViewById(CreditRes.IdRes.invite_task_layout);

        // A non-empty image replaces the task panel with the banner; see loadTopImage.
        loadTopImage(image);

        TextView fbMsgView = itemView.findViewById(CreditRes.IdRes.tv_way_fb_msg);
        TextView whatsView = itemView.findViewById(CreditRes.IdRes.tv_way_what_app);
        TextView smsView = itemView.findViewById(CreditRes.IdRes.tv_way_sms);
        TextView snapChatView = itemView.findViewById(CreditRes.IdRes.tv_way_snap_chat);
        TextView fbView = itemView.findViewById(CreditRes.IdRes.tv_way_fb);
        TextView twView = itemView.findViewById(CreditRes.IdRes.tv_way_twitter);
        TextView gpView = itemView.findViewById(CreditRes.IdRes.tv_way_gp);
        TextView copyView = itemView.findViewById(CreditRes.IdRes.tv_copy_url);
        titleView = itemView.findViewById(CreditRes.IdRes.tv_invite_title);
        pointView = itemView.findViewById(CreditRes.IdRes.tv_invite_point);
        friend500View = itemView.findViewById(CreditRes.IdRes.tv_friend_500);
        friend1000View = itemView.findViewById(CreditRes.IdRes.tv_friend_1000);

        // Background colours come from the theme's InviteFriendBgStyle attributes and fall back to
        // the card colour resources. The TypedArray is recycled once both colours are read.
        if (context.getTheme() != null) {
            TypedArray ta = context.getTheme().obtainStyledAttributes(CreditRes.StyleableRes.InviteFriendBgStyle);
            int mainColor = ta.getColor(CreditRes.StyleableRes.InviteFriendBgStyle_invite_dialog_main_color, context.getResources().getColor(CreditRes.ColorRes.invite_float_main_color));
            int secondColor = ta.getColor(CreditRes.StyleableRes.InviteFriendBgStyle_invite_dialog_second_color, context.getResources().getColor(CreditRes.ColorRes.invite_float_second_color));
            InviteViewUtils.setRoundBackground(mainBgLayout, mainColor, (int)context.getResources().getDimension(CreditRes.DimenRes.invite_friend_corner_radius));
            InviteViewUtils.setBottomRoundBackground(secondBgLayout, secondColor);
            ta.recycle();
        }

        // Every channel button shares this holder as its click listener; onClick tells them apart
        // by view id.
        fbView.setOnClickListener(this);
        gpView.setOnClickListener(this);
        whatsView.setOnClickListener(this);
        fbMsgView.setOnClickListener(this);
        smsView.setOnClickListener(this);
        copyView.setOnClickListener(this);
        snapChatView.setOnClickListener(this);
        twView.setOnClickListener(this);
    }

    /**
     * With an empty URL the layout keeps its default state. Otherwise the banner is shown and the
     * task layout is made INVISIBLE, so it still takes its space. Any failure while loading is
     * swallowed, and the image is fetched only when AccountSdk has an image loader.
     */
    private void loadTopImage(String image) {
        if (TextUtils.isEmpty(image)) {
            return;
        }
        try {
            topImage.setVisibility(View.VISIBLE);
            taskLayout.setVisibility(View.INVISIBLE);
            if (AccountSdk.getImageLoader() != null) {
                AccountSdk.getImageLoader().loadImage(context, topImage,image,context.getResources().getDrawable(CreditRes.DrawableRes.bg_rp_invite_def));
            }
        } catch (Throwable e) {
        }
    }


    /**
     * Caches a link per channel, under "key_invite_url_" plus the channel name, for example
     * "key_invite_url_sms". loadInviteUrl reads the same key.
     */
    private void saveInviteUrl(String type,String url) {
        CreditPreferences.putString(context, "key_invite_url_" + type, url);
    }

    /**
     * Does nothing while logged out. A cached link for the channel goes straight to shareToApp
     * with no network call. Otherwise the link is queried. onStart marks the listener busy and
     * onFinish refreshes it whether the query succeeded or failed, while onSuccess parses, caches
     * and shares.
     */
    private void requestInviteUrlAndShare(final boolean share, final int id,final String packageName) {
        if (!AccountSession.isLoggedIn(context)) {
            return;
        }

        // The app id sent with the query depends on whether credit is enabled: "channel_redpacket"
        // when it is, "channel_credit" otherwise.
        final String appId = CreditUtils.isCreditEnabled(context)  ? "channel_redpacket" : "channel_credit";
        final String type = channelNameForView(id);
        // Use the invite link cached for this channel when there is one
        inviteUrl = loadInviteUrl(type);
        if (!TextUtils.isEmpty(inviteUrl)) {
            shareToApp(id,packageName,type);
            return;
        }
        CreditManagerImpl manager = new CreditManagerImpl(context);
        manager.queryUserCredit(appId, type, new RequestCallback() {

            @Override
            public void onStart() {
                if (listener != null) listener.onStateChanged("",true);
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onSuccess(Object response) {
                handleResponse((String) response);
            }

            // Reads the "url" field and caches it for this channel even when share is false. A
            // response that is empty or not JSON leaves inviteUrl and the cache unchanged.
            public void handleResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                try {
                    JSONObject result = new JSONObject(response);
                    inviteUrl = result.optString("url");
                    saveInviteUrl(type, inviteUrl);
                    if (share) {
                        shareToApp(id,packageName,type);
                    }
                } catch (JSONException e) {

                }
            }

            @Override
            public void onFinish() {
                if (listener != null) listener.refresh();
            }
        });
    }

    private String loadInviteUrl(String type) {
        return CreditPreferences.getString(context, "key_invite_url_" + type);
    }

    /**
     * Maps each channel button id to the channel name used for the cache key, the server query and
     * the event logs. Any other id gives null.
     */
    private String channelNameForView(int id){
        if (id == CreditRes.IdRes.tv_way_fb_msg){
            return "messenger";
        }else if(id == CreditRes.IdRes.tv_way_what_app){
            return "whatsapp";
        }else if(id == CreditRes.IdRes.tv_way_sms){
            return "sms";
        }else if(id == CreditRes.IdRes.tv_way_snap_chat){
            return "snapchat";
        }else if(id == CreditRes.IdRes.tv_way_fb){
            return "facebook";
        }else if(id == CreditRes.IdRes.tv_way_twitter){
            return "twitter";
        }else if(id == CreditRes.IdRes.tv_way_gp){
            return "google+";
        }else if(id == CreditRes.IdRes.tv_copy_url){
            return "copyURL";
        }
        return null;
    }

    /**
     * The host activity must call this from its own onActivityResult so that the Facebook dialogs
     * deliver their results to shareCallback. The request code is stored before dispatch because
     * the callback reads it.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data){
        if (callbackManager != null){
            this.requestCode = requestCode;
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shares only when the target package is empty, "unknown" or installed. Otherwise it shows a
     * "no app" toast and logs an event. Any exception in the share path, such as a context that is
     * not an Activity, ends with a listener refresh.
     */
    public void shareToApp(int id,String packageName,String type){
        try{
            if (TextUtils.isEmpty(packageName) || PackageUtils.isAppInstalled(context, packageName) || "unknown".equals(packageName)) {
                if (listener != null){
                    listener.onStateChanged("",true);
                }
                // Joins title, description and link into one message, for example "Join" + "Get
                // rewards" + "( " + url + " )".
                final String shareText = TextUtils.concat(shareTitle, shareDescription, "( ", inviteUrl, " )").toString();
                if (id == CreditRes.IdRes.tv_way_fb_msg) {
                    // Any failure of the Messenger dialog falls back to a plain text share aimed
                    // at packageName.
                    try {
                        if (callbackManager == null){
                            callbackManager = CallbackManager.Factory.create();
                        }
                        ShareLinkContent shareLinkContent = new ShareLinkContent.Builder().b(shareTitle)
                                .a(shareDescription)
                                .a(Uri.parse(inviteUrl))
                                .a();

                        MessageDialog shareDialog = new MessageDialog((Activity) context);
                        // Request code 1001 marks Messenger results for shareCallback.
                        shareDialog.registerCallback(callbackManager, shareCallback, 1001);
                        shareDialog.b(shareLinkContent);

                    } catch (Exception e) {
                        CreditNavigator.shareText(context,context.getResources().getString(CreditRes.StringRes.credit_invite_friend),shareTitle,shareText,packageName);
                    }
                }else if(id == CreditRes.IdRes.tv_way_what_app){
                    CreditNavigator.shareText(context,context.getResources().getString(CreditRes.StringRes.credit_invite_friend),shareTitle,shareText,packageName);
                }else if(id == CreditRes.IdRes.tv_way_sms){
                    SmsUtils.shareBySms(context,shareText);
                }else if(id == CreditRes.IdRes.tv_way_snap_chat){
                    CreditNavigator.shareText(context,context.getResources().getString(CreditRes.StringRes.credit_invite_friend),shareTitle,shareText,packageName);
                }else if(id == CreditRes.IdRes.tv_way_fb){
                    try {
                        if (callbackManager == null){
                            callbackManager = CallbackManager.Factory.create();
                        }

                        ShareLinkContent shareLinkContent = new ShareLinkContent.Builder().b(shareTitle)
                                .a(shareDescription)
                                .a(Uri.parse(inviteUrl))
                                .a();
                        ShareDialog shareDialog = new ShareDialog((Activity) context);
                        // Request code 1002 marks Facebook results for shareCallback.
                        shareDialog.registerCallback(callbackManager, shareCallback, 1002);
                        shareDialog.b(shareLinkContent);
                    } catch (Exception e) {
                        CreditNavigator.shareText(context,context.getResources().getString(CreditRes.StringRes.credit_invite_friend),shareTitle,shareText,packageName);
                    }
                }else if(id == CreditRes.IdRes.tv_way_twitter){
                    CreditNavigator.shareText(context,context.getResources().getString(CreditRes.StringRes.credit_invite_friend),shareTitle,shareText,packageName);
                }else if(id == CreditRes.IdRes.tv_way_gp){
                    CreditNavigator.shareText(context,context.getResources().getString(CreditRes.StringRes.credit_invite_friend),shareTitle,shareText,packageName);
                }else if(id == CreditRes.IdRes.tv_copy_url){
                    // The clipboard service is looked up on first copy and kept for later copies.
                    if (clipboardManager == null){
                        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    }
                    ClipData clip = ClipData.newPlainText("url",shareText);
                    clipboardManager.setPrimaryClip(clip);

                    AccountSdk.getToastHelper().showToast(context.getApplicationContext(), -4116, context.getResources().getString(CreditRes.StringRes.cd_copy_link_notice));

                    // Copying ends at once, so the listener is refreshed here. The share branches
                    // are left busy after onStateChanged.
                    if (listener != null){
                        listener.refresh();
                    }
                }
                // For every channel except copying, the context is cast to InviteFriendActivity to
                // hide the float view. A different host makes the cast throw, which ends in the
                // catch below.
                if (!TextUtils.equals(type, "copyURL")) {
                    ((InviteFriendActivity) context).showFloatView(null);
                }
                if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
                    Bundle data = new Bundle();
                    data.putString("name_s", "account_invite_friend_old");
                    data.putString("action_s", "share");
                    data.putString("category_s", type);
                    data.putString("to_destination_s", type);
                    CreditCallbackHub.getInstance().getAccountHandler().logEvent(67262581, data);
                }
            }else{
                AccountSdk.getToastHelper().showToast(context.getApplicationContext(), -4116, context.getResources().getString(CreditRes.StringRes.invite_friend_no_app));
                
                if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
                    Bundle data = new Bundle();
                    data.putString("name_s", "account_invite_friend_old");
                    data.putString("action_s", "share");
                    data.putString("to_destination_s", "login_page");
                    CreditCallbackHub.getInstance().getAccountHandler().logEvent(67244405, data);
                }
            }
        }catch (Exception e){
            if (listener != null){
                listener.refresh();
            }

        }
    }

    /**
     * Call this before bindData to supply task models. Nulls are allowed and make bindData load
     * the task by id.
     */
    public void setTasks(CreditTaskModel first,CreditTaskModel second){
        firstTask = first;
        secondTask = second;
    }

    /**
     * Sums each task's reward times its limit: credit into score when the task's currency counts
     * as zero, cash into needCash otherwise. For example, credit 50 with limit 3 and cash 0.5 with
     * limit 10 give score 150 and needCash 5.0, shown as the formatted 5.00 followed by " +150".
     * If either task cannot be found, every label shows zero.
     */
    public void bindData(CreditStatsModel stats){
        int inviteFirstPayment = CreditConfig.getInstance(context).getInviteInstallTaskId();
        int inviteFriendPayment = CreditConfig.getInstance(context).getInviteTaskId();

        if (firstTask == null){
            firstTask = CreditTaskModel.loadTaskById(context, inviteFirstPayment);
        }
        if (secondTask == null){
            secondTask = CreditTaskModel.loadTaskById(context, inviteFriendPayment);
        }
        if (firstTask == null || secondTask == null){
            titleView.setText(context.getResources().getString(CreditRes.StringRes.invite_friend_easily_get, 0));
            pointView.setText("0");
            friend500View.setText("+0");
            friend1000View.setText("+0");
            return;
        }
        String title = context.getResources().getString(CreditRes.StringRes.invite_friend_easily_get, secondTask.limitNum);
        titleView.setText(title);
        long score = 0;
        float needCash = 0.0f;
        if (CreditUtils.isZeroValue(firstTask.currency)) {
            score = score + firstTask.credit * firstTask.limitNum;
        } else {
            needCash = needCash + firstTask.boon * (float) firstTask.limitNum;
        }

        if (CreditUtils.isZeroValue(secondTask.currency)) {
            score = score + secondTask.credit * secondTask.limitNum;
        } else {
            needCash = needCash + secondTask.boon * (float) secondTask.limitNum;
        }

        if (needCash <= 0.0f) {
            pointView.setText(String.valueOf(score));
        } else {
            boonTotal = needCash;
            String boonText = CreditUtils.formatMoneyCompact(stats.currency, stats.cashSymbol, CreditUtils.roundToFloat(needCash, 2));
            String scoreText = String.valueOf(score);
            pointView.setText(TextUtils.concat(boonText, " +" , scoreText));
        }

        String friend500 = "+" + CreditUtils.formatCreditLabel(context, firstTask.currency,firstTask.boon, firstTask.cashSymbol, firstTask.credit);
        friend500View.setText(friend500);

        String friend1000 =  "+" + CreditUtils.formatCreditLabel(context, secondTask.currency,secondTask.boon, stats.cashSymbol, secondTask.credit);
        friend1000View.setText(friend1000);
    }

    /**
     * Logs a click event for the channel, the banner style and the login state. A logged-out user
     * is sent to login and nothing is shared. A logged-in user goes on to the link request and
     * share, with the target package taken from the view's tag when that tag is a String.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        String type = channelNameForView(id);
        if (CreditCallbackHub.getInstance().getAccountHandler() != null){
            String inviteReach = RedpackConfig.getInstance(context).getInvitePic();
            Bundle data = new Bundle();
            data.putString("name_s", "account_invite_friend");
            data.putString("category_s", type);
            // The style is "banner" when an invite picture is configured and "credit" when it is
            // not.
            data.putString("style_s", TextUtils.isEmpty(inviteReach) ? "credit" : "banner");
            data.putString("type_s", boonTotal > 0.0f ? "has_balance" : "no_balance");
            data.putString("flag_s", AccountSession.isLoggedIn(context) ? "login" : "unLogin");

            CreditCallbackHub.getInstance().getAccountHandler().logEvent(67262581, data);
        }

        if (!AccountSession.isLoggedIn(context)){
            Bundle args = new Bundle();
            args.putString("from_source_s", "invite_friend");
            args.putString("flag_s", CreditUtils.isCreditEnabled(context) ? "red_envelope_user" : "points_user");
            BaseLoginActivity.start(context, args);

            if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
                Bundle data = new Bundle();
                data.putString("name_s", "account_invite_friend_old");
                data.putString("action_s", "share");
                data.putString("to_destination_s", "login_page");
                CreditCallbackHub.getInstance().getAccountHandler().logEvent(67244405, data);
            }
            return;
        }
        String packageName = null;
        if (v.getTag() != null && v.getTag() instanceof String){
            packageName = (String) v.getTag();
        }
        requestInviteUrlAndShare(true, v.getId(),packageName);
    }

    /**
     * Logs success with result code "1" and error with "0", naming the channel from the request
     * code stored by handleActivityResult. A cancel is not logged.
     */
    private FacebookCallback shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            String channel = "";
            if (requestCode == 1001) {
                channel = "messenger";
            } else if (requestCode == 1002) {
                channel = "facebook";
            }
            if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
                Bundle data = new Bundle();
                data.putString("name_s", "account_invite_friend");
                data.putString("action_s", "share");
                data.putString("category_s", channel);
                data.putString("result_code_s", "1");
                
                CreditCallbackHub.getInstance().getAccountHandler().logEvent(67244405, data);
            }
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(FacebookException error) {
            String channel = "";
            if (requestCode == 1001) {
                channel = "messenger";
            } else if (requestCode == 1002) {
                channel = "facebook";
            }
            if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
                Bundle data = new Bundle();
                data.putString("name_s", "account_invite_friend");
                data.putString("action_s", "share");
                data.putString("category_s", channel);
                data.putString("result_code_s", "0");
                
                CreditCallbackHub.getInstance().getAccountHandler().logEvent(67244405, data);
            }
        }
    };
}
