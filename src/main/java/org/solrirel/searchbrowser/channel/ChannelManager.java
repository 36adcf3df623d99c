/*
 * Process-wide holder of the search engine list (SEInfo) and the channel list built from it
 * (SEChannelInfo), answering lookups by channel position. updateInfos replaces the engines and
 * calls refreshChannels. That method restores the engine whose key ChannelHelper saved, or falls
 * back to the first engine, rebuilds the channels through ChannelHelper, and finally fires
 * onChannelsUpdated. Only one listener is kept, and setting another replaces it. Index lookups
 * return null or false out of range, while name and key lookups clamp to the last channel.
 */
package org.solrirel.searchbrowser.channel;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.solrirel.searchbrowser.AppResources;
import org.solrirel.searchbrowser.util.ChannelHelper;
import org.solrirel.searchbrowser.util.UrlHelper;
import org.solrirel.searchcommon.sdk.SearchSdk;
import org.solrirel.searchprotocol.lib.SEChannelInfo;
import org.solrirel.searchprotocol.lib.SEInfo;

/**
 * 管理搜索引擎和频道相关信息,注册监听器
 * 
 */
public class ChannelManager {

    /**
     * Built on the first getInstance call; the context given then is stored as passed and used for
     * every later call.
     */
    private static ChannelManager instance;
    private ChannelListener listener;
    private List<SEInfo> infos = new ArrayList<SEInfo>();
    private List<SEChannelInfo> channels = new ArrayList<SEChannelInfo>();

    private ChannelManager(final Context context) {
        this.context = context;
    }

    /**
     * The context argument of later calls is ignored once the instance exists.
     */
    public static synchronized ChannelManager getInstance(final Context context) {
        if (instance == null) {
            instance = new ChannelManager(context);
        }
        return instance;
    }

    protected Context context;

    /**
     * 保存被选中的频道
     * 
     * @param channel
     */
    private final void saveSelected(final SEInfo channel) {
        // The listener hears about the selection before ChannelHelper persists it.
        if (listener != null) {
            listener.onChannelSelected(channel);
        }
        ChannelHelper.saveSelectedEngine(context, channel);
    }

    /**
     * 判断URL是否以频道URL模板中"%s"之前的部分开头
     * 
     * @param url
     * @param template
     * @return
     */
    private boolean matchesUrlTemplate(final String url, final String template) {
        // The template is normalized before use, and a template that is empty after normalization
        // matches nothing.
        String temp = UrlHelper.normalizeUrl(template);
        if (TextUtils.isEmpty(temp)) {
            return false;
        }
        boolean result = false;
        int index = temp.indexOf("%s");
        // Requires "%s" after at least one character; for the template "abc?q=%s", any URL
        // beginning with "abc?q=" matches, while a template that starts with "%s" or lacks it
        // never matches.
        if (index > 0 && url.startsWith(temp.substring(0, index))) {
            result = true;
        }
        return result;
    }

    /**
     * 通知监听器选中第一个引擎
     */
    private final void notifyFirstChannel() {
        // Only notifies the listener; unlike saveSelected, it does not store the first engine as
        // the saved selection.
        if (infos == null || infos.size() < 1) {
            return;
        }
        SEInfo info = infos.get(0);
        if (listener != null) {
            listener.onChannelSelected(info);
        }
    }

    /**
     * 获取频道数量
     * 
     * @return
     */
    public int getChannelCount() {
        if (null == channels) {
            return 0;
        }
        return channels.size();
    }

    /**
     * 获取频道url
     * 
     * @param position
     * @return
     */
    public String getChannelUrl(final int position) {
        if (channels != null && position >= 0 && position < channels.size()) {
            return channels.get(position).channelUrl;
        }
        return null;
    }

    /**
     * URL匹配某个频道时上报
     * 
     * @param url
     */
    public void reportMatchedChannel(final String url) {
        // The URL is normalized the same way as the templates, so both sides compare in one form.
        String temp = UrlHelper.normalizeUrl(url);
        if (TextUtils.isEmpty(temp) || channels == null) {
            return;
        }
        int count = channels.size();
        for (int i = 0; i < count; i++) {
            if (matchesUrlTemplate(temp, channels.get(i).channelUrl)) {
                // Returns after the first matching channel, so the widget call happens at most
                // once per URL.
                SearchSdk.showWidget(context, 25556);
                return;
            }
        }
    }

