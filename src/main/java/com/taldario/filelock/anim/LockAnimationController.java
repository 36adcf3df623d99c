/*
 * Plays a looping file-lock animation and then a finishing sequence. The constructor loads the
 * video and image drawables, and bindViews stores the views and adds iconCount bottom-centred
 * icons to the hidden container. start() must come after bindViews because it reads lockIcon. Each
 * icon cycle lasts 1200 ms and restarts while repeat is true. stop() clears that flag, so the
 * current cycle ends, pendingAnimations reaches zero and, if a listener is set, the finish chain
 * swaps the lock image, zooms in unlockIcon and reveals the finished texts. encrypting picks the
 * direction of every motion and the final image and text.
 */
package com.taldario.filelock.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldario.applock.ResourceIds;
import com.taldario.common.animation.ViewAnimator;
import com.taldario.common.util.DensityUtils;
import com.taldario.filelock.dialog.LockTaskCallback;

import java.util.concurrent.atomic.AtomicInteger;

public class LockAnimationController {

    private Context context;
    private RelativeLayout container;
    private ImageView lockIcon;
    private ImageView unlockIcon;
    private TextView titleText;
    private TextView subtitleText;
    private LockTaskCallback listener;
    private boolean repeat;
    private int slideDistance;
    private ImageView fadeIcon;
    private boolean encrypting = false;
    private TextView hintText;
    private final Drawable videoDrawable;
    private final Drawable imageDrawable;
    /**
     * Set from type == 0 in the constructor; true gives each moving icon the video drawable, false
     * the image drawable.
     */
    private boolean useVideo;

    private int iconCount = 1;
    /**
     * Sized once from iconCount at construction; bindViews fills one slot per icon and showIcons
     * walks the same range, so iconCount and this array must stay the same length.
     */
    private ImageView[] iconViews = new ImageView[iconCount];

    public LockAnimationController(Context context, int type, boolean encrypting) {
        this.context = context;
        this.useVideo = type == 0;
        this.encrypting = encrypting;
        this.repeat = true;
        videoDrawable = context.getResources().getDrawable(ResourceIds.Drawables.file_lock_ani_video);
        imageDrawable = context.getResources().getDrawable(ResourceIds.Drawables.file_lock_ani_img);
    }

