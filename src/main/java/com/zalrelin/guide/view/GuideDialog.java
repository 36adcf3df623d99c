/*
 * A base dialog for guide screens. Subclasses supply the layout, page name and content setup, and
 * this class handles window sizing, analytics logging and listener fan-out. A static flag and a
 * static current-dialog field, shared by every instance, record whether any guide dialog is on
 * screen. show sets them, and onDismiss clears them unless markKeepShowing was called. Each onShow
 * registers a new HomeKeyWatcher, and onDismiss unregisters it. onDismiss also empties the dismiss
 * and cancel listener lists, so those listeners must be added again before the next showing.
 */
package com.zalrelin.guide.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zalrelin.core.FantasyCore;
import com.zalrelin.core.stat.StatLogger;
import com.zalrelin.guide.activity.HomeKeyWatcher;

import java.util.ArrayList;

public abstract class GuideDialog extends Dialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener, DialogInterface.OnShowListener, View.OnClickListener, HomeKeyWatcher.HomeKeyListener {
    /**
     * Static, so it is shared across every GuideDialog instance. It is read through
     * isAnyDialogShowing.
     */
    private static boolean isShowing;
    private static Dialog current;
    protected Activity activity;
    private ArrayList<DialogInterface.OnDismissListener> dismissListeners = new ArrayList<>();
    private ArrayList<DialogInterface.OnCancelListener> cancelListeners = new ArrayList<>();
    private ArrayList<BackPressedListener> backPressedListeners = new ArrayList<>();
    private HomeKeyWatcher controller;
    /**
     * Reset in every onDismiss, so it affects only the first dismiss after markKeepShowing.
     */
    private boolean keepShowing;
    private boolean cancelable = true;

    protected boolean statsEnabled;

    public GuideDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        statsEnabled = FantasyCore.getInstance().isOldUser();
    }

    public static boolean isAnyDialogShowing() {
        return isShowing;
    }

    @Override
    public void show() {
        super.show();
        isShowing = true;
        current = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }

        setCanceledOnTouchOutside(false);
        // Makes cancelable false after creation. With this value, Dialog.onBackPressed will not
        // cancel, so back presses only notify listeners and log. A subclass's initContent may set
        // it back to true.
        setCancelable(false);

        setOnDismissListener(this);
        setOnShowListener(this);
        setOnCancelListener(this);

        initContent();
    }

    protected abstract String getPageName();

    public boolean isCancelable() {
        return cancelable;
    }

    /**
     * Keeps a copy of the flag so isCancelable can report it.
     */
    @Override
    public final void setCancelable(boolean flag) {
        super.setCancelable(flag);
        cancelable = flag;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    public abstract void initContent();

    public abstract int getLayoutId();

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only the most recently shown dialog can clear the shared flag. Dismissing an older
        // dialog while a newer one is showing leaves it set.
        if (!keepShowing && current == this) {
            isShowing = false;
        }
        keepShowing = false;
        if (current == this) {
            current = null;
        }
        for (DialogInterface.OnDismissListener listener : dismissListeners) {
            listener.onDismiss(this);
        }
        StatLogger.logTypedEvent(getPageName(), "dismiss");
        if (controller != null) {
            controller.unregister();
        }
        // The back-pressed listeners are not cleared here and stay registered across showings.
        dismissListeners.clear();
        cancelListeners.clear();
    }


    /**
     * Creates a new watcher on each show. onDismiss is what unregisters it, so the two calls stay
     * paired.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        StatLogger.logEventByName(getPageName());
        controller = new HomeKeyWatcher(getContext());
        controller.setListener(this);
        controller.register();
    }

    @Override
    public void onClick(View v) {

    }

    public void addDismissListener(DialogInterface.OnDismissListener dismissListener) {
        if (dismissListener != null && !dismissListeners.contains(dismissListener)) {
            dismissListeners.add(dismissListener);
        }
    }

    public void addCancelListener(DialogInterface.OnCancelListener cancelListener) {
        if (cancelListener != null && !cancelListeners.contains(cancelListener)) {
            cancelListeners.add(cancelListener);
        }
    }

    /**
     * Dialog calls cancel listeners before dismiss, so these listeners run before onDismiss clears
     * the list.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        StatLogger.logTypedEvent(getPageName(), "cancel");
        for (DialogInterface.OnCancelListener listener : cancelListeners) {
            listener.onCancel(this);
        }
    }

    // Keeps the global showing flag set through the next dismiss.
    protected void markKeepShowing() {
        keepShowing = true;
    }

    public void addBackPressedListener(BackPressedListener listener) {
        if (listener != null && !backPressedListeners.contains(listener)) {
            backPressedListeners.add(listener);
        }
    }

    @Override
    public void onBackPressed() {
        for (BackPressedListener listener : backPressedListeners) {
            listener.onBack(this);
        }
        StatLogger.logTypedEvent(getPageName(), "on_back");
        // Called after the listeners and the log. It cancels the dialog only when it is
        // cancelable.
        super.onBackPressed();
    }

    @Override
    public void onRecentAppsPressed() {
        StatLogger.logTypedEvent(getPageName(), "press_long_home");
    }

    @Override
    public void onHomePressed() {
        StatLogger.logTypedEvent(getPageName(), "press_home");
    }

    public interface BackPressedListener {
        void onBack(GuideDialog dialog);
    }
}
