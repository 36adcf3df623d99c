/*
 * Runs loadData at most once per created view, at whichever comes first after onViewCreated:
 * onResume or setUserVisibleHint(true). needsLoad is set in onViewCreated, cleared once loadData
 * has run, and reset in onCreate. A visibility hint that arrives before the view exists therefore
 * does nothing, and the load waits for onResume.
 */
package com.taldario.wallpaper.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

public abstract class BaseFragment extends Fragment {
    protected boolean needsLoad;
    protected Context context;
    protected FragmentManager childFragmentManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        childFragmentManager = getChildFragmentManager();
        needsLoad = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        needsLoad = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsLoad) {
            loadData();
            needsLoad = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && needsLoad) {
            loadData();
            needsLoad = false;
        }
    }

    public void loadData() {
    }
}
