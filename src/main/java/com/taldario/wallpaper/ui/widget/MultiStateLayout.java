/*
 * Switches a FrameLayout between content, loading, error, empty and retry presentations by
 * toggling the visibility of the content and of one inflated status view. Each show method records
 * a state code and calls updateState. updateState does nothing until content is ready, either
 * because inflation finished or because setContentView added a view. initStateViews inserts the
 * status view as child 0, so XML content children are then looked up from index 1. Subclasses get
 * the status view's error/empty container through onStatusViewCreated.
 */
package com.taldario.wallpaper.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taldario.common.widget.LoadingShadeCircleView;
import com.taldario.wallpaper.ui.R;

/**
 * 多状态布局，包括显示正常，空布局
 */
public class MultiStateLayout extends FrameLayout {

    /**
     * When contentView is null, the first childCount children after the status view are shown and
     * hidden as the content instead.
     */
    protected View contentView;
    /**
     * Null until initStateViews inflates it; it is then child 0 and starts GONE.
     */
    protected View statusView;
    /**
     * Extra padding for the status view, read once inside initStateViews, so it must be set before
     * that call.
     */
    protected int topOffset;
    protected int bottomOffset;

    /**
     * Codes matched by the switch in updateState; setState accepts any int, and an unknown code
     * makes updateState a no-op.
     */
    final int stateNormal = 0;
    final int stateLoading = 1;
    final int stateError = 2;
    final int stateEmpty = 3;
    final int stateRetry = 4;

    private int state = stateNormal;
    /**
     * Number of XML-declared content children; computed in onFinishInflate only when no
     * contentView has been set.
     */
    private int childCount;
    /**
     * Until true, show calls only record the state; the first updateState after content exists
     * applies it.
     */
    private boolean contentReady;
    private LoadingShadeCircleView loadingView;
    private RelativeLayout loadingContainer;
    private LinearLayout errorEmptyContainer;

    public MultiStateLayout(Context context) {
        super(context);
    }

    public MultiStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiStateLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentReady = true;
        if (contentView == null) {
            // Leaves out the status view if initStateViews ran before inflation finished: 3
            // children plus a status view gives childCount 2.
            childCount = statusView == null ? getChildCount() : getChildCount() - 1;
        }
        updateState();
    }


    public void setContentView(View view) {
        contentView = view;
        // Added after the existing children, so the content stays above index 0 where the status
        // view goes.
        addView(contentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentReady = true;
        updateState();
    }

    public void initStateViews() {
        // Inflated without a parent; the match-parent layout params are supplied when it is added
        // below.
        statusView = LayoutInflater.from(getContext()).inflate(R.layout.widget_error_empty_loading_view, null);
        if (topOffset > 0 || bottomOffset > 0) {
            // Offsets add to the layout's own padding, so 8 px top padding with topOffset 40
            // becomes 48; horizontal padding is forced to 0.
            statusView.setPadding(
                    0,
                    statusView.getPaddingTop() + topOffset,
                    0,
                    statusView.getPaddingBottom() + bottomOffset);
        }
        errorEmptyContainer = (LinearLayout) statusView.findViewById(R.id.relative_error_empty);
        loadingContainer = (RelativeLayout) statusView.findViewById(R.id.relative_loading);
        // The inflated layout must contain all three ids; without view_loading the next line
        // throws NullPointerException.
        loadingView = (LoadingShadeCircleView) statusView.findViewById(R.id.view_loading);
        loadingView.setBgLineColor(Color.parseColor("#64aaaaaa"));
        // Inserting at index 0 shifts XML content children to indexes 1 through childCount.
        addView(statusView, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        statusView.setVisibility(GONE);
        // Subclasses hook in here, after the container references are found.
        onStatusViewCreated(errorEmptyContainer);
    }

    public void updateState() {
        if (!contentReady) {
            return;
        }
        switch (state) {
            case stateNormal:
                hideLoadingState();
                hideEmptyState();
                showContentViews();
                break;
            // Loading does not change the content views' visibility.
            case stateLoading:
                showLoadingState();
                hideEmptyState();
                break;
            // Error hides the content and shows the loading spinner; PullRecyclerLayout uses it
            // while a retry is pending.
            case stateError:
                hideContentViews();
                hideEmptyState();
                showLoadingState();
                break;
            case stateEmpty:
                hideLoadingState();
                hideContentViews();
                showEmptyState();
                break;
            // Retry renders the same way as empty.
            case stateRetry:
                hideLoadingState();
                hideContentViews();
                showEmptyState();
                break;
            default:
                break;
        }
    }

    public void showError() {
        state = stateError;
        updateState();
    }

    public void showLoading() {
        state = stateLoading;
        updateState();
    }

    public void showNormal() {
        state = stateNormal;
        updateState();
    }

    public void showEmpty() {
        state = stateEmpty;
        updateState();
    }

    public void showNetworkError() {
        state = stateRetry;
        updateState();
    }

    public View getContentView() {
        return contentView;
    }

    private void showContentViews() {
        if (contentView != null) {
            contentView.setVisibility(VISIBLE);
        } else {
            if (childCount != 0) {
                for (int i = 0; i < childCount; i++) {
                    // Skips index 0 when a status view exists, matching the insertion done in
                    // initStateViews.
                    View child = getChildAt(statusView == null ? i : i + 1);
                    child.setVisibility(VISIBLE);
                }
            }
        }
    }

    private void hideContentViews() {
        if (contentView != null) {
            contentView.setVisibility(GONE);
        } else {
            if (childCount != 0) {
                for (int i = 0; i < childCount; i++) {
                    View child = getChildAt(statusView == null ? i : i + 1);
                    child.setVisibility(GONE);

                }
            }
        }
    }

    /**
     * Public and usable without changing the recorded state: it shows the status view, hides the
     * error/empty container and starts the spinner.
     */
    public void showLoadingState() {
        if (statusView != null) {
            statusView.setVisibility(VISIBLE);
        }
        if (errorEmptyContainer != null) {
            errorEmptyContainer.setVisibility(GONE);
        }
        if (loadingContainer != null && loadingView != null) {
            loadingContainer.setVisibility(VISIBLE);
            loadingView.startLoading();
        }

    }

    private void hideLoadingState() {
        // Stops the spinner before hiding its container; the status view itself stays as it was.
        if (loadingContainer != null && loadingView != null) {
            loadingView.stopLoading();
            loadingContainer.setVisibility(GONE);
        }

    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Nothing beyond the superclass state is saved, so the state code is not restored on
        // recreation.
        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);

    }

    private void showEmptyState() {
        if (statusView != null) {
            statusView.setVisibility(VISIBLE);
        }
        if (errorEmptyContainer != null) {
            errorEmptyContainer.setVisibility(VISIBLE);
        }
        if (loadingContainer != null) {
            loadingContainer.setVisibility(GONE);
        }
    }

    private void hideEmptyState() {
        if (errorEmptyContainer != null) {
            errorEmptyContainer.setVisibility(GONE);
        }
    }

    public int getState() {
        return this.state;
    }

    /**
     * Only records the code; updateState must follow for it to take effect.
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * 交给子类实现，可以获取statusView布局文件中的控件引用并做相应的事情
     *
     * @param contentView statusView中的错误/空布局容器
     */
    protected void onStatusViewCreated(ViewGroup contentView) {

    }
}
