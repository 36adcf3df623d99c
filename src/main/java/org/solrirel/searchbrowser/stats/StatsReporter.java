package org.solrirel.searchbrowser.stats;

import android.os.Bundle;

import org.solrirel.searchcommon.stats.StatsForwarder;

/**
 * 上报埋点
 * 
 */
public class StatsReporter {

    /**
     * 点击
     * @param type 点击类型
     */
    public static void reportClick(final String type) {
        // Every event sends string values in a Bundle; the keys end in "_s".
        Bundle params = new Bundle();
        params.putString("name_s", type);
        StatsForwarder.sendEvent(67240565, params);
    }

    /**
     * 搜索行为
     * @param type 搜索类型
     * @param eventType 事件来源
     */
    public static void reportSearchFrom(final String type, final String eventType) {
        Bundle params = new Bundle();
        params.putString("name_s", type);
        params.putString("from_source_s", eventType);
        // Shares its event id with reportSearchType; only reportSearchType adds "type_s".
        StatsForwarder.sendEvent(67262581, params);
    }

    /**
     * 搜索行为
     * @param type 搜索类型
     * @param eventType 事件类型
     * @param from 事件来源
     */
    public static void reportSearchType(final String type, final String eventType, final String from) {
        Bundle params = new Bundle();
        params.putString("name_s", type);
        params.putString("type_s", eventType);
        params.putString("from_source_s", from);
        StatsForwarder.sendEvent(67262581, params);
    }

    /**
     * 搜索浏览器触发来源 
     * 
     * @param title 触发方式
     * @param trigger 搜索引擎
     * @param content 标签
     * @param from 事件来源
     */
    public static void reportSearchTrigger(final String title, final String trigger, final String content,
                                           final String from) {
        Bundle params = new Bundle();
        // Parameter names differ from the keys: title is sent as trigger_s, trigger as
        // search_engine_s and content as tab_s.
        params.putString("trigger_s", title);
        params.putString("search_engine_s", trigger);
        params.putString("tab_s", content);
        params.putString("from_source_s", from);
        StatsForwarder.sendEvent(67262837, params);
    }

    /**
     * 搜索浏览器触发来源 
     * @param title 触发方式
     * @param trigger 搜索引擎
     * @param content 标签
     * @param fromPage 由哪个页面跳过来的
     * @param from 事件来源
     */
    public static void reportSearchPage(final String title, final String trigger, final String content,
                                        final String fromPage, final String from) {
        Bundle params = new Bundle();
        params.putString("trigger_s", title);
        params.putString("search_engine_s", trigger);
        params.putString("tab_s", content);
        params.putString("from_page_s", fromPage);
        params.putString("from_source_s", from);
        // Shares its event id with reportSearchTrigger and reportSearchDetail. The three differ
        // only in which of from_page_s and type_s are present.
        StatsForwarder.sendEvent(67262837, params);
    }

    /**
     * 搜索浏览器触发来源(详细信息) 
     * @param title 触发方式
     * @param trigger 搜索引擎
     * @param type 搜索类型
     * @param content 标签
     * @param fromPage 由哪个页面跳过来的
     * @param from 事件来源
     */
    public static void reportSearchDetail(final String title, final String trigger, final String type,
                                          final String content, final String fromPage, final String from) {
        Bundle params = new Bundle();
        params.putString("trigger_s", title);
        params.putString("search_engine_s", trigger);
        params.putString("tab_s", content);
        params.putString("type_s", type);
        params.putString("from_page_s", fromPage);
        params.putString("from_source_s", from);
        StatsForwarder.sendEvent(67262837, params);
    }

    /**
     * 网页浏览页
     * 
     * @param title 网页标题
     */
    public static void reportPageView(final String title) {
        Bundle params = new Bundle();
        params.putString("name_s", title);
        StatsForwarder.sendEvent(67247477, params);

    }
}
