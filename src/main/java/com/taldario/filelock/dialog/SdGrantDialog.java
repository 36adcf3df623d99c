/*
 * Provides a plain two-button dialog whose title, message, button labels and click handlers are
 * all filled in by resource id after construction. The layout passed in must contain tv_title,
 * tv_summary, btn_right and btn_left. Otherwise the matching field stays null and its setter
 * throws. Buttons do nothing and leave the dialog open until a listener is given.
 */
package com.taldario.filelock.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taldario.applock.R;

public class SdGrantDialog extends Dialog {

    private TextView titleText;
    private TextView messageText;
    private TextView rightButton;
    private TextView leftButton;

    public SdGrantDialog(Context context) {
        this(context, R.layout.layout_sd_grant_dialog);
    }

    public SdGrantDialog(Context context, int layout) {
        super(context, R.style.dialog);
        this.setContentView(layout);
        titleText = (TextView) this.findViewById(R.id.tv_title);
        messageText = (TextView) this.findViewById(R.id.tv_summary);
        rightButton = (TextView) this.findViewById(R.id.btn_right);
        leftButton = (TextView) this.findViewById(R.id.btn_left);
    }

    @Override
    public void setTitle(int resId) {
        titleText.setText(resId);
    }

    public void setMessage(int resId) {
        messageText.setText(resId);
    }

    public void setRightButton(int resId, View.OnClickListener listener) {
        rightButton.setText(resId);
        rightButton.setOnClickListener(listener);
    }

    public void setLeftButton(int resId, View.OnClickListener listener) {
        leftButton.setText(resId);
        leftButton.setOnClickListener(listener);
    }

}