    public void bindViews(RelativeLayout container, ImageView lockIcon, ImageView fadeIcon, ImageView unlockIcon,
                          TextView title, TextView subtitle, TextView hint) {
        this.container = container;
        this.lockIcon = lockIcon;
        this.fadeIcon = fadeIcon;
        this.unlockIcon = unlockIcon;
        titleText = title;
        subtitleText = subtitle;
        hintText = hint;
        // With no container no icons are made and showIcons later returns early, so no cycle runs
        // and the finish chain is never reached.
        if (null == this.container)
            return;
        this.container.setVisibility(View.INVISIBLE);
        for (int i = 0; i < iconCount; ++i) {
            ImageView iconView = new ImageView(context);
            if (useVideo) {
                iconView.setImageDrawable(videoDrawable);
            } else {
                iconView.setImageDrawable(imageDrawable);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            this.container.addView(iconView, params);
            iconViews[i] = iconView;
        }
    }

    public void start() {
        int[] pos = new int[2];
        lockIcon.getLocationOnScreen(pos);
        // Each icon's travel per cycle, 100 dp converted to pixels; animateIcon reads it, so it
        // must be set before startAnimation runs.
        slideDistance = DensityUtils.dpToPx(context, 100F);
        startAnimation();
    }

    /**
     * Only stops further cycles; the running one finishes, and its end leads to the finish chain
     * through onAnimationDone.
     */
    public void stop() {
        repeat = false;
    }

    private void startAnimation() {
        if (listener != null) {
            listener.startTask();
        }
        if (encrypting) {
            showIcons();
        } else {
            showIcons();
        }
    }

    private AtomicInteger pendingAnimations = new AtomicInteger();

    /**
     * Runs one 1200 ms cycle on an icon. When encrypting, the icon drops from slideDistance above
     * to its place while growing from zero, its alpha goes .6, .1, 1, and fadeIcon fades in. When
     * decrypting, the icon rises, shrinks to zero and fades from 1 to .1, and fadeIcon fades out.
     */
    private void animateIcon(final ImageView iconView) {
        AnimatorSet set = new AnimatorSet();
        if (null == iconView)
            return;
        iconView.setVisibility(View.VISIBLE);

        ObjectAnimator t, sX, sY, a, a2;
        if (encrypting) {
            t = ObjectAnimator.ofFloat(iconView, View.TRANSLATION_Y, -slideDistance, 0);
            sX = ObjectAnimator.ofFloat(iconView, View.SCALE_X, 0, 1f);
            sY = ObjectAnimator.ofFloat(iconView, View.SCALE_Y, 0, 1f);
            a = ObjectAnimator.ofFloat(iconView, View.ALPHA, .6f, .1f, 1f);
            a2 = ObjectAnimator.ofFloat(fadeIcon, View.ALPHA, 0, 1);
        } else {
            t = ObjectAnimator.ofFloat(iconView, View.TRANSLATION_Y, 0, -slideDistance);
            sX = ObjectAnimator.ofFloat(iconView, View.SCALE_X, 1f, .8f, 0f);
            sY = ObjectAnimator.ofFloat(iconView, View.SCALE_Y, 1f, .8f, 0f);
            a = ObjectAnimator.ofFloat(iconView, View.ALPHA, 1f, .6f, .1f);
            a2 = ObjectAnimator.ofFloat(fadeIcon, View.ALPHA, 1, 0);
        }
        set.playTogether(sX, sY, t, a, a2);
        set.setDuration(1200);
        set.start();

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                iconView.setVisibility(View.GONE);
                // The restart is queued before onAnimationDone so the counter never reaches zero
                // while cycling: with one icon it goes 1, up to 2 on restart, then back to 1. Once
                // repeat is false there is no restart, so it falls to 0 and the finish chain runs.
                if (repeat) {
                    animateIcon(iconView);
                }
                onAnimationDone();
            }
        });
        pendingAnimations.addAndGet(1);
    }


    /**
     * Chains four steps. lockIcon fades out for 300 ms, its image is swapped to the encrypt or
     * decrypt result, and it fades back in for 300 ms. Then unlockIcon appears and scales from 0
     * to 1 while spinning 360 degrees over 400 ms, so the texts change about 1 s after onStop.
     */
    private void playFinishAnimation() {
        if (listener != null) {
            listener.onStop();
        }

        fadeIcon.setVisibility(View.GONE);
        final ObjectAnimator fadeOutAni = ObjectAnimator.ofFloat(lockIcon, View.ALPHA, 1f, 0f);
        final ObjectAnimator fadeInAni = ObjectAnimator.ofFloat(lockIcon, View.ALPHA, 0f, 1f);

        final AnimatorSet zoomAni = new AnimatorSet();
        zoomAni.playTogether(
                ObjectAnimator.ofFloat(unlockIcon, View.SCALE_X, 0f, .2f, .6f, 1f)
                , ObjectAnimator.ofFloat(unlockIcon, View.SCALE_Y, 0f, .2f, .6f, 1f)
                , ObjectAnimator.ofFloat(unlockIcon, View.ALPHA, 0f, 1f)
                , ObjectAnimator.ofFloat(unlockIcon, View.ROTATION, 0f, 360)
        );
        zoomAni.setDuration(400);

        fadeOutAni.setDuration(300);
        fadeInAni.setDuration(300);
        fadeOutAni.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (encrypting)
                    lockIcon.setImageResource(ResourceIds.Drawables.file_lock_ani_encrypt);
                else
                    lockIcon.setImageResource(ResourceIds.Drawables.file_lock_ani_decrypt);
                fadeInAni.start();
            }
        });
        fadeInAni.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                unlockIcon.setVisibility(View.VISIBLE);
                zoomAni.start();
            }
        });
        zoomAni.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                titleText.setSelected(true);
                titleText.setText(ResourceIds.Strings.photo_lock_check);
                if (encrypting) {
                    subtitleText.setText(ResourceIds.Strings.file_lock_encrypt_finish);
                } else {
                    subtitleText.setText(ResourceIds.Strings.file_lock_decrypt_finish);
                }
                ViewAnimator.alphaAnimator(hintText, 1f, 0f, 200).start();
                // The circular reveal runs only on API 21 and later and when the title is attached
                // to a window; otherwise the texts just change without it. Both reveals use the
                // title's centre and grow from a 5 px to a 200 px radius.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && titleText.isAttachedToWindow()) {
                    // get the center for the clipping circle
                    int cx = titleText.getWidth() / 2;
                    int cy = titleText.getHeight() / 2;

                    Animator anim =
                            ViewAnimationUtils.createCircularReveal(titleText, cx, cy, 5, 200);
                    anim.setDuration(400);
                    anim.start();

                    anim =
                            ViewAnimationUtils.createCircularReveal(subtitleText, cx, cy, 5, 200);
                    anim.setDuration(400);
                    anim.start();
                }
            }
        });
        fadeOutAni.start();
    }

    private void showIcons() {
        if (null == container)
            return;
        container.setVisibility(View.VISIBLE);
        for (int i = 0; i < iconCount; ++i) {
            animateIcon(iconViews[i]);
        }
    }

    private void onAnimationDone() {
        // Without a listener the finish chain never plays, even after the last cycle ends.
        if (pendingAnimations.decrementAndGet() == 0) {
            if (listener != null) {
                playFinishAnimation();
            }
        }
    }

    public void setListener(LockTaskCallback listener) {
        this.listener = listener;
    }

}
