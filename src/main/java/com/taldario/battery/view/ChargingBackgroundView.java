/*
 * A frame container whose background arrives later, by message. setBlurManager passes a blur
 * request and this view's handler to the manager, and a message carrying a drawable then installs
 * that drawable as the background. The handler is bound to the looper of the thread that
 * constructed the view. Pending messages are discarded on detach.
 */
package com.taldario.battery.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.taldario.battery.blur.BlurManager;
import com.taldario.common.util.DensityUtils;

public class ChargingBackgroundView extends FrameLayout {
    private Handler handler;

    public ChargingBackgroundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 15401137:
                        // Drawable handed over by the blur manager becomes the background
                        Drawable drawable = (Drawable) msg.obj;
                        // The drawable is installed fully transparent. Nothing here raises its
                        // alpha, so it stays invisible until something else does.
                        drawable.setAlpha(0);
                        ChargingBackgroundView.this.setBackgroundDrawable(drawable);
                        return;
                    default:
                        return;
                }
            }
        };
        init(context, attrs, defStyle);
    }

    public ChargingBackgroundView(Context context) {
        this(context, null);
    }

    public boolean hasOverlappingRendering() {
        return false;
    }

    public void setBlurManager(BlurManager manager) {
        BlurManager.BlurParams params = new BlurManager.BlurParams();
        // Blur radius of 3 dp, converted to pixels for the request.
        params.radius = DensityUtils.dpToPx(getContext(), 3.0f);
        params.color = 419430400;
        manager.apply(this.handler, params);
    }

    public ChargingBackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        setClipToPadding(false);
       // Clears the flag that lets the framework skip this group's own draw pass.
       setWillNotDraw(false);
    }



    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops every pending message, including a drawable not yet delivered.
        this.handler.removeCallbacksAndMessages(null);
    }
}
