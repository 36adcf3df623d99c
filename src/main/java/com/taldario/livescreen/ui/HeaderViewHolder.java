/*
 * Wraps the header view supplied to the adapter; nothing is bound to it.
 */
package com.taldario.livescreen.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * header view holder
 */

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    public HeaderViewHolder(View itemView) {
        super(itemView);
    }
}
