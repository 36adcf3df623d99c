/*
 * Defers a subclass's first data load until its view exists and it is visible. onResume and
 * setUserVisibleHint each call loadData only when the visibility hint is true and isViewCreated is
 * set, then clear the flag, so each created view triggers at most one load from these paths.
 * onViewCreated arms the flag and onCreate resets it. createFragment maps a type code to a
 * concrete fragment that carries the given arguments.
 */
package org.ellalor.credit.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

public abstract class CreditBaseFragment extends Fragment {
    protected Context context;
    protected FragmentManager childFragmentManager;
    // true once the view exists and the first load is still pending
    protected boolean isViewCreated;
    protected boolean isDataLoaded;

    /**
     * The base version only records that a load ran; subclasses override it to fetch, and their
     * refreshSilently checks this flag.
     */
    public void loadData() {
        isDataLoaded = true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        childFragmentManager = getChildFragmentManager();

        isViewCreated = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && isViewCreated) {
            loadData();
            isViewCreated = false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        isViewCreated = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && isViewCreated) {
            loadData();
            isViewCreated = false;
        }
    }

    /**
     * Types 1, 2 and 3 give the task, goods and history fragments; any other code returns null, so
     * callers must check.
     */
    public static CreditBaseFragment createFragment(int type, Bundle bundle) {
        switch (type) {
            case 1:
                return withArguments(new CreditTaskFragment(), bundle);
            case 2:
                return withArguments(new CreditGoodsFragment(), bundle);
            case 3:
                return withArguments(new CreditHistoryFragment(), bundle);
            default:
                return null;
        }
    }

    private static CreditBaseFragment withArguments(CreditBaseFragment fragment, Bundle bundle) {
        fragment.setArguments(bundle);
        return fragment;
    }
}
