/*
 * Shows one floating overlay through the WindowManager, placed toward the right edge with the
 * whole view translated right by the operate layout's measured width; a tap slides it in over 300
 * ms, and a posted task slides it back out six seconds later. All state is static, so at most one
 * float exists per process: show returns early while shown, and dismiss removes the view, cancels
 * the pending slide-out and clears the shared references. The animating flag doubles as the
 * slid-in state, so back and close taps act only while the panel is in, and otherwise just slide
 * it in.
 */
package org.ellalor.credit.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.credit.sdk.res.CreditRes;
import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.credit.manager.CreditCallbackHub;

/**
 * android 悬浮窗操作管理类
 */
public class FloatWindow {

    /**
     * True from a successful addView in show until dismiss removes the view; it makes show a no-op
     * and lets dismiss skip removeView when nothing is attached.
     */
    private static boolean shown;
    /**
     * Set when slideIn starts and cleared only when the slide-out animation ends or is cancelled,
     * so it stays true through the six-second wait and means the panel is slid in.
     */
    private static boolean animating;
    private static WindowManager windowManager;
    private static WindowManager.LayoutParams layoutParams;
    private static View floatView;
    private static Handler handler;
    private static SlideOutTask slideOutTask;
    private static View.OnClickListener clickListener;
    private static Context appContext;
    private static int iconRes;
    /**
     * Measured width of the operate layout after the first layout pass; both animations move
     * translationX between this value and 0. It survives dismiss, so until a new measurement it
     * holds the previous value, or 0 on the first show.
     */
    private static int floatWidth;


    /**
     * Removes the floating view and clears all state.
     */
    public static void dismiss() {
        if (windowManager != null && shown) {
            windowManager.removeView(floatView);
            shown = false;
        }
        // Without this the pending slide-out would still fire after dismiss and animate the
        // removed view.
        if (handler != null && slideOutTask != null) {
            handler.removeCallbacks(slideOutTask);
        }
        windowManager = null;
        appContext = null;
        layoutParams = null;
        clickListener = null;
        handler = null;
        slideOutTask = null;
        animating = false;
    }

    public static void show(Context context) {
        // The application context is stored before the shown check, so it is updated even when the
        // call returns early.
        appContext = context.getApplicationContext();
        if (shown) {
            return;
        }
        if (handler == null) {
            // A Handler built with no arguments uses the calling thread's Looper, so show has to
            // run on a Looper thread, normally the main thread, and the slide-out runs there too.
            handler = new Handler();
        }
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // Both window types are system windows, and adding either requires the overlay permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.format = PixelFormat.RGBA_8888;
        // With center gravity, x at the full screen width pushes the window toward the right edge,
        // and y is 10% of the screen height above center; on a 1080 by 1920 screen that is x =
        // 1080 and y = -192.
        layoutParams.x = context.getResources().getDisplayMetrics().widthPixels;
        layoutParams.y = (int) (-context.getResources().getDisplayMetrics().heightPixels * 0.1);
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        floatView = LayoutInflater.from(context).inflate(CreditRes.LayoutRes.cd_item_invite_float, null);
        ImageView appIcon = (ImageView) AccountHelper.findView(floatView, CreditRes.IdRes.app_icon);
        if (iconRes > 0) {
            appIcon.setImageResource(iconRes);
        }
        TextView backText = (TextView) AccountHelper.findView(floatView, CreditRes.IdRes.back_tv);
        ImageView closeIcon = (ImageView) AccountHelper.findView(floatView, CreditRes.IdRes.close_icon);
        final View operateView = AccountHelper.findView(floatView, CreditRes.IdRes.operate_layout);
        final View iconLayout = AccountHelper.findView(floatView, CreditRes.IdRes.app_icon_layout);

        // Widths are known only after layout, so this listener waits for the first global layout,
        // removes itself so it runs once (the older remove call covers API levels below 16),
        // stores the operate layout's width and translates the whole view right by it as the
        // starting position.
        operateView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= 16) {
                    operateView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    operateView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                floatWidth = operateView.getMeasuredWidth();

                floatView.setTranslationX(floatWidth);
            }
        });

        slideOutTask = new SlideOutTask(operateView, iconLayout);
        iconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideIn();
            }
        });
        appIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideIn();
            }
        });
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the panel is in, a back tap passes the float view to the local click
                // listener, or failing that to the hub's view handler, and then dismisses; while
                // it is out, the tap only slides it in.
                if (animating) {
                    if (clickListener != null) {
                        clickListener.onClick(floatView);
                    } else if (CreditCallbackHub.getInstance().getViewHandler() != null) {
                        CreditCallbackHub.getInstance().getViewHandler().onViewClick(floatView);
                    }
                    dismiss();
                } else {
                    slideIn();
                }
            }
        });
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A close tap dismisses only while the panel is in; otherwise it slides in like
                // the other taps.
                if (animating) {
                    dismiss();
                } else {
                    slideIn();
                }
            }
        });
        windowManager.addView(floatView, layoutParams);
        // Set only after addView returns, so if adding fails the float still counts as not shown.
        shown = true;
    }

    private static void slideIn() {
        // Ignored while the panel is in, so repeated icon taps neither restart the animation nor
        // extend the six-second wait.
        if (animating) {
            return;
        }
        animating = true;

        PropertyValuesHolder pvLeftToRight = PropertyValuesHolder.
                ofFloat("translationX", floatWidth, 0f);
        ObjectAnimator.ofPropertyValuesHolder(floatView, pvLeftToRight).setDuration(300).start();

        // The handler is null only after dismiss; removing before posting keeps a single pending
        // slide-out.
        if (handler != null) {
            //6秒后滑出
            handler.removeCallbacks(slideOutTask);
            handler.postDelayed(slideOutTask, 6000);
        }
    }

    /**
     * Reverses slideIn: animates translationX from 0 back to floatWidth over 300 ms and clears
     * animating when the animation ends or is cancelled, which re-arms slideIn and turns back and
     * close taps into slide-in taps again.
     */
    private static class SlideOutTask implements Runnable {

        private View operateView;
        private View iconLayout;

        public SlideOutTask(View operateView, View iconLayout) {
            this.operateView = operateView;
            this.iconLayout = iconLayout;
        }

        @Override
        public void run() {
            PropertyValuesHolder pvRightToLeft = PropertyValuesHolder.
                    ofFloat("translationX", 0f, floatWidth);
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(floatView, pvRightToLeft);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.setDuration(300).start();
        }
    }
}
