package com.taldario.throne.adapter;

/**
 * listener to listen the move event
 */
public interface ItemMoveListener {

    /**
     * Called when moved a item to a position
     * @param fromPosition the old position
     * @param toPosition the position to move to
     */
    void onItemMove(int fromPosition, int toPosition);
}
