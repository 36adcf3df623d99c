package com.taldario.throne.listener;

import android.support.v7.widget.RecyclerView;

import com.taldario.throne.adapter.ItemMoveListener;

/**
 * Drag-only reordering that forwards each move to mover by adapter position.
 */
public class ItemDragCallback extends android.support.v7.widget.a.a_2.a_3 {
    private ItemMoveListener mover;

    public ItemDragCallback(ItemMoveListener mover) {
        this.mover = mover;
    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public int a(RecyclerView recyclerView, RecyclerView.u viewHolder) {
        // drag flags 3 (up | down), no swipe
        int dragFlag = 3;
        // With swipe flags at 0, the empty handler below is not expected to act.
        return b(dragFlag, 0);
    }

    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.u viewHolder, RecyclerView.u target) {
        // position 0 is not used as a drop target
        if (target.e() != 0) {
            // Source position comes first, then target; target is never 0 here.
            mover.onItemMove(viewHolder.e(), target.e());
        }
        return true;
    }

    @Override
    public void a(RecyclerView.u viewHolder, int direction) {

    }

}
