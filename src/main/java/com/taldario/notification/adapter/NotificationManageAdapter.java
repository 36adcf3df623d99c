/*
 * Lists stored notifications in a RecyclerView, optionally behind one header at position 0, and
 * keeps NotificationRepository in step with the user's actions. A tap opens the notification's
 * launch intent or sends its delete intent, then drops the row. A swipe from ItemTouchCallback
 * removes the row, while a drag only reorders the in-memory list. When a header exists every
 * adapter position is one more than the list index, so each lookup converts through that offset.
 */
package com.taldario.notification.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.common.imageloader.DbHelper;
import com.taldario.notification.manager.NotificationRepository;
import com.taldario.notification.manager.NotificationStore;
import com.taldario.notification.model.NotificationInfo;
import com.taldario.notification.resources.ResourceIds;

public class NotificationManageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        ItemMoveRemoveCallback {

    private Context context;
    private ArrayList<NotificationInfo> notifications = new ArrayList<>();
    /**
     * Only valueAt(0) is ever shown as the header; a non-empty array shifts every notification row
     * down by one.
     */
    private SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    private DbHelper imageLoader;
    private OnItemRemovedListener listener;

    public NotificationManageAdapter(Context context) {
        this.context = context;
        // Shared loader from NotificationStore; icons are looked up by notification key.
        imageLoader = NotificationStore.getInstance(context).getStore();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header's view type, as returned by getItemViewType.
        if (viewType == 100000) {
            return new HeaderViewHolder(headerViews.valueAt(0));
        }
        return new NotificationViewHolder(LayoutInflater.from(context)
                .inflate(ResourceIds.LayoutIds.item_notification_manage, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // Only notification rows are bound; the header view is shown as given.
        if (type == 1) {
            int realPosition = position;
            if (headerViews.size() > 0) {
                realPosition = position - 1;
            }

            // Captured so the click acts on this notification even if its position changes after
            // binding.
            final NotificationInfo info = notifications.get(realPosition);
            NotificationViewHolder viewHolder = (NotificationViewHolder) holder;
            viewHolder.bind(info, imageLoader);
            // Has to come after bind, which installs an empty listener that this call replaces.
            viewHolder.setOnItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If starting the activity or sending the PendingIntent throws, the exception
                    // is logged and the item stays both in the list and in
                    // NotificationRepository.
                    try {
                        if(info.launchIntent != null){
                            // The context need not be an Activity, and starting an activity from
                            // any other context needs this flag.
                            info.launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(info.launchIntent);
                        }else if(info.deleteIntent != null){
                            info.deleteIntent.send();
                        }

                        // 从list中移除
                        int index = notifications.indexOf(info);
                        if (index >= 0) {
                            notifications.remove(index);
                            notifyItemRemoved(index + headerViews.size());
                        }
                        NotificationRepository.removeNotification(context, info);

                        EventBus.getDefault().post(new BusEvent(601));
                    }catch (Exception e){
                        Log.e("NotificationManageAdapter", "Failed to open notification", e);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return notifications.size() + headerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headerViews.size() > 0) {
            return 100000;
        }
        return 1;
    }

    public void setNotifications(List<NotificationInfo> mixedNotifies) {
        // Null or empty input is ignored, so this never empties the list; clearAll does that.
        if (mixedNotifies != null && mixedNotifies.size() > 0) {
            notifications.clear();
            notifications.addAll(mixedNotifies);
            notifyDataSetChanged();
        }
    }

    /**
     * Clears the visible list and also every notification kept in NotificationRepository.
     */
    public void clearAll() {
        notifications.clear();
        notifyDataSetChanged();
        NotificationRepository.clearAll(context);
    }

    /**
     * Moves one item by adjacent swaps. Example without a header: from 1 to 3 swaps (1,2) then
     * (2,3), so the item lands at 3 and the two after it shift up one. The new order lives only in
     * memory.
     */
    @Override
    public void onItemMoved(int fromPosition, int toPosition) {

        // the header, when present, cannot be moved
        if (headerViews.size() > 0) {
            if (fromPosition == 0 || toPosition == 0) {
                return;
            }
        }

        int from = fromPosition;
        int to = toPosition;
        if (headerViews.size() > 0) {
            from = fromPosition - 1;
            to = toPosition - 1;
        }

        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(notifications, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(notifications, i, i - 1);
            }
        }
        // Uses the original adapter positions, which already include the header.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemRemoved(int position) {
        // A swiped header is not removed; the full refresh puts it back in place.
        if (headerViews.size() > 0) {
            if (position == 0) {
                notifyDataSetChanged();
                return;
            }
        }

        int realPosition = position;
        if (headerViews.size() > 0) {
            realPosition = position - 1;
        }

        // Example with a header: swiping adapter position 3 removes list index 2, notifies
        // position 3 and deletes that notification from the repository.
        NotificationInfo removedItem = notifications.remove(realPosition);
        notifyItemRemoved(position);
        NotificationRepository.removeNotification(context, removedItem);
        if (listener != null) {
            listener.onRemoved();
        }
    }

    public void setOnItemRemovedListener(OnItemRemovedListener listener) {
        this.listener = listener;
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class NotificationViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView desc;
        private TextView time;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(ResourceIds.ViewIds.iv_app_icon);
            title = (TextView) itemView.findViewById(ResourceIds.ViewIds.tv_title);
            desc = (TextView) itemView.findViewById(ResourceIds.ViewIds.tv_des);
            time = (TextView) itemView.findViewById(ResourceIds.ViewIds.tv_time);
        }

        /**
         * Empty text fields are set to "" so a recycled view keeps no text from its previous
         * notification.
         */
        public void bind(NotificationInfo info, DbHelper imageLoader) {
            imageLoader.display(info.key, icon);
            if (!TextUtils.isEmpty(info.contentText)) {
                title.setText(info.contentText);
            } else {
                title.setText("");
            }
            if (!TextUtils.isEmpty(info.contentSubText)) {
                desc.setText(info.contentSubText);
            } else {
                desc.setText("");
            }
            // Formats the millisecond timestamp as a time of day.
            String timeText = DateUtils.formatDateTime(itemView.getContext(), info.timestamp,
                    DateUtils.FORMAT_SHOW_TIME);
            time.setText(timeText);

            // A placeholder that setOnItemClickListener overwrites right after bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        public void setOnItemClickListener(View.OnClickListener listener) {
            itemView.setOnClickListener(listener);
        }
    }

    public interface OnItemRemovedListener {
        /**
         * Called after a swipe removal only, not after a tap.
         */
        void onRemoved();
    }

}
