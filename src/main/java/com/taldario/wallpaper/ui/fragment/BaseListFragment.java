/*
 * Builds a pull-to-refresh list page. Once the view exists, it finds the PullRecyclerLayout with
 * id page_content, configures it from the abstract hooks and installs the adapter; loadData then
 * asks that layout for its cached data. BaseFragment calls loadData only from onResume or a
 * visibility change, both after onViewCreated has finished, so pullLayout is assigned by then.
 */
package com.taldario.wallpaper.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taldario.wallpaper.module.net.request.Parser;
import com.taldario.wallpaper.ui.R2;
import com.taldario.wallpaper.ui.adapter.BaseFooterAdapter;
import com.taldario.wallpaper.ui.widget.MoreRecyclerView;
import com.taldario.wallpaper.ui.widget.PullRecyclerLayout;

import java.util.List;

public abstract class BaseListFragment<T extends List> extends BaseFragment {
    protected MoreRecyclerView recyclerView;
    protected PullRecyclerLayout<T> pullLayout;
    protected String pageName = "";
    protected int pageType = -1;
    protected boolean refreshable = true;
    protected BaseFooterAdapter.OnItemClickListener itemClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        childFragmentManager = getChildFragmentManager();
        this.context = getActivity();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The subclass's layout must contain a PullRecyclerLayout with this id, and the
        // RecyclerView is taken from it.
        pullLayout = (PullRecyclerLayout<T>) view.findViewById(R2.Id.page_content);
        pullLayout.setRefreshEnabled(refreshable);
        recyclerView = pullLayout.getRecyclerView();
        setupList();
    }

    protected void setupList() {
        // createAdapter runs after recyclerView is assigned above, so a subclass can pass that
        // field to its adapter.
        recyclerView.setLayoutManager(createLayoutManager());
        pullLayout.setPageType(getPageType());
        pullLayout.setNetDataParser(createDataParser());
        pullLayout.setUrl(getUrl());
        pullLayout.setRequestParams(getRequestParams());
        pullLayout.setHttpMethod(getHttpMethod());
        pullLayout.setAdapter(createAdapter());
        getHeaderView();

        // A listener handed in before the view existed was stored in itemClickListener and is
        // applied here, once the adapter is in place.
        if (itemClickListener != null) {
            pullLayout.getAdapter().setItemClickListener(itemClickListener);
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        pullLayout.loadCachedData();
    }

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    protected abstract int getPageType();

    protected abstract Parser<T> createDataParser();

    protected abstract String getUrl();

    protected abstract String getRequestParams();

    public int getHttpMethod() {
        return 17;
    }

    protected abstract BaseFooterAdapter<T> createAdapter();

    public View getHeaderView(){
        return null;
    }
}
