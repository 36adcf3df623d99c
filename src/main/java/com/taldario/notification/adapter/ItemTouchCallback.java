/*
 * Connects ItemTouchHelper gestures to an ItemMoveRemoveCallback. A long press starts a vertical
 * drag, and each step of it is reported as a move. A horizontal swipe is reported as a removal.
 * Every row may be dragged and swiped; the callback decides what to refuse.
 */
package com.taldario.notification.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemTouchCallback extends ItemTouchHelper.Callback {

    private final ItemMoveRemoveCallback adapter;

    public ItemTouchCallback(ItemMoveRemoveCallback adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // drag: up | down, swipe: start | end
        final int dragFlags = 3;
        final int swipeFlags = 48;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning true makes ItemTouchHelper treat the source as now at the target position and
        // keep dragging from there.
        adapter.onItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The callback must remove or redraw the row, or the swiped view is left off-screen.
        adapter.onItemRemoved(viewHolder.getAdapterPosition());
    }

}
