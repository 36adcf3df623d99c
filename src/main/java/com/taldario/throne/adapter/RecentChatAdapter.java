/*
 * Lists NotificationInfo entries as chat rows with a title, a large icon, a small app icon and a
 * red dot. setChats copies entries into the adapter's own list, and bindItem renders each one by
 * position. Tapping a row hides its red dot by setting ongoing on the shared NotificationInfo,
 * then posts two events on the default EventBus and reports the click.
 */
package com.taldario.throne.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.notification.model.NotificationInfo;
import com.taldario.throne.ResourceIds;
import com.taldario.throne.setup.ThroneReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * adapter for the recent chat card
 */
public class RecentChatAdapter extends RecyclerView.Adapter {
    /**
     * Owned by the adapter: setChats clears and refills this same list, so later changes to the
     * caller's list do not affect it.
     */
    private List<NotificationInfo> chats = new ArrayList<>();
    private Context context;

    public RecentChatAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null argument is ignored and the current chats stay. No change notification is sent here.
     */
    public void setChats(List<NotificationInfo> items) {
        if (items != null) {
            chats.clear();
            chats.addAll(items);
        }
    }

    public ChatViewHolder createChatViewHolder(ViewGroup parent, int viewType) {
        return new ChatViewHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutIds.layout_recent_chat_item, parent, false));
    }

    public void bindItem(final ChatViewHolder holder, int position) {
        final NotificationInfo chat = chats.get(position);
        holder.headerName.setText(chat.contentTitle);
        holder.appFromIcon.setImageDrawable(chat.smallIcon);
        holder.headerIcon.setImageBitmap(chat.largeIcon);
        // The dot is set in both branches on every bind because rows are recycled.
        if (chat.ongoing) {
            holder.redDot.setVisibility(View.GONE);
        } else {
            holder.redDot.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting ongoing on the NotificationInfo object itself means later binds of the
                // same entry keep the dot hidden.
                if (!chat.ongoing) {
                    chat.ongoing = true;
                    holder.redDot.setVisibility(View.GONE);
                }
                // Event 853 carries the chat and is posted before event 854, which has no payload.
                EventBus.getDefault().post(new BusEvent(853, chat));
                EventBus.getDefault().post(new BusEvent(854));
                ThroneReporter.reportOperation("throne_click_chat");
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChatViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ChatViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return chats.size();
    }

    class ChatViewHolder extends RecyclerView.ViewHolder {
        public ImageView headerIcon;
        public ImageView appFromIcon;
        public ImageView redDot;
        public TextView headerName;

        public ChatViewHolder(View v) {
            super(v);
            headerIcon = (ImageView) v.findViewById(ResourceIds.ViewIds.img_header_icon);
            appFromIcon = (ImageView) v.findViewById(ResourceIds.ViewIds.img_app_from);
            redDot = (ImageView) v.findViewById(ResourceIds.ViewIds.img_red_point);
            headerName = (TextView) v.findViewById(ResourceIds.ViewIds.tv_header_name);
        }
    }
}
