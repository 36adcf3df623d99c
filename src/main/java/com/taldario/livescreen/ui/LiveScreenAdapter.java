/*
 * Feeds a RecyclerView with an optional header at position 0, followed by one card per
 * LiveScreenInfo. When a header is set, every adapter position is shifted by one, so position p
 * reads items index p-1. Each card gets a Glide thumbnail, an icon chosen by the item's type, and
 * a click handler that passes the data index and the item to the registered ViewCallback.
 */
package com.taldario.livescreen.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taldario.common.ViewCallback;
import com.taldario.common.widget.DynamicHeightImageView;
import com.taldario.livescreen.LiveScreenInfo;
import com.taldario.livescreen.LiveScreenResources;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * 壁纸列表适配器
 *
 */
public class LiveScreenAdapter extends RecyclerView.Adapter{

    enum ItemType{
        ITEM_TYPE_ITEM,
        ITEM_TYPE_HEADER
    }

    private List<LiveScreenInfo> items;

    private Context context;

    private ViewCallback clickListener;

    private View headerView;

    private int dataPosition;

    public LiveScreenAdapter(Context context, List<LiveScreenInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The hasHeader() check makes a header view type fall back to an item card if the header
        // view was cleared after view types were assigned.
        if (viewType == ItemType.ITEM_TYPE_HEADER.ordinal() && hasHeader()) {
            return new HeaderViewHolder(headerView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(LiveScreenResources.Layout.item_live_screen, parent, false);
            return new ItemViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header holders hold a fixed view, so there is nothing to bind.
        if (holder.getItemViewType() == ItemType.ITEM_TYPE_HEADER.ordinal()) {
            return;
        }
        // Example: with a header, adapter position 3 binds items.get(2); without one, it binds
        // items.get(3).
        dataPosition = hasHeader() ? position - 1 : position;
        final int clickedPosition = dataPosition;
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.liveImage.setHeightRatio(16.0f / 9);
        final LiveScreenInfo liveScreenInfo = items.get(dataPosition);
        // Type 0 gets the live screen icon; any other value gets the 360-degree panorama icon.
        if (liveScreenInfo.type == 0) {
            itemViewHolder.typeIcon.setImageResource(LiveScreenResources.Drawable.live_screen);
        } else {
            itemViewHolder.typeIcon.setImageResource(LiveScreenResources.Drawable.panorama_360_degree);
        }
        if (!TextUtils.isEmpty(liveScreenInfo.thumbsUrl)) {
            // With both override sizes at Integer.MIN_VALUE (Glide's SIZE_ORIGINAL), the thumbnail
            // loads at its original size, and DiskCacheStrategy.ALL keeps both the source and the
            // resized result on disk.
            Glide.with(context)
                    .load(liveScreenInfo.thumbsUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .into(itemViewHolder.liveImage);
        } else {
            // Clearing cancels any request still pending from the row this recycled holder showed
            // before, so an older thumbnail cannot land on this card later.
            Glide.clear(itemViewHolder.liveImage);
            itemViewHolder.liveImage.setImageDrawable(null);
        }
        // A new listener is set on each bind, so a click reports this bind's position and item,
        // not those of a row the holder showed earlier.
        itemViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemAction(view, clickedPosition, liveScreenInfo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing, not even the header; otherwise the header adds one row to the
        // count.
        if (items == null) {
            return 0;
        }
        return items.size() + (hasHeader() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader() && position == 0) {
            return ItemType.ITEM_TYPE_HEADER.ordinal();
        }
        return ItemType.ITEM_TYPE_ITEM.ordinal();
    }

    public void setClickListener(ViewCallback clickListener) {
        this.clickListener = clickListener;
    }

    private boolean hasHeader() {
        return headerView != null;
    }

    public boolean isHeaderPosition(int position) {
        return getItemViewType(position) == ItemType.ITEM_TYPE_HEADER.ordinal();
    }

    /**
     * Item counts, view types and the index shift all read this field at call time.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        View container;

        ImageView typeIcon;
        ImageView defaultImage;
        DynamicHeightImageView liveImage;

        public ItemViewHolder(View itemView) {
            super(itemView);
            container = itemView;
            defaultImage = (ImageView) itemView.findViewById(LiveScreenResources.Id.iv_default);
            liveImage = (DynamicHeightImageView) itemView.findViewById(LiveScreenResources.Id.iv_live_screen);
            typeIcon = (ImageView) itemView.findViewById(LiveScreenResources.Id.iv_type);
        }
    }
}
