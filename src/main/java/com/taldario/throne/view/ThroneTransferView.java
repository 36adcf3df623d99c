/*
 * Hosts a frame container that shows either a top view or, after ThroneManager reports a tap, the
 * tapped view in its place. initViews builds the top view and registers this object as the
 * manager's tap listener and as an EventBus subscriber, and onDestroy undoes both. Back presses,
 * bus events and hiding the view all restore the top view. Visibility hints are applied one second
 * late on a main-thread handler, and only the most recent one runs. While a child is shown or the
 * top view is expanded, the parent is told not to intercept touches.
 */
package com.taldario.throne.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.common.util.NavigationBarUtil;
import com.taldario.common.widget.BaseSuperView;
import com.taldario.throne.ResourceIds;
import com.taldario.throne.listener.ThroneCallback;
import com.taldario.throne.listener.ViewTapListener;
import com.taldario.throne.manager.ThroneManager;
import com.taldario.throne.setup.ThroneReporter;

/**
 * 桌面搜索各种tab中间跳转
 */
public class ThroneTransferView extends BaseSuperView implements ViewTapListener {
    /**
     * Holds one view at a time, either topView or the tapped view, because every swap calls
     * removeAllViews before addView.
     */
    private FrameLayout container;
    private ThroneTopView topView;
    /**
     * The last tapped view, kept after swapping back so it can be sent a hidden hint and be
     * destroyed with this view.
     */
    private BaseSuperView childView;
    /**
     * Runs the delayed visibility work; its queue is cleared on every hint change and on destroy.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True while a tapped view replaces topView; dispatchTouchEvent reads it.
     */
    private boolean childActive;
    /**
     * Set when a delayed show runs and passed to ThroneReporter on the next delayed hide; it stays
     * 0 if no show has run yet.
     */
    private long lastShownTime;

    public ThroneTransferView(Context context) {
        super(context);
    }

    public ThroneTransferView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThroneTransferView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * topView exists only after initViews, so a callback set earlier is dropped.
     */
    public void setSearchViewPagerCallback(ThroneCallback callback) {
        if (topView != null) topView.setCallback(callback);
    }

    public void hideTopView() {
        if (topView != null) {
            topView.setSearchMode(false);
        }
    }

    /**
     * Returns false before initViews has created topView.
     */
    public boolean isTopVisible() {
        if (topView != null) {
            return topView.isSearchShowing();
        } else {
            return false;
        }
    }

    @Override
    protected int getLayoutResID() {
        return ResourceIds.LayoutIds.layout_throne_transfer;
    }

    @Override
    protected void initViews() {
        // Sizes the spacer to the navigation bar height before the container and top view are set
        // up below it.
        View top = findViewById(ResourceIds.ViewIds.throne_top_space);
        top.getLayoutParams().height = NavigationBarUtil.getNavigationBarHeight(getContext());
        container = (FrameLayout) findViewById(ResourceIds.ViewIds.fl_container);
        topView = new ThroneTopView(getContext());
        container.addView(topView);
        // topView is created before this registration, so taps and bus events that arrive
        // afterwards find it present.
        ThroneManager.getInstance().setViewTapListener(this);
        EventBus.getDefault().register(this, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending delayed hints are cancelled first, so none runs against views that are being
        // torn down.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        ThroneManager.getInstance().release();
        topView.onLockerShown();
        if (childView != null) {
            childView.onDestroy();
        }
    }

    @Override
    public void setViewVisibleHint(final boolean visible) {
        super.setViewVisibleHint(visible);
        // Drops any earlier pending hint, so of several calls within 1000 ms only the last takes
        // effect; for example, show followed by hide half a second later runs only the hide.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (visible) {
                    topView.setViewVisibleHint(true);
                    lastShownTime = System.currentTimeMillis();
                } else {
                    try {
                        if (topView != null && container != null) {
                            // On hide, a shown child is swapped back out and hidden, while topView
                            // is put back without a visible hint; if topView was already in front
                            // it simply gets the hidden hint.
                            if (container.getChildAt(0) != topView) {
                                container.removeAllViews();
                                container.addView(topView);
                                childActive = false;
                                if (childView != null) {
                                    childView.setViewVisibleHint(false);
                                }
                            } else {
                                topView.setViewVisibleHint(false);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reported on every hide that runs, whichever branch was taken.
                    ThroneReporter.reportBoxShow(getContext(), lastShownTime);
                }
            }
        }, 1000);
    }

    /**
     * Called for each event this subscriber receives: 851 and 852 refresh the top view's hot
     * words, 854 and 855 hide and show this whole view, 856 acts like a back press, and any other
     * type is ignored.
     */
    public void onEventMainThread(BusEvent event) {
        switch (event.type) {
            case 851:
            case 852:
                if (topView != null) {
                    topView.refreshHotWordItem();
                }
                break;
            case 854:
                setVisibility(INVISIBLE);
                break;
            case 855:
                setVisibility(VISIBLE);
                break;
            case 856:
                handleBack();
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The choice is made on every event before dispatch, so the parent stops intercepting
        // gestures while a child or an expanded top view is in front.
        if (childActive || topView.isExpanded()) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true when the back press was used, either to swap from a child back to topView or to
     * collapse an expanded topView, and false so the caller can handle it otherwise.
     */
    public boolean handleBack() {
        if (container.getChildAt(0) != topView) {
            container.removeAllViews();
            container.addView(topView);
            childActive = false;
            if (childView != null) {
                childView.setViewVisibleHint(false);
            }
            if (topView != null) {
                topView.setViewVisibleHint(true);
            }
            return true;
        } else if (topView.isExpanded()) {
            ThroneReporter.reportOperation("throne_click_key_back");
            topView.onItemCollapse(null);
            return true;
        }
        return false;
    }

    /**
     * Called by ThroneManager; the view must be a BaseSuperView, and a failed cast or any other
     * exception is only printed.
     */
    @Override
    public void onViewTapped(View view) {
        if (view != null) {
            try {
                childActive = true;
                container.removeAllViews();
                container.addView(view);
                childView = (BaseSuperView) view;
                ((BaseSuperView) view).setViewVisibleHint(true);
                if (topView != null) {
                    topView.setViewVisibleHint(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
