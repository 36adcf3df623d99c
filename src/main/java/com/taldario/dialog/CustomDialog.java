/*
 * Provides a dialog in the shared dialog style that inflates a given layout and caches its title,
 * message and two button views by fixed ids. The setters write straight into those cached views.
 * Any id the layout lacks leaves its field null. Only setTitle(int) checks for that, so a layout
 * must contain the view behind every setter the caller uses.
 */
package com.taldario.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taldario.locker.R;

public class CustomDialog extends Dialog {
    protected View layout;

    protected TextView titleView;

    protected TextView messageView;

    protected TextView rightButton;
    protected TextView leftButton = null;

    /**
     * layout is a layout resource id. The field of the same name holds the view found by
     * R.id.dialog_layout inside it.
     */
    public CustomDialog(Context context, int layout) {
        super(context, R.style.dialog);
        setContentView(layout);
        this.layout = findViewById(R.id.dialog_layout);

        titleView = (TextView) findViewById(R.id.dialog_title);
        messageView = (TextView) findViewById(R.id.dialog_message);
        rightButton = (TextView) findViewById(R.id.btn_right);
        leftButton = (TextView) findViewById(R.id.btn_left);
        // Lets the back key cancel the dialog.
        setCancelable(true);
    }

    public CustomDialog(Context context) {
        this(context, R.layout.custom_dialog);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    protected void onCreate(Bundle data) {
        super.onCreate(data);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setMessage(int message) {
        messageView.setText(message);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void setTitle(int title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * id is a string resource for the label. A new listener replaces the previous one, and
     * clicking does not dismiss the dialog unless the listener does.
     */
    public void setRightButton(final int id, View.OnClickListener listener) {
        rightButton.setText(id);
        rightButton.setOnClickListener(listener);
    }

    public void setLeftButton(final int id, View.OnClickListener listener) {
        leftButton.setText(id);
        leftButton.setOnClickListener(listener);
    }
}
