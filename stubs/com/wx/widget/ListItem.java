// Stand-in for the wx widget library's ListItem: a settings row with an icon, a title and a check box.
package com.wx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ListItem extends LinearLayout {
    private final ImageView icon;
    private final TextView title;
    private final CheckBox checkBox;

    public ListItem(Context context) {
        this(context, null);
    }

    public ListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        icon = new ImageView(context);
        addView(icon, new LayoutParams(size, size));
        title = new TextView(context);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        checkBox = new CheckBox(context);
        addView(checkBox);
    }

    public Checkable getCheckable() {
        return checkBox;
    }

    public ImageView getIcon() {
        return icon;
    }

    public void setIconResource(int resId) {
        icon.setImageResource(resId);
    }

    public ListItem setTitle(CharSequence text) {
        title.setText(text);
        return this;
    }

    public CharSequence getTitle() {
        return title.getText();
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }
}
