/*
 * Callbacks that ChannelManager fires when an engine is selected or the channel list is rebuilt.
 */
package org.solrirel.searchbrowser.channel;

import org.solrirel.searchprotocol.lib.SEInfo;

/**
 * 频道状态监听
 * 
 */
public interface ChannelListener {
    public void onChannelsUpdated();

    public void onChannelSelected(SEInfo channel);
}
