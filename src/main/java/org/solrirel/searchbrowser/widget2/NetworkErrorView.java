/*
 * Inflates the network-error layout into this frame and forwards clicks on the view with id
 * network_error_view to a RefreshListener.
 */
package org.solrirel.searchbrowser.widget2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.solrirel.searchbrowser.AppResources;

/**
 * 网络连接错误视图
 * 
 */
public class NetworkErrorView extends FrameLayout implements View.OnClickListener {

    private RefreshListener refreshListener;

    public interface RefreshListener {
        /**
         * 重新加载
         */
        void onRefresh();
    }

    /**
     * The only constructor takes an AttributeSet, matching inflation from XML.
     */
    public NetworkErrorView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    protected void initView(final Context context, final AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(AppResources.LayoutResources.tersearch_network_link_error, this);

        View refreshBtn = findViewById(AppResources.IdResources.network_error_view);
        // The inflated layout must contain network_error_view, or setOnClickListener throws
        // NullPointerException.
        refreshBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        if (view == null) {
            return;
        }
        // Clicks are ignored until a listener is set.
        if (view.getId() == AppResources.IdResources.network_error_view && refreshListener != null) {
            // 重新加载
            refreshListener.onRefresh();
        }
    }

    /**
     * 设置刷新监听器
     * 
     * @param listener
     */
    public void setRefreshBtnClickListener(final RefreshListener listener) {
        // Passing null turns refresh clicks back into no-ops.
        this.refreshListener = listener;
    }

}
