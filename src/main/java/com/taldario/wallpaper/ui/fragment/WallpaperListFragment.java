/*
 * A concrete wallpaper list page that inflates the pull-to-refresh layout and requests the search
 * URL with GET, using page parameters for start index 1 and 10 items. Results are shown through
 * WallpaperListAdapter in a vertical linear list. Item-click and scroll listeners can be set
 * before or after the view exists. The click listener goes straight to the adapter when the layout
 * is ready and is otherwise stored for BaseListFragment.setupList, while the scroll listener is
 * attached only in onViewCreated.
 */
package com.taldario.wallpaper.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taldario.common.widget.LinearLayoutManagerWrapper;
import com.taldario.wallpaper.module.components.api.UrlHelper;
import com.taldario.wallpaper.module.components.api.WallpaperListParser;
import com.taldario.wallpaper.module.net.HttpClient;
import com.taldario.wallpaper.module.net.request.Parser;
import com.taldario.wallpaper.module.stats.EventLogger;
import com.taldario.wallpaper.ui.R2;
import com.taldario.wallpaper.ui.adapter.BaseFooterAdapter;
import com.taldario.wallpaper.ui.adapter.WallpaperListAdapter;

public class WallpaperListFragment extends BaseListFragment {
    private RecyclerView.OnScrollListener scrollListener ;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R2.Layout.widget_pull_recycler_layout, container, false);
        // Logs an event each time the view is created.
        EventLogger.log(2001);
        return rootView ;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (scrollListener != null && recyclerView != null){
            // Removing it first keeps the listener from being registered twice if it was already
            // added to this RecyclerView.
            recyclerView.removeOnScrollListener(this.scrollListener);
            recyclerView.addOnScrollListener(this.scrollListener);
        }
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // 1 为垂直方向
        return new LinearLayoutManagerWrapper(context, RecyclerView.VERTICAL, false);
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    protected Parser createDataParser() {
        return new WallpaperListParser();
    }

    @Override
    protected String getUrl() {
        return UrlHelper.SearchUrlBuilder.buildSearchUrl(getContext().getApplicationContext());
    }

    @Override
    protected String getRequestParams() {
        // Start index 1 and 10 items, the same count as the adapter's default pageSize.
        return buildRequestParams(1, 10);
    }

    protected String buildRequestParams(int startIndex, int itemCount) {
        return UrlHelper.PageUrlBuilder.buildPageUrl(getContext(), startIndex, itemCount);
    }

    @Override
    protected BaseFooterAdapter createAdapter() {
        // recyclerView has already been set by BaseListFragment.onViewCreated when setupList calls
        // this.
        return new WallpaperListAdapter(getContext(), recyclerView);
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setItemClickListener(BaseFooterAdapter.OnItemClickListener itemClickListener){
        // Before onViewCreated, pullLayout is null, so the listener is stored and setupList
        // applies it later.
        if (pullLayout != null){
            pullLayout.getAdapter().setItemClickListener(itemClickListener);
        }else{
            this.itemClickListener = itemClickListener ;
        }
    }

    public void refresh(){
        // Needs the view to exist, because pullLayout is null before onViewCreated.
        pullLayout.loadData(18);
    }

    public WallpaperListFragment setScrollListener(RecyclerView.OnScrollListener scrollListener){
        // Takes effect only when a view is next created, since onViewCreated is the only place the
        // listener is attached.
        this.scrollListener = scrollListener ;
        return this ;
    }

    @Override
    public int getHttpMethod() {
        return HttpClient.METHOD_GET;
    }

    @Override
    protected int getPageType() {
        return 3;
    }
}
