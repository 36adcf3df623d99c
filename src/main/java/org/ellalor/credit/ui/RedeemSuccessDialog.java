/*
 * Builds a full-screen success dialog in its constructor. The message is formatted with a month
 * count taken from the goods' validity, and the confirm button forwards clicks to the caller's
 * listener. onCreate then stretches the window to the display's pixel width and height.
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
import android.widget.TextView;

import com.credit.sdk.res.CreditRes;

import org.ellalor.credit.entity.GoodsModel;
import org.ellalor.credit.util.CreditUtils;

public class RedeemSuccessDialog extends Dialog {
    TextView confirmButton;
    TextView messageView;
    private GoodsModel goods;
    private final View.OnClickListener clickListener;

    public RedeemSuccessDialog(Context context, GoodsModel goods, View.OnClickListener clickListener) {
        super(context, CreditRes.StyleRes.Dialog_Center);

        this.goods = goods;
        this.clickListener = clickListener;
        initView(context);
    }

    /**
     * 初始化控件并设置监听
     */
    private void initView(Context context) {
        // Falls back to 1 month when no goods were passed; otherwise the goods' validity is
        // converted by CreditUtils.toMonths.
        int month = goods == null ? 1 : CreditUtils.toMonths(goods.validity);
        View rootView = LayoutInflater.from(context).inflate(
                CreditRes.LayoutRes.cd_dialog_vips_buy_success, null);
        confirmButton = (TextView) rootView.findViewById(CreditRes.IdRes.great_tv);
        messageView = (TextView) rootView.findViewById(CreditRes.IdRes.redeem_vip_successfully_tv);
        messageView.setText(context.getString(CreditRes.StringRes.redeem_vip_successfully, month));

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes the button inert, and nothing here dismisses the dialog,
                // so the listener has to.
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        setContentView(rootView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window is sized in pixels to the full display, for example 1080 by 1920, so the
        // dialog covers the screen.
        lp.width = dm.widthPixels;
        lp.height = dm.heightPixels;
        dialogWindow.setAttributes(lp);
    }
}
