/*
 * Shows wallpapers two per row on top of BaseFooterAdapter. Each data row the base adapter reports
 * stands for the pair at indices 2n and 2n+1 of items, and each image gets its own click handler
 * in place of the base whole-row one. A refresh replaces items and resets the list of seen ids,
 * while a load-more result is filtered against those ids and then appended. After either, the
 * footer state is derived from allLoaded and cacheInfo.hasMore, and the whole list is redrawn.
 */
package com.taldario.wallpaper.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taldario.common.util.DensityUtils;
import com.taldario.wallpaper.module.net.CacheResult;
import com.taldario.wallpaper.module.model.entity.WallpaperInfo;
import com.taldario.wallpaper.module.stats.EventLogger;
import com.taldario.wallpaper.ui.R2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * 壁纸列表的Adapter，每行显示两张壁纸
 */

public class WallpaperListAdapter extends BaseFooterAdapter<List<WallpaperInfo>> {
    /**
     * Holds the ids of the wallpapers in items, rebuilt by onRefreshData and extended by
     * onLoadMoreData, so overlapping pages do not show the same wallpaper twice.
     */
    private ArrayList<String> loadedIds = new ArrayList<>();
    private int screenWidth ;
    private int screenHeight ;

    public WallpaperListAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
        // Turns off the base row-level click, so clicks are handled only per image in
        // bindItemViewHolder.
        this.itemClickEnabled = false;
        int[] screenSize = DensityUtils.getScreenSize(context);
        screenWidth = screenSize[0] ;
        screenHeight = screenSize[1] ;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof WallpaperPairViewHolder) {
            final WallpaperPairViewHolder pairViewHolder = (WallpaperPairViewHolder) holder;
            // Example: with 5 items, row 2 gets index 4 on the left, and index 5 is past the end,
            // so the right side is hidden.
            int leftIndex = position * 2;
            if (leftIndex < this.items.size()) {
                pairViewHolder.bindLeft(context, this.items.get(leftIndex));
                if (itemClickListener != null){
                    final int index = leftIndex ;
                    pairViewHolder.leftImage.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            // Logs an event, then passes the item and its index in items (not the
                            // row index) to the listener.
                            EventLogger.log(2003);
                            itemClickListener.onItemClick(items.get(index), index,  pairViewHolder);
                        }
                    });
                }
            }
            int rightIndex = position * 2 + 1;
            if (rightIndex < this.items.size()) {
                pairViewHolder.bindRight(context, this.items.get(rightIndex));
                if (itemClickListener != null){
                    final int index = rightIndex ;
                    pairViewHolder.rightImage.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            EventLogger.log(2003);
                            itemClickListener.onItemClick(items.get(index), index, pairViewHolder);
                        }
                    });
                }
            }else{
                // A recycled holder may still carry the listener and visible frame of an earlier
                // full row, so both are cleared here; bindRight shows the frame again when a later
                // row fills it.
                pairViewHolder.rightImage.setOnClickListener(null);
                pairViewHolder.hideRightFrame();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R2.Layout.item_wallpaper_list, parent, false);
        WallpaperPairViewHolder viewHolder = new WallpaperPairViewHolder(view);
        viewHolder.setSize(screenWidth, screenHeight);
        return viewHolder;
    }

    @Override
    public int getDataCount() {
        if (items == null || items.size() == 0) {
            return 0;
        }
        // Rounds up: 5 items give (5 + 1) / 2 = 3 rows, and 4 items give 2.
        return (items.size() + 1) / 2;
    }

    @Override
    public void onRefreshData(List<WallpaperInfo> data, CacheResult.CacheInfo cacheInfo) {
        // An empty or null refresh leaves items, ids and footer untouched and does not redraw.
        if (data == null || data.size() == 0) {
            return;
        }
        loadedIds.clear();
        for (WallpaperInfo info : data) {
            loadedIds.add(String.valueOf(info.id));
        }
        // items now refers to the caller's own list, and onLoadMoreData appends to it, so that
        // list must accept additions.
        this.items = data;
        if (footerView != null) {
            int itemSize = this.items == null ? 0 : this.items.size();
            if (allLoaded) { //已经确定无法再加载数据，直接隐藏加载视图
                setFooterState(3);
            } else if (!cacheInfo.hasMore) {
                setFooterState(2);
            } else {
                setFooterState(0);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onLoadMoreData(List<WallpaperInfo> data, CacheResult.CacheInfo cacheInfo) {
        // An empty page is treated as the end: the tip is shown and items stay as they were.
        if (data == null || data.isEmpty()) {
            setFooterState(2);
            return;
        }

        ArrayList<WallpaperInfo> validItems = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            WallpaperInfo info = data.get(i);
            // Ids are recorded as items pass, so a duplicate within the same page is dropped too.
            // Example: with 8 already loaded, a page of 7, 8, 7 appends a single 7.
            if (!loadedIds.contains(String.valueOf(info.id))) {
                validItems.add(info);
                loadedIds.add(String.valueOf(info.id));
            }
        }
        // This runs even when every item was a duplicate, and the footer still follows hasMore, so
        // the next page can still be requested.
        this.items.addAll(validItems);
        if (allLoaded) { //已经确定无法再加载数据，直接隐藏加载视图
            setFooterState(3);
        } else {
            setFooterState(cacheInfo.hasMore ? 0 : 2);
        }
        notifyDataSetChanged();
    }

    public static class WallpaperPairViewHolder extends RecyclerView.ViewHolder {
        private ImageView leftImage, rightImage ;
        private ImageView leftHolder, rightHolder ;
        private FrameLayout leftFrame, rightFrame ;
        private int height, width ;

        public WallpaperPairViewHolder(final View view) {
            super(view);
            leftFrame = (FrameLayout)view.findViewById(R2.Id.fl_iv_wallpaper_left);
            rightFrame = (FrameLayout)view.findViewById(R2.Id.fl_iv_wallpaper_right);
            leftImage = (ImageView) view.findViewById(R2.Id.iv_wallpaper_left);
            rightImage = (ImageView) view.findViewById(R2.Id.iv_wallpaper_right);
            leftHolder = (ImageView)view.findViewById(R2.Id.iv_holder_left);
            rightHolder = (ImageView)view.findViewById(R2.Id.iv_holder_right);
        }

        /**
         * With no thumbnail URL the image is made invisible but keeps its space. Otherwise Glide
         * loads it at its original size, caching both source and result on disk.
         */
        public void bindLeft(Context context, WallpaperInfo wallpaperInfo) {
            if (!TextUtils.isEmpty(wallpaperInfo.thumbsUrl)) {
                leftImage.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(wallpaperInfo.thumbsUrl)
                        .diskCacheStrategy( DiskCacheStrategy.ALL).override( Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL )
                        .into(leftImage);
            } else {
                leftImage.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Unlike bindLeft, this also makes rightFrame visible, undoing hideRightFrame on a
         * recycled holder.
         */
        public void bindRight(Context context, WallpaperInfo wallpaperInfo) {
            if (!TextUtils.isEmpty(wallpaperInfo.thumbsUrl)) {
                rightImage.setVisibility(View.VISIBLE);
                rightFrame.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(wallpaperInfo.thumbsUrl)
                        .diskCacheStrategy( DiskCacheStrategy.ALL).override( Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL )
                        .into(rightImage);
            } else {
                rightImage.setVisibility(View.INVISIBLE);
            }
        }

        public void hideRightFrame(){
            rightFrame.setVisibility(View.INVISIBLE);
        }

        /**
         * Both frames take the passed height, which createItemViewHolder sets to the screen
         * height, so each image frame is as tall as the screen; width is only stored.
         */
        public void setSize(int width, int height){
            this.width = width ;
            this.height = height ;
            leftFrame.getLayoutParams().height = this.height ;
            rightFrame.getLayoutParams().height = this.height ;
        }
    }
}
