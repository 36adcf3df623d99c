/*
 * ItemTouchHelper callback that allows drag-only vertical reordering of RecyclerView rows and
 * forwards each move to an ItemMoveListener. Long-press dragging is off, so a drag has to be
 * started explicitly through the ItemTouchHelper.
 */
package com.taldario.throne.listener;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.taldario.throne.adapter.ItemMoveListener;

public class ItemDragCallback extends ItemTouchHelper.Callback {
    private ItemMoveListener mover;

    public ItemDragCallback(ItemMoveListener mover) {
        this.mover = mover;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // drag flags 3 (up | down), no swipe
        int dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlag, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // position 0 is not used as a drop target
        if (target.getAdapterPosition() != 0) {
            mover.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
        // Returning true even when the move was skipped tells ItemTouchHelper that the move
        // happened, so it goes on to call onMoved.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

}
