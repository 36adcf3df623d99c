/*
 * Backs a ListView of chat messages with two row layouts: received messages (view type 0) and
 * outgoing replies (view type 1), chosen per row from isOutgoing. The public messages list is the
 * only data store, and each of the four mutators changes it and then calls notifyDataSetChanged so
 * the list redraws. getView inflates a layout only when no recycled row is given, caches the row's
 * two TextViews in a ViewHolder tag, and then fills in the text and time of day.
 */
package com.taldario.instantlyreply.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldario.instantlyreply.ResourceIds;
import com.taldario.instantlyreply.model.ReplyMessage;

import java.util.ArrayList;
import java.util.List;

public class ReplyListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Rows are shown in list order; getCount and getView index straight into this list, so
     * position N always shows element N.
     */
    public ArrayList<ReplyMessage> messages = new ArrayList<ReplyMessage>();

    public ReplyListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values getItemViewType can return, so the ListView keeps separate
        // recycle pools and only hands a row back to getView for a position of the same type.
        return 2;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are read directly from messages by position, so no item object or stable id is
        // exposed to the ListView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 更新数据，并刷新界面
     */
    public void replaceMessages(List<ReplyMessage> messages) {
        // A null list is ignored: the current rows stay and no refresh happens.
        if (messages != null) {
            this.messages.clear();
            // The elements are copied into the adapter's own list, so later adds or removes on the
            // caller's list do not change what is shown.
            this.messages.addAll(messages);
            this.notifyDataSetChanged();
        }
    }

    /**
     * 添加一条消息，并刷新界面
     */
    public void addMessage(ReplyMessage message) {
        // The message goes at the end, so a sent reply shows as the last row.
        this.messages.add(message);
        this.notifyDataSetChanged();
    }

    /**
     * 追加消息，并刷新界面
     */
    public void appendMessages(List<ReplyMessage> messages) {
        if (messages != null) {
            this.messages.addAll(messages);
            this.notifyDataSetChanged();
        }
    }

    /**
     * 清空消息列表，并刷新界面
     */
    public void clearMessages() {
        this.messages.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // getView's switches handle only these two values.
        boolean isOutgoing = messages.get(position).isOutgoing;
        return isOutgoing ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder receivedHolder = null;
        ViewHolder outgoingHolder = null;

        int type = getItemViewType(position);

        // A non-null convertView comes from a row of the same view type, so its tag already holds
        // a ViewHolder for the matching layout.
        if (view == null) {
            switch (type) {
                case 0:
                    receivedHolder = new ViewHolder();
                    view = View.inflate(context, ResourceIds.LayoutIds.item_received_msg_reply_list, null);
                    receivedHolder.messageView = (TextView) view.findViewById(ResourceIds.ViewIds.tv_receive_msg);
                    receivedHolder.timeView = (TextView) view.findViewById(ResourceIds.ViewIds.tv_receive_time);
                    view.setTag(receivedHolder);
                    break;

                case 1:
                    outgoingHolder = new ViewHolder();
                    view = View.inflate(context, ResourceIds.LayoutIds.item_reply_msg_reply_list, null);
                    // The outgoing layout is searched with the same view ids as the received one,
                    // so both layouts must contain tv_receive_msg and tv_receive_time, or these
                    // fields stay null and the setText calls below throw.
                    outgoingHolder.messageView = (TextView) view.findViewById(ResourceIds.ViewIds.tv_receive_msg);
                    outgoingHolder.timeView = (TextView) view.findViewById(ResourceIds.ViewIds.tv_receive_time);
                    view.setTag(outgoingHolder);
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    receivedHolder = (ViewHolder) view.getTag();
                    break;
                case 1:
                    outgoingHolder = (ViewHolder) view.getTag();
                    break;
            }
        }

        ReplyMessage message = messages.get(position);
        switch (type) {
            case 0:
                receivedHolder.messageView.setText(message.text);
                // FORMAT_SHOW_TIME formats only the time of day in the device's locale and
                // 12/24-hour setting.
                receivedHolder.timeView.setText(DateUtils.formatDateTime(context,
                        message.timestamp, DateUtils.FORMAT_SHOW_TIME));
                break;
            case 1:
                outgoingHolder.messageView.setText(message.text);
                outgoingHolder.timeView.setText(DateUtils.formatDateTime(context,
                        message.timestamp, DateUtils.FORMAT_SHOW_TIME));
                break;
        }

        return view;
    }

    /**
     * Stored on each row view with setTag so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        TextView messageView;
        TextView timeView;
    }
}
