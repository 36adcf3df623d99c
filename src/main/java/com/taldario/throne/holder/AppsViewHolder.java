/*
 * Shows a grid of recently used apps with a fold toggle. The constructor sets up a five-column
 * grid, loads up to ten recent package names on a background thread, then calls updateAppList on
 * the UI thread. updateAppList shows either the grid or the description text. When more than five
 * apps exist, it starts folded on the first five. onClick swaps the adapter between the full list
 * and the folded list. The fold button's selected state is the shared "currently folded" flag read
 * by both methods.
 */
package com.taldario.throne.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.taldario.common.util.DensityUtils;
import com.taldario.common.widget.BugFixedGridLayoutManager;
import com.taldario.throne.ResourceIds.LayoutIds;
import com.taldario.throne.ResourceIds.ViewIds;
import com.taldario.throne.adapter.AppSuggestAdapter;
import com.taldario.throne.model.CardItem;
import com.taldario.throne.setup.ThroneReporter;
import com.taldario.throne.util.ThroneUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 最近使用的应用
 */
public class AppsViewHolder extends ThroneViewHolder implements View.OnClickListener {
    private final TextView descView;
    private final RecyclerView appRecycler;
    private final ImageView foldButton;
    private AppSuggestAdapter appAdapter;
    /**
     * The background load replaces this list. It becomes null when getRecentUsedApps returns null,
     * and updateAppList treats that the same as having no apps.
     */
    private List<String> recentApps = new ArrayList<>();
    /**
     * Folded subset shown while the fold button is selected. When five or fewer apps exist,
     * updateAppList makes it the same list object as recentApps.
     */
    private List<String> visibleApps = new ArrayList<>();

    //最多只统计10个最近使用的
    private final int maxRecent = 10;
    /**
     * Also the grid's column count, so a folded view fills exactly one row.
     */
    private final int foldCount = 5;

    public AppsViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(LayoutIds.layout_throne_apps_item, parent, false));
        descView = (TextView) itemView.findViewById(ViewIds.tv_throne_app_desc);
        appRecycler = (RecyclerView) itemView.findViewById(ViewIds.throne_app_rv);
        foldButton = (ImageView) itemView.findViewById(ViewIds.img_app_fold);
        appAdapter = new AppSuggestAdapter(context);
        BugFixedGridLayoutManager lm = new BugFixedGridLayoutManager(context, foldCount);
        appRecycler.setItemAnimator(null);
        appRecycler.setLayoutManager(lm);

        appRecycler.setHasFixedSize(true);
        appRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        appRecycler.setAdapter(appAdapter);

        foldButton.setOnClickListener(this);
        // The usage-stats and package-manager queries run off the UI thread. Views are touched
        // only in the continuation, which runs on the UI thread executor.
        Task.callInBackground(new Callable<Void>() {

            @Override
            public Void call() throws Exception {
                // Only a list that is still empty and unloaded triggers the query.
                if (recentApps != null && recentApps.isEmpty()) {
                    recentApps = ThroneUtils.getRecentUsedApps(context, maxRecent);
                }
                return null;
            }
        }).continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) throws Exception {
                // continueWith runs this whether or not the background call failed. On failure,
                // recentApps keeps its earlier value.
                updateAppList();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void bind(CardItem data) {
        super.bind(data);
    }

    private void updateAppList() {
        if (recentApps != null && recentApps.size() > 0) {
            // Example: three apps fit one row, so the fold button is hidden with 4dp vertical
            // padding; INVISIBLE keeps its layout space. Seven apps start folded, showing five.
            if (recentApps.size() <= foldCount) {
                visibleApps = recentApps;
                int padding = DensityUtils.dpToPx(context, 4);
                foldButton.setPadding(0, padding, 0, padding);
                foldButton.setVisibility(View.INVISIBLE);
            } else {
                // Selected marks the folded state, and onClick reads it to decide which list to
                // show next.
                foldButton.setSelected(true);
                visibleApps.addAll(recentApps.subList(0, foldCount));
            }

            appAdapter.setPackageNames(visibleApps);
            appAdapter.notifyDataSetChanged();

            appRecycler.setVisibility(View.VISIBLE);
            descView.setVisibility(View.GONE);
        } else {
            int padding = DensityUtils.dpToPx(context, 4);
            foldButton.setPadding(0, padding, 0, padding);
            foldButton.setVisibility(View.INVISIBLE);

            descView.setVisibility(View.VISIBLE);
            appRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The state flips before the list swap. A tap while folded (selected) shows every recent
        // app, and a tap while expanded returns to the first five.
        if (v.getId() == ViewIds.img_app_fold) {
            boolean selected = foldButton.isSelected();
            foldButton.setSelected(!selected);
            if (selected) {
                appAdapter.setPackageNames(recentApps);
                appAdapter.notifyDataSetChanged();
            } else {
                appAdapter.setPackageNames(visibleApps);
                appAdapter.notifyDataSetChanged();
            }
            ThroneReporter.reportOperation("throne_click_app_fold");
        }
    }

    @Override
    public int getViewType() {
        // Type code 4, the apps entry that itemIds holds only when shortcut apps are supported.
        return 4;
    }


}
