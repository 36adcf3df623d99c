package com.taldario.common.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * GridLayoutManager with the same guard as LinearLayoutManagerWrapper against an adapter changed
 * without notification.
 */
public class BugFixedGridLayoutManager extends GridLayoutManager {
    public BugFixedGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // inconsistency between the adapter and the recycler; skipped
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
