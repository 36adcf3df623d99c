/*
 * Shows a full-screen new-user gift pack prompt to users who are not logged in and have not opted
 * out. show checks a stored preference flag and the login session before building the dialog. The
 * get button sends the user to login, the checkbox writes the opt-out back to the same preference
 * key, and the close image just dismisses. The dialog's creation and the two user choices each
 * report an analytics event through the CreditCallbackHub account handler, when one is set.
 */
package org.ellalor.credit.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.credit.sdk.res.R;

import org.ellalor.account.core.data.AccountPrefs;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.core.ui.BaseLoginActivity;
import org.ellalor.account.core.utils.DialogUtils;
import org.ellalor.credit.manager.CreditCallbackHub;

public class GiftPackDialog extends Dialog {
    ImageView closeImage;
    CheckBox remindCheckBox;
    TextView getButton;

    /**
     * Event names are sent under the name_s key. The show event uses one event id, and both click
     * events share another.
     */
    String showEventName = "show_new_user_spree";
    String clickGetEventName = "click_new_user_spree_get";
    String clickNoShowEventName = "click_new_user_spree_no_show";

    public static void show(Context context) {
        // The flag defaults to true, so the dialog is offered until the user ticks the checkbox.
        if (!AccountPrefs.getBoolean(context, "sp_new_user_spree_show_again", true)) {
            return;
        }
        if (AccountSession.isLogin(context)) {
            return;
        }
        GiftPackDialog dialog = new GiftPackDialog(context);
        DialogUtils.showDialog(dialog);
    }

    public GiftPackDialog(Context context) {
        super(context, R.style.dialog);
        initView(context);
    }

    private void initView(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_login_gift_packs, null);
        closeImage = (ImageView) view.findViewById(R.id.gift_packs_close_img);
        remindCheckBox = (CheckBox) view.findViewById(R.id.remind_again_cb);
        getButton = (TextView) view.findViewById(R.id.get_tv);
        // Login is started before dismissing. The click event is logged afterward, and only if an
        // account handler is registered.
        getButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseLoginActivity.startLogin(context);
                dismiss();
                if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
                    Bundle data = new Bundle();
                    data.putString("name_s", clickGetEventName);
                    CreditCallbackHub.getInstance().getAccountHandler().logEvent(67262581, data);
                }
            }
        });

        remindCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the inverse of the box: ticking saves false, so show returns early next
                // time, and unticking restores true. Only ticking is logged.
                AccountPrefs.put(context, "sp_new_user_spree_show_again", !isChecked);
                if (isChecked && CreditCallbackHub.getInstance().getAccountHandler() != null) {
                    Bundle data = new Bundle();
                    data.putString("name_s", clickNoShowEventName);
                    CreditCallbackHub.getInstance().getAccountHandler().logEvent(67262581, data);
                }

            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics outMetrics = getContext().getResources().getDisplayMetrics();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Sizes the window to the full screen in pixels, e.g. 1080 by 2340 on such a display.
        lp.width = outMetrics.widthPixels;
        lp.height = outMetrics.heightPixels;
        window.setAttributes(lp);
        // The show event is logged from onCreate, which runs when the dialog is first shown, not
        // when it is constructed.
        if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
            Bundle data = new Bundle();
            data.putString("name_s", showEventName);
            CreditCallbackHub.getInstance().getAccountHandler().logEvent(67240565, data);
        }
    }
}
