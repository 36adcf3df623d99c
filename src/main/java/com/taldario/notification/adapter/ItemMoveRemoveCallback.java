/*
 * Receives row moves and removals reported by ItemTouchCallback.
 */
package com.taldario.notification.adapter;

public interface ItemMoveRemoveCallback {
    void onItemMoved(int fromPosition, int toPosition);

    void onItemRemoved(int position);
}
