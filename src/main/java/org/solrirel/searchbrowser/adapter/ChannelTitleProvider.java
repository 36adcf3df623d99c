/*
 * Supplies the title shown for a channel at a given position.
 */
package org.solrirel.searchbrowser.adapter;

/**
 * 渠道标题
 * 
 */
public interface ChannelTitleProvider {
    public String getChannelTitle(int position);
}
