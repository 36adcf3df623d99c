/*
 * An option row with a title, a description and a round checkbox, loaded from the view_option
 * layout. The row keeps its own checked flag and copies it to the inner CheckBox, whose
 * CheckBoxDrawable follows state_checked. Clicking the row only checks it. Unchecking goes through
 * setChecked(false) or toggle, and every real change is reported to the CheckStateListener
 * together with the row's id.
 */
package com.zalrelin.guide.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelin.guide.R;

public class OptionView extends RelativeLayout implements View.OnClickListener, Checkable {
    private CheckBox checkBox;
    private boolean checked;
    private CheckStateListener listener;

    public OptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {

        // Inflating with this as the root adds the layout's views as children of this
        // RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.view_option, this);
        checkBox = (CheckBox) findViewById(R.id.iv_option);
        TextView optionTitle = (TextView) findViewById(R.id.tv_option_title);
        TextView optionDesc = (TextView) findViewById(R.id.tv_option_desc);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.OptionView, 0, 0);
            String title = ta.getString(R.styleable.OptionView_fan_option_title);
            String desc = ta.getString(R.styleable.OptionView_fan_option_desc);
            if (!TextUtils.isEmpty(title)) {
                optionTitle.setText(title);
            }
            if (!TextUtils.isEmpty(desc)) {
                optionDesc.setText(desc);
            }
            // The initial state comes straight from XML and is not sent to the listener, which
            // cannot have been set yet.
            checked = ta.getBoolean(R.styleable.OptionView_fan_checked, false);
            ta.recycle();
        }
        setOnClickListener(this);
        // Each row gets its own drawable instance, because the drawable keeps per-state fields.
        checkBox.setButtonDrawable(new CheckBoxDrawable(getContext()));
        checkBox.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    /**
     * Toggles only on a real change, so calling it with the current state never notifies the
     * listener.
     */
    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            toggle();
        }
    }

    @Override
    public void toggle() {
        checked = !checked;
        checkBox.setChecked(checked);
        if (listener != null) {
            listener.onCheckStateChanged(getId(), this, checked);
        }
    }

    /**
     * A row that is already checked stays checked on click. Unchecking siblings is left to
     * whatever listens for check-state changes.
     */
    @Override
    public void onClick(View v) {
        if (!isChecked()) {
            setChecked(true);
        }
    }

    public void setOnCheckStateChangeListener(CheckStateListener listener) {
        this.listener = listener;
    }

    public interface CheckStateListener {
        void onCheckStateChanged(int id, Checkable view, boolean isChecked);
    }
}
