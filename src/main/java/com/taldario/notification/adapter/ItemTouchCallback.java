package com.taldario.notification.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * Turns drag and swipe gestures into calls on the ItemMoveRemoveCallback.
 */
public class ItemTouchCallback extends android.support.v7.widget.a.a_2.a_3 {

    private final ItemMoveRemoveCallback adapter;

    public ItemTouchCallback(ItemMoveRemoveCallback adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean a() {
        return true;
    }

    @Override
    public boolean b() {
        return true;
    }

    @Override
    public int a(RecyclerView recyclerView, RecyclerView.u viewHolder) {
        // drag: up | down, swipe: start | end
        final int dragFlags = 3;
        // 3 combines the bits 1 and 2, and 48 combines the bits 16 and 32.
        final int swipeFlags = 48;
        return b(dragFlags, swipeFlags);
    }

    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.u source, RecyclerView.u target) {
        // Positions are passed on unchanged; the adapter handles any header offset.
        adapter.onItemMoved(source.e(), target.e());
        return true;
    }

    @Override
    public void a(RecyclerView.u viewHolder, int direction) {
        adapter.onItemRemoved(viewHolder.e());
    }

}
