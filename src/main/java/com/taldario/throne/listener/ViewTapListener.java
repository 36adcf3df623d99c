/*
 * Single-method callback that receives the view that was tapped.
 */
package com.taldario.throne.listener;

import android.view.View;

public interface ViewTapListener {
    void onViewTapped(View view);
}
