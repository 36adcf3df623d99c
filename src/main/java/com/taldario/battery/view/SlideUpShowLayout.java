/*
 * Moves this layout vertically by translationY between expanded (0) and collapsed
 * (getCollapsedHeight()). onInterceptTouchEvent records the gesture start and takes over the
 * gesture once it moves past the slop. onTouch, registered on the layout itself, then drags the
 * panel and, when the finger lifts, picks a snap target from the direction and size of the net
 * move. state is DRAGGING while the finger moves, and becomes COLLAPSED or EXPANDED only when a
 * 100 ms animation ends, which is also when the listener is notified.
 */
package com.taldario.battery.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

public class SlideUpShowLayout extends RelativeLayout implements View.OnTouchListener {

    public static final int STATE_COLLAPSED = 0;
    public static final int STATE_EXPANDED = 1;
    public static final int STATE_DRAGGING = 2;

    private View contentView;
    private int state = STATE_COLLAPSED;
    private int touchSlop;
    private float touchStartY;
    private float startTranslationY;
    private OnSlideStateChangeListener stateListener;
    /**
     * When true, size changes leave the current translation alone.
     */
    public boolean pinned;

    public SlideUpShowLayout(Context context) {
        this(context, null);
    }

    public SlideUpShowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideUpShowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Half the system touch slop, so drags are taken over from children sooner than the
        // platform default would allow.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() / 2;
    }

    public int getState(){
        return state;
    }

    public void setOnSlideStateChangeListener(OnSlideStateChangeListener stateListener){
        this.stateListener = stateListener;
    }

    public void clearStateListener(){
        this.stateListener = null;
    }

    public void collapse(){
        if (state != STATE_COLLAPSED){
            animateCollapse();
        }
    }

    public void expand(){
        if (state != STATE_EXPANDED){
            animateExpand();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = getChildAt(0);
        // Touches that reach the layout itself go to onTouch; touches on children reach it only
        // after interception.
        this.setOnTouchListener(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (pinned || state == STATE_EXPANDED) return;

        // Unless pinned or expanded, every size change moves the panel to its collapsed position.
        setTranslationY(getCollapsedHeight());
    }

    protected int getCollapsedHeight(){
        // By default the collapsed panel is moved down by its full height, out of its own bounds;
        // subclasses can override this to leave part of it visible.
        return getHeight();
    }

    protected void notifyCollapsed(){
        if (stateListener != null){
            stateListener.onStateChanged(STATE_COLLAPSED);
        }
    }

    protected void notifyExpanded(){
        if (stateListener != null){
            stateListener.onStateChanged(STATE_EXPANDED);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float eventY = event.getRawY();

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = eventY;
                // Saved at ACTION_DOWN so that ACTION_UP measures the net move over the whole
                // gesture.
                startTranslationY = getTranslationY();
                onDragStart();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(eventY - touchStartY) > touchSlop) {
                    // Resetting the start point keeps the first drag step from jumping by the slop
                    // distance. Returning true sends the rest of the gesture to onTouch.
                    touchStartY = eventY;
                    return true;
                }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        float eventY = event.getRawY();

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                float dt = getTranslationY() - startTranslationY;
                // For a height of 1000 the limit is 100: dt = +60 expands back, +300 collapses,
                // -60 collapses, -300 expands, and 0 expands.
                boolean isSmallMove = Math.abs(dt) < getMeasuredHeight() * 0.1f;
                boolean expand = dt > 0;

                //相对初始点是否向下移动了
                if (expand && isSmallMove) {
                    //向下移动过一点，放下后回到展开状态
                    animateExpand();
                } else if (expand) {
                    //向下移动过较多，放下后折叠
                    animateCollapse();
                } else if (dt < 0 && isSmallMove) {
                    //向上移动过一点，放下后回到折叠状态
                    animateCollapse();
                } else {
                    //其余情况，放下后展开
                     animateExpand();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                state = STATE_DRAGGING;
                onDragMove();
                float dTouch = eventY - touchStartY;
                touchStartY = eventY;
                // Each move applies only the finger's change since the last event, so the panel
                // follows the finger incrementally.
                float newTranslateY = getTranslationY() + dTouch;

                // A step that would put the translation at 0 or less is dropped, leaving the panel
                // at its last positive offset.
                if (newTranslateY > 0) {
                    setTranslationY(newTranslateY);
                }
                break;
        }
        return true;
    }

    private void animateCollapse(){
        // The state changes and the listener is notified only after the animation finishes, not
        // when it starts.
        ViewCompat.animate(this).translationY(getCollapsedHeight()).setDuration(100L).withEndAction(new Runnable() {
            @Override
            public void run() {
                state = STATE_COLLAPSED;
                notifyCollapsed();
            }
        }).start();
    }

    private void animateExpand(){
        ViewCompat.animate(this).translationY(0f).setDuration(100L).setInterpolator(new DecelerateInterpolator(1.5f)).
                withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        state = STATE_EXPANDED;
                        notifyExpanded();
                    }
                }).start();
    }

    /**
     * Empty by default; subclasses override these hooks to react when a drag starts or moves.
     */
    protected void onDragStart(){

    }

    protected void onDragMove(){

    }

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false lets the framework skip an offscreen buffer when this view is drawn with
        // alpha.
        return false;
    }

    public interface OnSlideStateChangeListener{
        public void onStateChanged(int state);
    }
}
