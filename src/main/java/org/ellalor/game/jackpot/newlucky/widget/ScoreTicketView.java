/*
 * Shows a score ticket that slides down into place on each updateScore call, carrying an image of
 * the previous ticket out below it. Three children share the frame: topImage, kept directly above
 * the ticket; ticketLayout, holding the score text; and snapshotImage, created after the first
 * update and drawn over the other two. updateScore picks the animation by state: dropTicket on the
 * first call, dropWithSnapshot on the second, scrollSnapshot afterwards. The old ticket is always
 * captured before the new score is written. Each animation reports once through TicketCallback
 * unless cancelAnimations removes its listeners.
 */
package org.ellalor.game.jackpot.newlucky.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.ellalor.game.jackpot.JackpotResources;
import org.ellalor.game.jackpot.anim.AnimatorEndListener;
import org.ellalor.game.jackpot.newlucky.reel.ScreenMetrics;
import org.ellalor.game.jackpot.newlucky.res.LuckyResId;
import org.ellalor.game.jackpot.newlucky.res.ResourceFiles;

public class ScoreTicketView extends FrameLayout {
    private FrameLayout ticketLayout;
    private ImageView snapshotImage;
    private ImageView topImage;
    private Bitmap snapshot;
    private TextView scoreText;
    private AnimatorSet dropWithSnapshotAnimator;
    private AnimatorSet dropAnimator;
    private AnimatorSet scrollAnimator;
    /**
     * Card rect size from ScreenMetrics; every child is sized to it, and each animation moves
     * children in steps of this height.
     */
    private int ticketHeight;
    private int ticketWidth;
    /**
     * 12 ScreenMetrics units in pixels: the ticket's resting translation, and the base added to
     * every start and end position.
     */
    private float verticalOffset;

    public ScoreTicketView(Context context) {
        super(context);
        init(context);
    }

    public ScoreTicketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        verticalOffset = ScreenMetrics.getInstance(context).toPixels(12f);
        Rect rect = ScreenMetrics.getInstance(context).getCardRect();
        ticketWidth = rect.width();
        ticketHeight = rect.height();

        topImage = new ImageView(context);
        topImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // At -ticketHeight + verticalOffset, only a verticalOffset-high strip at the image's
        // bottom lies inside the view.
        topImage.setTranslationY(-ticketHeight + verticalOffset);
        topImage.setImageDrawable(ResourceFiles.getDrawable(getContext(), LuckyResId.slotMachineTicket));
        addView(topImage, new FrameLayout.LayoutParams(ticketWidth, ticketHeight, Gravity.CENTER_HORIZONTAL));

