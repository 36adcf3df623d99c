/*
 * Builds a popup that promotes inviting friends. initViews colors the panels from theme attributes
 * and fills the title, total points and per-friend rewards from the configured install and invite
 * tasks. It also wires the close and receive buttons. The receive button opens the invite page and
 * logs a click, and show() logs every display. showTip builds and shows a fresh dialog through
 * DialogUtils.
 */
package org.ellalor.credit.invite.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.credit.sdk.res.CreditRes;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.core.utils.DialogUtils;
import org.ellalor.credit.entity.CreditTaskModel;
import org.ellalor.credit.invite.utils.InviteViewUtils;
import org.ellalor.credit.manager.CreditCallbackHub;
import org.ellalor.credit.util.CreditConfig;
import org.ellalor.credit.util.CreditNavigator;

public class InviteTipDialog extends Dialog {

    private TextView titleView;
    private TextView pointView;
    private TextView friend500View;
    private TextView friend1000View;
    private Context context;


    public InviteTipDialog(Context context) {
        // Uses the dialog style, and a touch outside does not close it. The content view must be
        // set before initViews looks up its views.
        super(context, CreditRes.StyleRes.dialog);
        this.context = context;
        setContentView(CreditRes.LayoutRes.layout_invite_tip_dialog);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        RelativeLayout rl_root = findViewById(CreditRes.IdRes.rl_invite_dialog_root);
        TextView receiveTv = findViewById(CreditRes.IdRes.tv_invite_dialog_receive);

        RelativeLayout rl_dialog_root = findViewById(CreditRes.IdRes.rl_dialog_root);
        RelativeLayout rl_dialog_second_root = findViewById(CreditRes.IdRes.rl_dialog_second_root);

        titleView = findViewById(CreditRes.IdRes.tv_invite_title);
        pointView = findViewById(CreditRes.IdRes.tv_invite_point);
        friend500View = findViewById(CreditRes.IdRes.tv_friend_500);
        friend1000View = findViewById(CreditRes.IdRes.tv_friend_1000);


        // Colors are applied only when the context has a theme, and each one falls back to a color
        // resource when the theme lacks the attribute. Panels get 10dp corners, the receive button
        // 20dp, and the lower panel rounds only its bottom corners.
        if (context.getTheme() != null) {
            TypedArray array = context.getTheme().obtainStyledAttributes(CreditRes.StyleableRes.InviteFriendBgStyle);
            int bgColor = array.getColor(CreditRes.StyleableRes.InviteFriendBgStyle_invite_bg_color, context.getResources().getColor(CreditRes.ColorRes.invite_bg_color));
            int mainColor = array.getColor(CreditRes.StyleableRes.InviteFriendBgStyle_invite_dialog_main_color, context.getResources().getColor(CreditRes.ColorRes.invite_float_main_color));
            int secondColor = array.getColor(CreditRes.StyleableRes.InviteFriendBgStyle_invite_dialog_second_color, context.getResources().getColor(CreditRes.ColorRes.invite_float_second_color));

            // Root layout background
            InviteViewUtils.setRoundBackground(rl_root, bgColor, InviteViewUtils.dpToPx(context, 10));

            // Dialog background
            InviteViewUtils.setRoundBackground(rl_dialog_root, mainColor, InviteViewUtils.dpToPx(context, 10));
            InviteViewUtils.setRoundBackground(receiveTv, mainColor, InviteViewUtils.dpToPx(context, 20));

            // Dialog bottom background
            InviteViewUtils.setBottomRoundBackground(rl_dialog_second_root, secondColor);
            array.recycle();
        }


        // Sizes are in sp, so they follow the user's font scale.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        pointView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
        friend500View.setTextSize(TypedValue.COMPLEX_UNIT_SP, 6);
        friend1000View.setTextSize(TypedValue.COMPLEX_UNIT_SP, 6);

        int installTaskId = CreditConfig.getInstance(context).getInviteInstallTaskId();
        int inviteTaskId = CreditConfig.getInstance(context).getInviteTaskId();
        CreditTaskModel inviteSuccessTask = CreditTaskModel.loadTaskById(context, installTaskId);
        CreditTaskModel inviteLogTask = CreditTaskModel.loadTaskById(context, inviteTaskId);
        // Real values are shown only when both tasks are found; otherwise the fixed texts below
        // are used.
        if (inviteSuccessTask != null && inviteLogTask != null) {
            // The title is formatted with the invite task's limitNum.
            titleView.setText(context.getResources().getString(CreditRes.StringRes.invite_friend_easily_get, inviteLogTask.limitNum));
            // Each task's credit times its limit, summed. For example, credits 200 and 50 with
            // limits 3 and 4 give 600 + 200 = 800.
            long totalPoints = inviteSuccessTask.credit * inviteSuccessTask.limitNum + inviteLogTask.credit * inviteLogTask.limitNum;
            pointView.setText(totalPoints + "");
            friend500View.setText("+" + inviteSuccessTask.credit);
            friend1000View.setText("+" + inviteLogTask.credit);
        } else {
            titleView.setText(context.getResources().getString(CreditRes.StringRes.invite_friend_easily_get, (1 + 9)));
            pointView.setText("15000");
            friend500View.setText("+500");
            friend1000View.setText("+1000");
        }


        findViewById(CreditRes.IdRes.img_invite_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        receiveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the invite page with no title or content and this dialog as the source. It
                // logs the click when an account handler exists, then closes.
                CreditNavigator.openInviteFriend(InviteTipDialog.this.context, null, null, "invite_friend_dialog");
                if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("name_s", "account_invite_friend_old");
                    bundle.putString("action_s", "click_invite_friend_dialog");
                    bundle.putString("category_s", AccountSession.isLogin(InviteTipDialog.this.context) ? "login" : "unLogin");
                    CreditCallbackHub.getInstance().getAccountHandler().logEvent(67244405, bundle);
                }
                dismiss();
            }
        });
    }


    public static void showTip(Context context) {
        // Every call builds a new dialog and hands it to DialogUtils.showDialog.
        DialogUtils.showDialog(new InviteTipDialog(context));
    }

    @Override
    public void show() {
        // The show event is logged after the dialog is displayed, on every show.
        super.show();

        if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("name_s", "account_invite_friend_old");
            bundle.putString("action_s", "show_invite_friend_dialog");
            bundle.putString("category_s", AccountSession.isLogin(context) ? "login" : "unLogin");
            CreditCallbackHub.getInstance().getAccountHandler().logEvent(67244405, bundle);
        }
    }
}
