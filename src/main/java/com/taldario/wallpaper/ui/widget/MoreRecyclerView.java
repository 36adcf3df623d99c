/*
 * Asks a footer adapter to load more when the user scrolls down to the last item, and mirrors that
 * adapter's data count into an attached MultiStateLayout. setAdapter moves a data observer onto
 * whichever adapter is set. Every change notification then runs updateEmptyState, which picks the
 * empty state or the normal state. The layout link comes from the package-private
 * setMultiStateLayout, which PullRecyclerLayout calls on the list it creates.
 */
package com.taldario.wallpaper.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.taldario.common.widget.LinearLayoutManagerWrapper;
import com.taldario.wallpaper.ui.adapter.BaseFooterAdapter;

/**
 * 描述：更多页面列表列表
 */

public class MoreRecyclerView extends RecyclerView {

    /**
     * Drives both load-more and the empty check; it is assigned only when setAdapter receives a
     * BaseFooterAdapter.
     */
    private BaseFooterAdapter adapter;
    /**
     * Null until setMultiStateLayout is called; while null, updateEmptyState does nothing.
     */
    private MultiStateLayout multiStateLayout;

    private boolean hasMoreData = true;
    private boolean isLoading = true;

    public MoreRecyclerView(Context context) {
        this(context, null);
    }

    public MoreRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener();
    }

    private void initScrollListener() {
        addOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Without a footer adapter, or while it refuses more, scrolling only reaches the
                // default handler.
                if (adapter == null || !adapter.canLoadMore()) {
                    super.onScrolled(recyclerView, dx, dy);
                    return;
                }
                // The layout manager must be a LinearLayoutManagerWrapper once a load-more capable
                // adapter is set; any other type throws ClassCastException here.
                LinearLayoutManagerWrapper manager = (LinearLayoutManagerWrapper) getLayoutManager();
                // 向下滑动到最后一项时加载更多
                if (dy > 0 && adapter.canLoadMore() && manager != null && manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
                    // Reached only on a downward scroll at the last index. With 20 items, a last
                    // visible position of 19 calls loadMore and 18 does not.
                    adapter.loadMore();
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void setAdapter(Adapter newAdapter) {
        Adapter oldAdapter = getAdapter();
        // The observer is moved from the old adapter to the new one, so a replaced adapter's
        // changes stop updating the empty state.
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(newAdapter);
        if (newAdapter != null) {
            newAdapter.registerAdapterDataObserver(dataObserver);
        }

        if (newAdapter instanceof BaseFooterAdapter) {
            this.adapter = (BaseFooterAdapter) newAdapter;
        }
    }

    /**
     * Every kind of change notification, from a full onChanged to a single moved range,
     * re-evaluates the empty state.
     */
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            updateEmptyState();
        }
    };

    /**
     * Judged by the adapter's getDataCount rather than RecyclerView's item count; zero shows the
     * empty state and anything else the normal one.
     */
    public void updateEmptyState() {
        if (multiStateLayout != null && adapter != null) {
            if (adapter.getDataCount() == 0) {
                multiStateLayout.showEmpty();
            } else {
                multiStateLayout.showNormal();
            }
        }
    }


    /**
     * Returns the attached state layout only when it is a PullRecyclerLayout, otherwise null.
     */
    public PullRecyclerLayout getRefreshLayout() {
        if (multiStateLayout != null && multiStateLayout instanceof PullRecyclerLayout) {
            return (PullRecyclerLayout) multiStateLayout;
        } else {
            return null;
        }
    }

    void setMultiStateLayout(MultiStateLayout multiStateLayout) {
        this.multiStateLayout = multiStateLayout;
    }

}