        // ticketLayout is added after topImage, so it draws over it where they overlap.
        createTicketLayout();
    }

    /**
     * 最初的掉落
     */
    private void dropTicket(final TicketCallback callback) {
        // Both children move down by exactly one ticket height: the ticket goes from just above
        // the view to rest at verticalOffset, and the top image stays flush above it. Hardware
        // layers last until the end listener resets them.
        topImage.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        ticketLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        dropAnimator = new AnimatorSet();
        dropAnimator.playTogether(
                ObjectAnimator.ofFloat(topImage, View.TRANSLATION_Y, -ticketHeight * 2 + verticalOffset, -ticketHeight + verticalOffset),
                ObjectAnimator.ofFloat(ticketLayout, View.TRANSLATION_Y, -ticketHeight + verticalOffset, verticalOffset)
        );
        dropAnimator.setDuration(600);
        dropAnimator.setInterpolator(new LinearInterpolator());
        dropAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                topImage.setLayerType(View.LAYER_TYPE_NONE, null);
                ticketLayout.setLayerType(View.LAYER_TYPE_NONE, null);
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
        dropAnimator.setDuration(600);
        dropAnimator.start();

    }

    /**
     * Inflates the score ticket, gives it the ticket background and separator image, and sizes the
     * separator to a 160 by 12 scaled rect. It then parks the ticket above the view at the same
     * position as topImage.
     */
    private void createTicketLayout() {
        // Inflated with a null parent; the frame layout params come from the addView call below.
        ticketLayout = (FrameLayout) inflate(getContext(), JackpotResources.LayoutResources.lucky_layout, null);
        scoreText = (TextView) ticketLayout.findViewById(JackpotResources.IdResources.lucky_curr_score);
        ImageView star = (ImageView) ticketLayout.findViewById(JackpotResources.IdResources.lucky_star);

        ResourceFiles.setBackground(ticketLayout, ResourceFiles.getDrawable(getContext(), LuckyResId.slotMachineTicket));
        star.setImageDrawable(ResourceFiles.getDrawable(getContext(), LuckyResId.slotMachineTicketSep));

        Rect dim = ScreenMetrics.getInstance(getContext()).getScaledRect(160f, 12f);
        // The cast requires the separator's parent in that layout to be a LinearLayout, otherwise
        // it throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) star.getLayoutParams();
        params.width = dim.width();
        params.height = dim.height();
        star.setLayoutParams(params);

        ticketLayout.setTranslationY(-ticketHeight + verticalOffset);
        addView(ticketLayout, new FrameLayout.LayoutParams(ticketWidth, ticketHeight, Gravity.CENTER_HORIZONTAL));
    }

    /**
     * Later drops: the ticket drops in again while the snapshot of the
     * previous ticket moves down along with it.
     */
    private void dropWithSnapshot(final TicketCallback callback) {
        topImage.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        ticketLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // snapshotImage starts where the ticket rests and moves down one height as the new ticket
        // takes its place. With the same linear timing and distance, the two stay edge to edge
        // throughout.
        snapshotImage.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        dropWithSnapshotAnimator = new AnimatorSet();
        dropWithSnapshotAnimator.playTogether(
                ObjectAnimator.ofFloat(topImage, View.TRANSLATION_Y, -ticketHeight * 2 + verticalOffset, -ticketHeight + verticalOffset),
                ObjectAnimator.ofFloat(ticketLayout, View.TRANSLATION_Y, -ticketHeight + verticalOffset, verticalOffset),
                ObjectAnimator.ofFloat(snapshotImage, View.TRANSLATION_Y, verticalOffset, ticketHeight + verticalOffset));
        dropWithSnapshotAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                topImage.setLayerType(View.LAYER_TYPE_NONE, null);
                snapshotImage.setLayerType(View.LAYER_TYPE_NONE, null);
                ticketLayout.setLayerType(View.LAYER_TYPE_NONE, null);
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
        dropWithSnapshotAnimator.setDuration(600);
        dropWithSnapshotAnimator.setInterpolator(new LinearInterpolator());
        dropWithSnapshotAnimator.start();
    }

    /**
     * Added last so it draws over the ticket. It starts invisible at the rest position, and
     * updateScore later uses its visibility to tell the second call from later ones.
     */
    private void createSnapshotView() {
        snapshotImage = new ImageView(getContext());
        snapshotImage.setTranslationY(verticalOffset);
        snapshotImage.setVisibility(INVISIBLE);
        addView(snapshotImage, new FrameLayout.LayoutParams(ticketWidth, ticketHeight, Gravity.CENTER_HORIZONTAL));
    }

    /**
     * Used from the third update on. The ticket and snapshot move as in dropWithSnapshot, while
     * topImage, now showing the same snapshot, follows a value running from h+off to 2h+off. For
     * the first half it sits just below the snapshot; then it jumps up three heights and finishes
     * at -h+off, its resting place above the ticket. Example with h 200, off 12: positions 212 to
     * 312, then -288 to -188.
     */
    private void scrollSnapshot(final TicketCallback callback) {
        topImage.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        ticketLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        snapshotImage.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        scrollAnimator = new AnimatorSet();
        ValueAnimator animator = ValueAnimator.ofFloat(ticketHeight + verticalOffset,
                ticketHeight * 2 + verticalOffset);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float pos = (Float) animation.getAnimatedValue();
                // Past 1.5 heights, subtracting three heights moves the image from below the view
                // to above it.
                if (pos <= ticketHeight * 1.5 + verticalOffset) {
                    topImage.setTranslationY(pos);
                } else {
                    topImage.setTranslationY(pos - ticketHeight * 3);
                }
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        scrollAnimator.playTogether(
                ObjectAnimator.ofFloat(ticketLayout, View.TRANSLATION_Y, -ticketHeight + verticalOffset, verticalOffset),
                ObjectAnimator.ofFloat(snapshotImage, View.TRANSLATION_Y, verticalOffset, ticketHeight + verticalOffset),
                animator
        );

        scrollAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                topImage.setLayerType(View.LAYER_TYPE_NONE, null);
                ticketLayout.setLayerType(View.LAYER_TYPE_NONE, null);
                snapshotImage.setLayerType(View.LAYER_TYPE_NONE, null);
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
        scrollAnimator.setDuration(600);
        // The set's 600 ms and linear interpolator apply to all three children, including the
        // value animator.
        scrollAnimator.setInterpolator(new LinearInterpolator());
        scrollAnimator.start();
    }

    /**
     * Renders the ticket as it is now into a new ARGB_8888 bitmap and shows it in both
     * snapshotImage and topImage. updateScore calls this before setScore, so the bitmap holds the
     * previous score. The previous bitmap is recycled first, and both views receive the new one
     * straight after.
     */
    private void takeSnapshot() {
        if (snapshot != null && !snapshot.isRecycled()) {
            snapshot.recycle();
        }
        // Falls back to the card width when the layout has no width yet; if either chosen size is
        // not positive, createBitmap throws IllegalArgumentException.
        snapshot = Bitmap.createBitmap(ticketLayout.getWidth() <= 0 ? ticketWidth : ticketLayout.getWidth(),
                ticketHeight <= 0 ? ticketLayout.getHeight() : ticketHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(snapshot);
        ticketLayout.draw(canvas);
        snapshotImage.setImageBitmap(snapshot);
        snapshotImage.setVisibility(VISIBLE);

        topImage.setImageDrawable(new BitmapDrawable(getResources(), snapshot));
    }

    /**
     * Listeners are removed before end(), so jumping to end values calls no callbacks; without the
     * resetting listener, the layers set at start stay hardware.
     */
    public void cancelAnimations() {
        if (dropAnimator != null && dropAnimator.isStarted()) {
            dropAnimator.removeAllListeners();
            dropAnimator.end();
        }
        if (dropWithSnapshotAnimator != null && dropWithSnapshotAnimator.isStarted()) {
            dropWithSnapshotAnimator.removeAllListeners();
            dropWithSnapshotAnimator.end();
        }

        if (scrollAnimator != null && scrollAnimator.isStarted()) {
            scrollAnimator.removeAllListeners();
            scrollAnimator.end();
        }
    }

    public void setScore(long targetScore) {
        // Changes only the text, with no animation or snapshot.
        scoreText.setText(String.valueOf(targetScore));
    }

    public void updateScore(long targetScore, TicketCallback callback) {
        // A visible snapshotImage means at least two updates have happened, since only
        // takeSnapshot makes it visible.
        if (snapshotImage != null && snapshotImage.getVisibility() == VISIBLE) {
            takeSnapshot();
            scrollSnapshot(callback);
        } else if (snapshotImage == null) {
            dropTicket(callback);
            createSnapshotView();
        } else {
            takeSnapshot();
            dropWithSnapshot(callback);
        }

        // Written instantly, after the snapshot is taken, while the new ticket is still sliding
        // in.
        setScore(targetScore);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Acts only while a live snapshot exists; snapshotImage stays visible, so the next
        // updateScore still takes the scroll path.
        if (snapshot != null && !snapshot.isRecycled()) {
            // Both image views drop this bitmap before it is recycled; the next takeSnapshot sets a new one.
            snapshotImage.setImageDrawable(null);
            topImage.setImageDrawable(ResourceFiles.getDrawable(getContext(), LuckyResId.slotMachineTicket));
            snapshot.recycle();
        }
    }

    public interface TicketCallback {
        void onFinished();
    }
}
