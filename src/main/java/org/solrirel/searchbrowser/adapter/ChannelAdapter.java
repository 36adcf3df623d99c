/*
 * Supplies one row view per ChannelItem to a list or grid, inflating the channel item layout and
 * reusing rows through a ViewHolder stored as the view tag. Each bind fills the title from the
 * ChannelTitleProvider, using the item's position as the key, and copies the item's selected flag
 * onto the row's selected state. If no provider has been set, bindView leaves the title untouched.
 * Newly inflated rows share the screen width equally when there are four or fewer channels.
 */
package org.solrirel.searchbrowser.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.solrirel.searchbrowser.AppResources;

/**
 * 栏目导航适配器
 * 
 */
public class ChannelAdapter extends BaseAdapter {

    private Context context;
    private int columnCount = 2;
    /** 渠道列表 **/
    private List<ChannelItem> channels = new ArrayList<ChannelItem>();
    /** 标题提供者 **/
    private ChannelTitleProvider titleProvider;

    /**
     * Only the context is used by the shown code, for reading the screen width.
     */
    public ChannelAdapter(final Context context, final int columnCount) {
        this.context = context;
        this.columnCount = columnCount;
    }

    /**
     * Caches the row root, its layout and its title view so a recycled row can be bound again
     * without new findViewById lookups.
     */
    private static class ViewHolder {
        View rootView;
        LinearLayout layout;
        TextView titleView;
    }

    /**
     * Returns the full display width in pixels, not the width of the parent view.
     */
    private int getScreenWidth() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 绑定视图
     * 
     * @param holder
     * @param channel
     */
    private final void bindView(final ViewHolder holder, final ChannelItem channel) {
        // Without a provider, a recycled row keeps whatever title it had from its previous item.
        if (titleProvider != null) {
            holder.titleView.setText(titleProvider.getChannelTitle(channel.position));
        }
        updateSelection(holder, channel);
    }

    private void updateSelection(final ViewHolder holder, final ChannelItem channel) {
        if (channel.isSelected()) {
            holder.rootView.setSelected(true);
        } else {
            holder.rootView.setSelected(false);
        }
    }

    /**
     * 获取渠道
     * 
     * @param position
     * @return
     */
    public ChannelItem getChannel(final int position) {
        // Returns null for a position at or past the end of the list, and getItem passes that null
        // on.
        return channels != null && position < channels.size() ? channels.get(position) : null;
    }

    /**
     * 设置渠道
     * 
     * @param channelItems
     */
    public final void setChannels(final List<ChannelItem> channelItems) {
        // Clears and refills the same list object rather than replacing it, so getCount keeps
        // locking the same instance; passing null makes addAll throw NullPointerException after
        // the old items are already cleared.
        if (channels != null) {
            channels.clear();
        }
        channels.addAll(channelItems);
    }

    /**
     * 设置标题提供者
     * 
     * @param titleProvider
     */
    public void setTitleProvider(final ChannelTitleProvider titleProvider) {
        this.titleProvider = titleProvider;
    }

    @Override
    public int getCount() {
        synchronized (channels) {
            return channels.size();
        }
    }

    @Override
    public Object getItem(final int position) {
        return getChannel(position);
    }

    @Override
    public long getItemId(final int position) {
        // The id is the position itself, so ids move when the list contents change.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        // Unlike getChannel, this throws IndexOutOfBoundsException for a bad position; it also
        // means the list has at least one item when the division below runs.
        ChannelItem item = channels.get(position);
        View itemView;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            itemView = inflater.inflate(AppResources.LayoutResources.tersearch_channel_item, parent, false);
            LinearLayout layout = (LinearLayout) itemView.findViewById(AppResources.IdResources.channel_layout);
            // 不超过4个时平分屏幕宽度
            if (channels.size() <= 4) {
                // For example, a 1080 px wide screen with 3 channels gives each row a minimum
                // width of 360 px; the value is 0 only when there are more channels than pixels.
                int width = getScreenWidth() / channels.size();
                if (width > 0) {
                    layout.setMinimumWidth(width);
                }
            } else {
                // With more than four channels, rows size to their content. Width is set only when
                // a row is inflated, so recycled rows keep the width chosen at inflation.
                layout.setMinimumWidth(0);
            }
            viewHolder = new ViewHolder();
            viewHolder.rootView = itemView;
            viewHolder.layout = layout;
            // 栏目名
            TextView textView = (TextView) itemView.findViewById(AppResources.IdResources.channel_name);
            viewHolder.titleView = textView;
        } else {
            itemView = convertView;
            viewHolder = (ViewHolder) itemView.getTag();
        }
        // Setting the tag in both branches keeps it attached to the ViewHolder that bindView is
        // about to fill.
        itemView.setTag(viewHolder);
        bindView(viewHolder, item);
        return itemView;
    }

}
