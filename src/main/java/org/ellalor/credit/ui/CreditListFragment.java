/*
 * Provides the shared list screen. onViewCreated reads the login state, finds the
 * PullRecyclerLayout by id, takes its RecyclerView and passes in everything subclasses supply:
 * layout manager, response parser, URL, params, HTTP method, interceptors, paging and cache-first
 * flags, and adapter. loadData calls the layout's reload after the base bookkeeping. refresh calls
 * the layout's refresh and shows the refreshing indicator only when asked; refreshSilently is
 * refresh without the indicator.
 */
package org.ellalor.credit.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.credit.sdk.res.CreditRes;

import org.ellalor.account.core.utils.AccountUtils;
import org.ellalor.account.net.api.Interceptor;
import org.ellalor.account.net.api.ResultConverter;
import org.ellalor.credit.adapter.LoadMoreAdapter;
import org.ellalor.credit.widget.LoadMoreRecyclerView;
import org.ellalor.credit.widget.PullRecyclerLayout;

/**
 * UI基类
 */
public abstract class CreditListFragment<T> extends CreditBaseFragment {
    /**
     * Captured once in onViewCreated; subclasses re-read it before loads.
     */
    protected boolean isLoggedIn;

    protected LoadMoreRecyclerView recyclerView;
    protected PullRecyclerLayout<T> layout;
    protected String url = "";
    protected int pageType = -1;
    /**
     * Read only in onViewCreated, so it must be set before the view is created.
     */
    protected boolean pullEnabled = true;

    @Override
    public void loadData() {
        super.loadData();
        layout.reload();
    }

    public void refresh(boolean hasProgress) {
        // Calls before the view exists are ignored; loadData has no such check.
        if (layout == null) {
            return;
        }
        if (hasProgress) {
            layout.showRefreshing();
        }
        layout.refresh();
    }

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    protected abstract ResultConverter<T> createDataParser();

    protected abstract String getUrl();

    protected abstract String getRequestParams();

    protected abstract LoadMoreAdapter<T> createAdapter();

    public boolean isLoadMoreEnabled() {
        return false;
    }

    public boolean isShowHeader() {
        return false;
    }

    public Interceptor[] getNetStrategies() {
        return null;
    }

    public int getHttpMethod() {
        return 17;
    }

    /**
     * The request settings go in before the adapter. createAdapter runs last, after recyclerView
     * has its layout manager, because subclass adapters take recyclerView in their constructors.
     */
    protected void setupList() {
        recyclerView.setLayoutManager(createLayoutManager());
        layout.setNetDataParser(createDataParser());
        layout.setUrl(getUrl());
        layout.setRequestParams(getRequestParams());
        layout.setHttpMethod(getHttpMethod());
        layout.setNetStrategy(getNetStrategies());
        layout.setPaging(isLoadMoreEnabled());
        layout.setCacheFirst(isShowHeader());
        layout.setAdapter(createAdapter());
    }

    /**
     * 刷新列表，不展现进度
     */
    public void refreshSilently() {
        refresh(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        childFragmentManager = getChildFragmentManager();
        context = getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read before setupList so that subclass hooks and subclass onViewCreated code see the
        // current state.
        isLoggedIn = AccountUtils.isLoggedIn(context);

        layout = (PullRecyclerLayout<T>) view.findViewById(CreditRes.IdRes.credit_page_layout);
        layout.setPullEnabled(pullEnabled);
        recyclerView = layout.getRecyclerView();

        setupList();
    }

}
