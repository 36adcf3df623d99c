/*
 * Shows recent notifications from RecentNotificationCache as a four-column grid, or a description
 * text when there are none. The constructor creates the adapter with an empty list. Each bind call
 * re-reads the cache and swaps in the fresh list.
 */
package com.taldario.throne.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldario.common.widget.BugFixedGridLayoutManager;
import com.taldario.notification.model.NotificationInfo;
import com.taldario.instantlyreply.RecentNotificationCache;
import com.taldario.throne.ResourceIds.LayoutIds;
import com.taldario.throne.ResourceIds.ViewIds;
import com.taldario.throne.adapter.RecentChatAdapter;
import com.taldario.throne.model.CardItem;

import java.util.ArrayList;
import java.util.List;

public class RecentChatHolder extends ThroneViewHolder {
    private final TextView descView;
    private List<NotificationInfo> recentChats = new ArrayList<>();
    private final RecyclerView chatList;
    private final RecentChatAdapter chatAdapter;

    public RecentChatHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(LayoutIds.layout_throne_recent_chat_item, parent, false));
        descView = (TextView) itemView.findViewById(ViewIds.tv_throne_recent_desc);
        chatList = (RecyclerView) itemView.findViewById(ViewIds.throne_recent_chat_rv);
        chatAdapter = new RecentChatAdapter(context);
        BugFixedGridLayoutManager manager = new BugFixedGridLayoutManager(context, 4);
        // With no item animator, the full refresh from notifyDataSetChanged in bind redraws
        // without change animations.
        chatList.setItemAnimator(null);
        chatList.setLayoutManager(manager);
        // Declares that adapter changes do not alter the RecyclerView's own size, so updates need
        // not relayout the list itself.
        chatList.setHasFixedSize(true);
        chatList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        chatList.setAdapter(chatAdapter);
        chatAdapter.setChats(recentChats);
    }

    @Override
    public int getViewType() {
        return 9;
    }

    @Override
    public void bind(CardItem cardItem) {
        super.bind(cardItem);
        recentChats = RecentNotificationCache.getRecent();
        // The early return leaves the adapter holding its previous list, which stays hidden
        // because the list is GONE. For example, an empty cache after a non-empty one shows only
        // the description.
        if (recentChats == null || recentChats.size() <= 0) {
            descView.setVisibility(View.VISIBLE);
            chatList.setVisibility(View.GONE);
            return;
        }
        chatAdapter.setChats(recentChats);
        chatAdapter.notifyDataSetChanged();
        chatList.setVisibility(View.VISIBLE);
        descView.setVisibility(View.GONE);
    }
}
