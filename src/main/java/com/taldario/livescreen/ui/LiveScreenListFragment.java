/*
 * Shows the live screen catalog as a two-column grid with a full-width header that leads to
 * uploading. onCreateView builds the grid, the spacing, the refresh layout and the header, then
 * reapplies any decoration or scroll listener set beforehand. onActivityCreated loads the list on
 * a Bolts background thread and, back on the UI thread, builds the adapter through showItems and
 * hides the loading view. Item clicks return through onItemAction, which sends tracking events and
 * opens the matching preview activity.
 */
package com.taldario.livescreen.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bolts.Continuation;
import bolts.Task;

import com.taldario.common.ViewCallback;
import com.taldario.common.util.DensityUtils;
import com.taldario.common.widget.BugFixedGridLayoutManager;
import com.taldario.common.widget.GridSpacingItemDecoration;
import com.taldario.common.widget.LoadingShadeCircleView;
import com.taldario.livescreen.LiveScreenDataReader;
import com.taldario.livescreen.LiveScreenInfo;
import com.taldario.livescreen.LiveScreenResources;
import com.taldario.livescreen.tracking.AnalyticsEvents;
import com.taldario.livescreen.tracking.LoginCallback;
import com.taldario.livescreen.tracking.LoginGate;
import com.taldario.livescreen.tracking.ScreenEvents;
import com.taldario.livescreen.tracking.TrackingManager;
import com.taldario.panorama.ui.PanoramaPreviewActivity;
import com.bumptech.glide.Glide;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * 动态壁纸列表
 */

public class LiveScreenListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,ViewCallback{

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LiveScreenAdapter adapter;
    private LoadingShadeCircleView loadingView;
    private View headerView;
    private BugFixedGridLayoutManager layoutManager;

    private RecyclerView.ItemDecoration itemDecoration;
    private RecyclerView.OnScrollListener scrollListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LiveScreenResources.Layout.fragment_live_screen, container,false);
        recyclerView = (RecyclerView) view.findViewById(LiveScreenResources.Id.live_screen);
        // Two spans per row; showItems later widens the header to span the whole row.
        layoutManager = new BugFixedGridLayoutManager(getContext(), 2);
        // With no item animator, rows appear without animation. setHasFixedSize treats the
        // RecyclerView's own size as independent of adapter content changes.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Grid spacing derived from 5 dp, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtils.dpToPx(getContext(), 5.0F), false, true));
        loadingView = (LoadingShadeCircleView) view.findViewById(LiveScreenResources.Id.view_loading);
        refreshLayout= (SwipeRefreshLayout) view.findViewById(LiveScreenResources.Id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnabled(true);
        // Inflated with the container for layout params but not attached, because the adapter
        // places it in row 0.
        headerView = inflater.inflate(LiveScreenResources.Layout.item_live_screen_header, container, false);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenEvents.report(getContext(), 8002);
                AnalyticsEvents.logEvent("live_screen_header");
                // Without a LoginGate, the tap does nothing beyond tracking. When the user is
                // logged in, the upload screen opens at once; otherwise it opens from onLoggedIn,
                // whatever its success flag.
                LoginGate loginGate = TrackingManager.getInstance().getLoginGate();
                if (loginGate != null) {
                    if (loginGate.isLoggedIn(getActivity())) {
                        Intent intent = new Intent(getActivity(), LiveScreenUploadActivity.class);
                        startActivity(intent);
                    } else {
                        loginGate.requestLogin(getActivity(), new LoginCallback() {
                            @Override
                            public void onLoggedIn(boolean success) {
                                Intent intent = new Intent(getActivity(), LiveScreenUploadActivity.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onLoginCanceled(boolean notLoggedIn) {

                            }
                        });
                    }
                }
            }
        });
        // Removing the decoration first means a caller-supplied decoration is never present twice
        // on the same RecyclerView.
        if (itemDecoration != null && recyclerView != null) {
            recyclerView.removeItemDecoration(itemDecoration);
            recyclerView.addItemDecoration(itemDecoration);
        }
        if (scrollListener != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The spinner runs until the continuation below finishes, whether or not the load
        // succeeded.
        loadingView.startLoading();
        Task.callInBackground(new Callable<List<LiveScreenInfo>>() {
            @Override
            public List<LiveScreenInfo> call()throws Exception {
                return LiveScreenDataReader.loadList(getContext());
            }
        }).continueWith(new Continuation<List<LiveScreenInfo>, Void>() {
            @Override
            public Void then(Task<List<LiveScreenInfo>> t) throws Exception {
                // Skipped once the activity is gone or finishing, so no adapter is built for a
                // closed screen. On a failed load, getResult() is null and the adapter shows no
                // rows.
                if (getActivity() != null && !getActivity().isFinishing() && t != null) {
                    showItems(t.getResult());
                }
                // Runs on every path, including failure and a finishing activity, so the spinner
                // is stopped in each case.
                loadingView.stopLoading();
                loadingView.setVisibility(View.GONE);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private void showItems(List<LiveScreenInfo> data) {
        // A new adapter is created on each call. The header and the click callback are set before
        // it is attached, so the first layout already includes row 0.
        adapter = new LiveScreenAdapter(getContext(), data);
        adapter.setClickListener(this);
        adapter.setHeaderView(headerView);
        recyclerView.setAdapter(adapter);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The header row takes layoutManager.getSpanCount() spans, and every item takes one column.
                return adapter.isHeaderPosition(position) ? layoutManager.getSpanCount() : 1;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pausing and resuming with the fragment keeps Glide from loading thumbnails while the
        // list is not in the foreground.
        Glide.with(this).resumeRequests();
    }

    @Override
    public void onPause() {
        super.onPause();
        Glide.with(this).pauseRequests();
    }

    @Override
    public void onItemAction(View view, int position, Object data) {
        // The cast relies on the adapter passing a LiveScreenInfo as data. Type 0 sends
        // ScreenEvents code 8001 and opens the live preview; any other type only logs an analytics
        // event and opens the panorama preview.
        LiveScreenInfo liveScreenInfo = (LiveScreenInfo) data;
        if (liveScreenInfo.type == 0) {
            ScreenEvents.report(getContext(), 8001);
            AnalyticsEvents.logEvent("live_screen_item");
            Intent intent = new Intent(getActivity(), LiveScreenPreviewActivity.class);
            intent.putExtra("extra_data", liveScreenInfo);
            startActivity(intent);
        } else {
            AnalyticsEvents.logEvent("panorama_item");
            Intent intent = new Intent(getActivity(), PanoramaPreviewActivity.class);
            intent.putExtra("extra_data", liveScreenInfo);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // Nothing is reloaded; after 2000 ms, a Handler on the calling main thread only hides the
        // refresh spinner.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        },2000L);
    }

    /**
     * Read only in onCreateView, so it takes effect only if set before the view is created;
     * returns this for chaining.
     */
    public LiveScreenListFragment setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        this.itemDecoration = itemDecoration;
        return this;
    }

    /** Like setItemDecoration, only read in onCreateView. */
    public LiveScreenListFragment setScrollListener(RecyclerView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
        return this;
    }
}
