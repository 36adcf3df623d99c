/*
 * Extends RecyclerView with paging and empty-state switching driven by its adapter. A scroll
 * listener installed at construction calls loadMore once the user scrolls down and the last item
 * is visible. An AdapterDataObserver that setAdapter moves onto each new adapter calls updateState
 * after any data change, switching the attached MultiStateLayout between its empty and content
 * views. Both paths stay idle until setAdapter receives a LoadMoreAdapter, and updateState also
 * needs setMultiStateLayout to have been called.
 */
package org.ellalor.credit.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import org.ellalor.credit.adapter.LoadMoreAdapter;

public class LoadMoreRecyclerView extends RecyclerView {
    /**
     * Set only when setAdapter gets a LoadMoreAdapter; null disables both loading more and state
     * updates.
     */
    private LoadMoreAdapter loadMoreAdapter;
    /**
     * Given through setMultiStateLayout; when it is a PullRecyclerLayout it also serves as the
     * refresh layout.
     */
    private MultiStateLayout multiStateLayout;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addLoadMoreListener();
    }

    private void addLoadMoreListener() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (loadMoreAdapter != null && loadMoreAdapter.canLoadMore()) {
                    // Cast without a check, so the layout manager must be a LinearLayoutManager or
                    // a subclass of it.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
                    // Only downward scrolls count, so scrolling up near the end does not trigger a
                    // load.
                    if (dy > 0 && loadMoreAdapter.canLoadMore() && layoutManager != null) {
                        // With 20 items, seeing position 19 triggers loadMore; while the end stays
                        // visible, canLoadMore is the only guard against further calls on later
                        // scroll events.
                        if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
                            loadMoreAdapter.loadMore();
                        }
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Returns quietly unless both a layout and a LoadMoreAdapter are present, then shows empty for
     * a zero data count and content otherwise.
     */
    public void updateState() {
        if (multiStateLayout == null || loadMoreAdapter == null) {
            return;
        }
        if (loadMoreAdapter.getDataCount() == 0) {
            multiStateLayout.showEmpty();
        } else {
            multiStateLayout.showContent();
        }
    }

    /**
     * Returns null when no layout is set or the layout is not a PullRecyclerLayout.
     */
    public PullRecyclerLayout getRefreshLayout() {
        if (multiStateLayout != null && multiStateLayout instanceof PullRecyclerLayout) {
            return (PullRecyclerLayout) multiStateLayout;
        }
        return null;
    }

    void setMultiStateLayout(MultiStateLayout multiStateLayout) {
        this.multiStateLayout = multiStateLayout;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer is removed from the replaced adapter so that its changes no longer toggle
        // this view's state.
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        // Any other adapter, including null, clears the field and so turns paging off.
        if (adapter instanceof LoadMoreAdapter) {
            loadMoreAdapter = (LoadMoreAdapter) adapter;
        } else {
            loadMoreAdapter = null;
        }
    }

    /**
     * Every change kind, including moves and in-place changes, re-checks the state, since any of
     * them may follow a change in the data count.
     */
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateState();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            updateState();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            updateState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateState();
        }
    };

}
