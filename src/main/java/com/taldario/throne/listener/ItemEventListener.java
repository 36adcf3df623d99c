/*
 * Callback for a row's holder being selected or for one of its views being clicked.
 */
package com.taldario.throne.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface ItemEventListener {
    void onViewHolderSelected(RecyclerView.ViewHolder holder);

    void onViewClicked(View view);
}
