/*
 * Shows a PermissionGuide in its own full-screen system-level window through WindowManager. It
 * removes the window when the guide's button is clicked, back is pressed, or a
 * close-system-dialogs broadcast arrives. The constructor builds the guide with this overlay as
 * the click listener, then setupWindow prepares the window params and a HomeKeyWatcher. show and
 * dismiss are guarded by isShowing, and removing the view triggers onDetachedFromWindow, which
 * unregisters both receivers. The watcher's callbacks are empty, so dismissal on the home key
 * comes from homeReceiver, which listens to the same broadcast.
 */
package org.zenverel.guide;

import com.taldario.locker.R;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

@SuppressLint("ViewConstructor")
class PermissionOverlay extends FrameLayout implements View.OnClickListener, HomeKeyWatcher.HomeKeyListener {

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private boolean isShowing;
    private HomeKeyWatcher watcher;
    /**
     * Dismisses on any close-system-dialogs broadcast, whatever its reason extra.
     */
    private BroadcastReceiver homeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            dismiss();
        }
    };

    PermissionOverlay(Context context, PermissionGuide.Builder builder) {
        super(context);
        // This overlay becomes the button's listener, so a click calls onClick and dismisses.
        PermissionGuide view = builder.build(getContext(), this);
        addView(view);
        setupWindow(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering a receiver that was never registered throws, for example when
        // registerHomeReceiver failed. The exception is ignored here.
        try {
            getContext().unregisterReceiver(homeReceiver);
        } catch (Exception e) {
            // ignore.
        }
        // The watcher only unregisters if it registered. Clearing the listener stops any later
        // callbacks.
        watcher.unregister();
        watcher.setListener(null);
    }

    private void setupWindow(Context context) {
        watcher = new HomeKeyWatcher(context);
        watcher.setListener(this);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.dimAmount = 0.6f;
        layoutParams.buttonBrightness = 0.6f;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = Gravity.CENTER;
        int flags;
        // On Jelly Bean and later, system UI visibility lays the view behind the bars. Older
        // versions get comparable window flags. FLAG_NOT_TOUCH_MODAL passes touches outside the
        // window to the windows behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        } else {
            flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                    | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                    | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }
        layoutParams.windowAnimations = android.R.style.Animation_Dialog;
        // The window type is chosen per device and SDK by StatusBarHelper.
        StatusBarHelper.setWindowType(layoutParams);
        layoutParams.flags = flags;
        // Lets the view take focus, so back key events reach the key listener.
        setFocusableInTouchMode(true);
        setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                }
                // Returning false leaves the event unconsumed. dismiss runs on both key down and
                // key up, but the second call returns early through isShowing.
                return false;
            }
        });
    }

    public void show() {
        if (isShowing) {
            return;
        }
        // The home receiver is registered before the window is added. The watcher is registered
        // only if addView did not throw.
        isShowing = true;
        registerHomeReceiver();
        try {
            windowManager.addView(this, layoutParams);
            watcher.register();
        } catch (Exception e) {
            // ignore.
        }
    }

    public void dismiss() {
        if (!isShowing) {
            return;
        }
        isShowing = false;
        try {
            // Removing the view detaches it, which runs the receiver cleanup in
            // onDetachedFromWindow.
            windowManager.removeView(this);
        } catch (Exception ignore) {
            // ignore.
        }
    }

    private void registerHomeReceiver() {
        // Same action as Intent.ACTION_CLOSE_SYSTEM_DIALOGS.
        IntentFilter filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        try {
            getContext().registerReceiver(homeReceiver, filter);
        } catch (Exception e) {
            // ignore.
        }
    }


    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * Left empty; homeReceiver already dismisses on this broadcast.
     */
    @Override
    public void onHomePressed() {

    }

    @Override
    public void onRecentAppsPressed() {

    }
}