    /**
     * 更新频道信息
     * 
     * @param infolist
     */
    public final void updateInfos(final List<SEInfo> infolist) {
        // An exception, such as a null infolist, is swallowed; because clear already ran, the
        // engine list is left empty and refreshChannels is skipped.
        try {
            synchronized (infos) {
                infos.clear();
                infos.addAll(infolist);
            }
            // Passes the field itself, so the copy step inside refreshChannels does nothing on
            // this path.
            refreshChannels(infos);
        } catch (Exception e) {
        }
    }

    /**
     * 设置监听器
     * 
     * @param listener
     */
    public final void setListener(final ChannelListener listener) {
        this.listener = listener;
    }

    /**
     * Works only on the argument and reads no state of the manager.
     */
    public SEInfo getFirstInfo(final List<SEInfo> infos) {
        if (infos == null || infos.size() < 1) {
            return null;
        }
        return infos.get(0);
    }

    /**
     * 是native 频道
     * 
     * @param position
     * @return
     */
    public boolean isNativeChannel(final int position) {
        if (channels != null && position >= 0 && position < channels.size()) {
            return channels.get(position).isNative == 1;
        }
        return false;
    }

    /**
     * 刷新时默认选中上次查询的选项
     * 
     * @param infos
     */
    public final void refreshChannels(final List<SEInfo> infos) {
        // This branch runs when a saved key other than the empty string exists, or when the
        // manager's own engine list is empty.
        if (!TextUtils.equals(ChannelHelper.getSelectedEngineKey(context), "") || this.infos == null
                || this.infos.size() == 0) {
            // 有上次选中的引擎或列表为空时，按保存的key恢复选中，找不到则选中第一个
            String name = ChannelHelper.getSelectedEngineKey(context);
            // The argument is copied in only when the manager's own list is empty.
            if (this.infos != null && this.infos.size() < 1 && infos != null) {
                try {
                    synchronized (this.infos) {
                        this.infos.clear();
                        this.infos.addAll(infos);
                    }
                } catch (Exception e) {
                }
            }

            boolean selected = false;
            // The first engine whose key matches the saved key is reselected and saved again; if
            // none matches, the stale key is cleared and the first engine is announced.
            for (SEInfo info : this.infos) {
                if (ChannelHelper.isSameKey(name, info.key)) {
                    saveSelected(info);
                    selected = true;
                    break;
                }
            }
            if (!selected) {
                ChannelHelper.clearSelectedEngine(context);
                notifyFirstChannel();
            }
        } else {
            // 没有保存的选中项时选中第一个
            notifyFirstChannel();
        }

        // The channel list is rebuilt after the selection callbacks, so onChannelSelected always
        // fires before onChannelsUpdated.
        channels = ChannelHelper.getChannels(context, this.infos);
        if (this.listener != null) {
            this.listener.onChannelsUpdated();
        }
    }

    /**
     * 判断是否是应用
     * 
     * @param position
     * @return
     */
    public boolean isAppChannel(final int position) {
        if (channels != null && position >= 0 && position < channels.size()) {
            String key = channels.get(position).channelKey;
            // Keys are compared case-insensitively, so "APP" and "App" both count as the app
            // channel.
            if (key != null && TextUtils.equals(key.toLowerCase(), "app")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是游戏
     * 
     * @param position
     * @return
     */
    public boolean isGameChannel(final int position) {
        if (channels != null && position >= 0 && position < channels.size()) {
            String key = channels.get(position).channelKey;
            if (key != null && TextUtils.equals(key.toLowerCase(), "game")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取频道名称，超出范围时取最后一个
     * 
     * @param position
     * @return
     */
    public String getChannelName(final int position) {
        String name = context.getString(AppResources.StringResources.search_type_web_search);
        if (channels != null && channels.size() > 0 && position >= 0) {
            int size = channels.size();
            // Out-of-range positions clamp to the last channel: with 3 channels, position 7 reads
            // index 2; a negative position or an empty list keeps the web-search string.
            int index = position >= size ? size - 1 : position;
            name = channels.get(index).channelName;
        }
        return name;
    }

    /**
     * 获取频道key，超出范围时取最后一个
     * 
     * @param position
     * @return
     */
    public String getChannelKey(final int position) {
        String key = context.getString(AppResources.StringResources.search_type_web_search);
        if (channels != null && channels.size() > 0 && position >= 0) {
            int size = channels.size();
            int index = position >= size ? size - 1 : position;
            key = channels.get(index).channelKey;
        }
        return key;
    }

}
