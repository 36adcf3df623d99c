package com.taldario.lock.weather.refresh;

/**
 * Told when the list is pulled down to refresh, or up to load more.
 */
public interface MaterialRefreshListener {
    void onRefresh();

    void onLoadMore();
}
