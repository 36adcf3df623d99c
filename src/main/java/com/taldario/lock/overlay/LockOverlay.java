/*
 * Shows a full-width view from layout_system_lock at the top of the screen, as a window added
 * through WindowManager above other apps. The view removes its own window on the back key or on
 * any touch, including touches outside it. show does nothing when given an Activity that is
 * finishing.
 */
package com.taldario.lock.overlay;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.taldario.locker.R;

public class LockOverlay {

    public static void show(final Context context) {
        if (context != null && context instanceof Activity
                && ((Activity) context).isFinishing()) { return; }
        // 获取WindowManager
        final WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // 初始化布局对象
        final View view = View.inflate(context, R.layout.layout_system_lock, null);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // 高度
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 宽度
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // 参数
        params.format = PixelFormat.TRANSPARENT;
        params.gravity = Gravity.TOP;
        // The window type is TYPE_TOAST from API 19 and TYPE_SYSTEM_ALERT before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // FLAG_NOT_TOUCH_MODAL lets touches outside the view reach the windows behind it, while
        // FLAG_WATCH_OUTSIDE_TOUCH still reports them to the view as ACTION_OUTSIDE, so the touch
        // listener dismisses on those too.
        params.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back arrives as both key down and key up, so removal is attempted twice, and the
                // catch absorbs the failure of removing a view that is no longer attached.
                // Returning false lets the key event continue.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    if (windowManager != null && view != null) {
                        try{
                            windowManager.removeView(view);
                        }catch (Exception ig) {

                        }
                    }
                }
                return false;
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (windowManager != null && view != null) {
                    try{
                        windowManager.removeView(view);
                    }catch (Exception ig) {

                    }
                }
                // The touch is consumed after the window is removed.
                return true;
            }
        });
        try{
            // 添加布局
            windowManager.addView(view, params);
        }catch (Exception ig) {

        }
    }
}
