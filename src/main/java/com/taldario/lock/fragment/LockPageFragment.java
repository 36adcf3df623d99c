/*
 * Wraps a NoneLockView as a card page and forwards visibility changes and release to that view.
 */
package com.taldario.lock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taldario.battery.BaseCardFragment;
import com.taldario.lock.fview.lock.NoneLockView;

/**
 * Card page showing a NoneLockView. The view exists only after onCreateView, so getContentView
 * returns null before that.
 */
public class LockPageFragment extends BaseCardFragment {
    private NoneLockView view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Each call builds a new view and replaces the field, so getContentView and later
        // callbacks act on the newest one.
        view = new NoneLockView(getActivity());
        return view;
    }

    @Override
    public View getContentView() {
        return view;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (view != null) {
            view.setViewVisibleHint(visible);
        }
    }

    @Override
    public void release() {
        // The field still holds the view after onDestroy; a release before onCreateView does
        // nothing.
        if (view != null) {
            view.onDestroy();
        }
    }
}
