package com.zalrelin.guide.view;

import android.widget.Checkable;

/**
 * Keeps one of its options checked: checking one unchecks the others.
 */
public class OptionGroup implements OptionView.CheckStateListener {
    private final OptionView[] options;
    private Checkable checked;

    private OptionGroup(OptionView[] options) {
        this.options = options;
    }

    public static OptionGroup create(OptionView... options) {
        OptionGroup group = new OptionGroup(options);
        for (OptionView option : options) {
            if (option.isChecked()) {
                group.checked = option;
            }
            option.setOnCheckStateChangeListener(group);
        }
        return group;
    }

    public Checkable getChecked() {
        return checked;
    }

    @Override
    public void onCheckStateChanged(int id, Checkable view, boolean isChecked) {
        if (!isChecked) {
            return;
        }
        checked = view;
        for (OptionView option : options) {
            if (option != view && option.isChecked()) {
                option.setChecked(false);
            }
        }
    }
}
