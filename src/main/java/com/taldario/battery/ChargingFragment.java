/*
 * Pager card that hosts a ChargingView built with the mode field. It hands the new view to an
 * optional callback and forwards visibility hints; release detaches the view and drops the
 * callback.
 */
package com.taldario.battery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taldario.battery.fview.ChargingView;

public class ChargingFragment extends BaseCardFragment {
    /**
     * Read only in onCreateView, so it must be set before the view is created.
     */
    public int mode;
    private ChargingView chargingView;
    private ChargingViewCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        chargingView = new ChargingView(getContext(), mode);
        // A callback set after view creation never receives this view.
        if (callback != null) {
            callback.onViewCreated(chargingView);
        }
        return chargingView;
    }

    @Override
    public View getContentView() {
        return chargingView;
    }

    @Override
    public void onVisibilityChanged(boolean val) {
        if (chargingView != null) {
            chargingView.setViewVisibleHint(val);
        }
    }

    @Override
    public void release() {
        if (chargingView != null) {
            chargingView.onDetach();
        }
        if (callback != null) {
            callback = null;
        }
    }

    public void setCallback(ChargingViewCallback cb) {
        callback = cb;
    }

    public interface ChargingViewCallback {
        void onViewCreated(ChargingView view);
    }
}
