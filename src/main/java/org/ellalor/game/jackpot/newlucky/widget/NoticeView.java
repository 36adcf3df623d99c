/*
 * Inflates a notice panel with a headline, a description, two text buttons and a shadow image, and
 * plays an entrance animation when show() is called. Button taps go through fixed wrappers that
 * read whichever listener field is set at tap time. Callers can therefore set or replace listeners
 * at any point after construction without registering anything on the buttons again.
 */
package org.ellalor.game.jackpot.newlucky.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.ellalor.game.jackpot.JackpotResources;

public class NoticeView extends FrameLayout {
    private TextView noticeText;
    private TextView desText;
    private TextView leftButton;
    private TextView rightButton;
    private ImageView shadowView;
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;

    public NoticeView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(JackpotResources.LayoutResources.slot_notice_view, this);
        shadowView = (ImageView) findViewById(JackpotResources.IdResources.winview_shadow);
        noticeText = (TextView) findViewById(JackpotResources.IdResources.slot_notice_tv);
        desText = (TextView) findViewById(JackpotResources.IdResources.slot_des_tv);
        leftButton = (TextView) findViewById(JackpotResources.IdResources.slot_left_btn);
        rightButton = (TextView) findViewById(JackpotResources.IdResources.slot_right_btn);

        setupButtons();
    }

    private void setupButtons() {
        shadowView.setImageDrawable(new ColorDrawable(0x7F2F1700));
        // The shadow stays hidden until show() makes it visible and fades it in.
        shadowView.setVisibility(View.INVISIBLE);

        // A null listener turns the tap into a no-op rather than an error.
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftClickListener != null) {
                    leftClickListener.onClick(v);
                }
            }
        });

        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClickListener != null) {
                    rightClickListener.onClick(v);
                }
            }
        });
    }

    public void show() {
        shadowView.setVisibility(View.VISIBLE);
        // Resets the whole panel to fully opaque; only the shadow's alpha is animated below.
        setAlpha(1f);

        AnimatorSet jumpAnim = new AnimatorSet();
        // The headline scales through 1, 1.1, 1, 1.05, 1 on both axes together, a bounce followed
        // by a smaller one, over 400 ms.
        jumpAnim.playTogether(
                ObjectAnimator.ofFloat(noticeText, View.SCALE_X, 1, 1.1f, 1, 1.05f, 1).setDuration(400),
                ObjectAnimator.ofFloat(noticeText, View.SCALE_Y, 1, 1.1f, 1, 1.05f, 1).setDuration(400)
        );
        // The 200 ms delay lets the 200 ms shadow fade finish before the bounce starts, so the
        // whole entrance takes about 600 ms.
        jumpAnim.setStartDelay(200);

        AnimatorSet showAnim = new AnimatorSet();
        showAnim.playTogether(
                ObjectAnimator.ofFloat(shadowView, View.ALPHA, 0f, 1f).setDuration(200),
                jumpAnim
        );
        showAnim.start();
    }

    public void setDesText(CharSequence text) {
        // Setting text also forces the description visible; nothing in this class hides it again.
        desText.setVisibility(VISIBLE);
        desText.setText(text);
    }

    public void setLeftBtnClickListener(View.OnClickListener clickListener) {
        leftClickListener = clickListener;
    }

    public void setLeftButtonText(int resId) {
        leftButton.setText(resId);
    }

    public void setLeftButtonText(CharSequence text) {
        leftButton.setText(text);
    }

    public void setNoticeText(CharSequence text) {
        noticeText.setText(text);
    }

    public void setRightBtnClickListener(View.OnClickListener clickListener) {
        rightClickListener = clickListener;
    }

    public void setRightButtonText(int resId) {
        rightButton.setText(resId);
    }

    public void setRightButtonText(CharSequence text) {
        rightButton.setText(text);
    }
}
