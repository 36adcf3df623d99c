/*
 * Pager card that hosts a ThroneTransferView. isTransferReady reports the view's handleBack
 * result, and visibility hints and release are passed to the view.
 */
package com.taldario.battery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taldario.throne.view.ThroneTransferView;

public class ThroneTransferFragment extends BaseCardFragment {

    private ThroneTransferView throneView;

    public boolean isTransferReady() {
        // Before onCreateView runs there is no view, so the result is false.
        if (throneView != null) {
            return throneView.handleBack();
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        throneView = new ThroneTransferView(getContext());
        return throneView;
    }

    @Override
    public void onVisibilityChanged(boolean val) {
        if (throneView != null) {
            throneView.setViewVisibleHint(val);
        }
    }

    @Override
    public void release() {
        if (throneView != null) {
            throneView.onDestroy();
        }
    }
}
