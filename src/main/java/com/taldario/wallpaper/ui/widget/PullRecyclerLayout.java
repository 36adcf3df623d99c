/*
 * Hosts a pull-to-refresh list, builds paged HTTP requests for it and feeds the parsed results
 * into a BaseFooterAdapter. initView wraps a MoreRecyclerView in a SwipeRefreshLayout, makes that
 * the content and inflates the status views. Pulling the list or tapping the error/empty area
 * calls loadData with type 18. loadData needs a url or a load policy, and a successful network
 * load also uses the adapter and parser; loadCachedData first shows the page held by
 * WallpaperCache. Paging state lives in the pidmax/pidmin cursors or the pagebegin value, updated
 * from each response, and isRequesting makes loadData ignore calls while a request is pending.
 */
package com.taldario.wallpaper.ui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.taldario.common.util.DensityUtils;
import com.taldario.prefs.ChargingPrefs;
import com.taldario.battery.cache.WallpaperCache;
import com.taldario.wallpaper.module.stats.EventLogger;
import com.taldario.wallpaper.module.net.CacheResult;
import com.taldario.wallpaper.module.net.HttpClient;
import com.taldario.wallpaper.module.net.HttpInterceptor;
import com.taldario.wallpaper.module.net.request.Callback;
import com.taldario.wallpaper.module.net.request.Parser;
import com.taldario.wallpaper.module.components.api.UrlHelper;
import com.taldario.wallpaper.ui.adapter.BaseFooterAdapter;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.Request;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * T is the list type the parser yields and the adapter holds.
 */
public class PullRecyclerLayout<T extends List> extends MultiStateLayout {

    /**
     * Set together with the inner list by setAdapter; getData and the network callbacks rely on
     * it.
     */
    protected BaseFooterAdapter<T> adapter;
    protected MoreRecyclerView recyclerView;

    protected String url;
    /**
     * Query text sent before the paging parameters; loadData overwrites it whenever page info from
     * an earlier result exists.
     */
    protected String requestParams;
    /**
     * Compared with HttpClient.METHOD_GET to choose between a URL query and a request body;
     * defaults to 0.
     */
    protected int httpMethod;

    private OnRequestFinishedListener requestListener;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Cursors for pageType 2: taken from the start and end fields of the last response and reset
     * to "0" by a replacing load.
     */
    private String startCursor;
    private String endCursor;

    /**
     * Offset for pageType 1, read from data.result.pagebegin of the last response.
     */
    private String pageBegin = "";

    int refreshCode = 0x00000010;
    int loadMoreCode = 0x000000011;
    /**
     * When set, loadData hands the whole load to this policy and builds no request.
     */
    private CustomLoadPolicy customLoadPolicy;

    /**
     * Paging scheme: 1 uses pagebegin, 2 uses pidmax/pidmin cursors and 3 uses the parameters
     * alone; any other value sends the bare url.
     */
    protected int pageType = 1;

    private AtomicBoolean isRequesting = new AtomicBoolean(false);

    private Parser<T> netDataParser;
    private boolean refreshEnabled = true;
    /**
     * Page info from the last cached or network result; once present, loadData rebuilds
     * requestParams from it.
     */
    private CacheResult.CacheInfo lastCacheInfo;

    /**
     * onRequestSuccess receives the load type. onRequestComplete receives the load type on
     * success, but on failure the error code with null data.
     */
    public interface OnRequestFinishedListener<T> {
        void onRequestSuccess(int type, T data);

        void onRequestComplete(int code, T data);
    }


    private static final MediaType HTML_MEDIA_TYPE
            = MediaType.parse("text/html");


    public interface CustomLoadPolicy {
        void load(RecyclerView.Adapter adapter);
    }


    public PullRecyclerLayout(Context context) {
        this(context, null);
    }

    public PullRecyclerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRecyclerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    protected void initView(Context context, AttributeSet attributeSet) {
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        MoreRecyclerView list = new MoreRecyclerView(context);
        list.setHasFixedSize(true);
        list.setVerticalScrollBarEnabled(true);
        // Links the list back so that its adapter changes switch this layout between empty and
        // normal.
        list.setMultiStateLayout(this);
        swipeRefreshLayout.addView(list, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull replaces the list contents (type 18).
                loadData(18);
            }
        });
        recyclerView = list;
        setContentView(swipeRefreshLayout);
        // Runs after setContentView so the status view lands at index 0 beneath the refresh
        // layout; onStatusViewCreated fires from here, during construction.
        initStateViews();
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout == null ? new SwipeRefreshLayout(getContext()) : swipeRefreshLayout;
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public void setCustomLoadPolicy(CustomLoadPolicy customLoadPolicy) {
        this.customLoadPolicy = customLoadPolicy;
    }

    @Override
    protected void onStatusViewCreated(ViewGroup statusView) {
        super.onStatusViewCreated(statusView);
        // Reads refreshEnabled as it stands at construction; setRefreshEnabled later changes only
        // the swipe layout.
        statusView.setEnabled(refreshEnabled);
        statusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the content behind the spinner, then reloads a second later; taps repeated
                // within that second each schedule a load, and loadData drops those made while a
                // request is pending.
                showError();
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(18);
                    }
                }, 1000);
                EventLogger.log(2002);
            }
        });
        if (topOffset != 0) {
            ((SwipeRefreshLayout) statusView).setProgressViewOffset(false, topOffset, topOffset + DensityUtils.dpToPx(getContext(), 30.0f));
        }
    }

    public int getHeaderCount() {
        // One header slot when a top offset is set, none otherwise.
        return topOffset > 0 ? 1 : 0;
    }

    public MoreRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setOnRequestSuccessListener(OnRequestFinishedListener onRequestSuccessListener) {
        this.requestListener = onRequestSuccessListener;
    }

    public void setPageType(int type) {
        this.pageType = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(String requestParams) {
        this.requestParams = requestParams;
    }

    public T getData() {
        // Fails loudly instead of returning null when setAdapter has not been called.
        if (adapter == null) {
            throw new RuntimeException("adapter is null, must invoke setAdapter method before.");
        }
        return adapter.getItems();
    }


    public void setAdapter(BaseFooterAdapter adapter) {
        this.adapter = adapter;
        // Passing the adapter to the list also registers the list's empty-state observer on it.
        recyclerView.setAdapter(adapter);

    }

    public void setHeader(View header) {
        // Ignored when no adapter is set yet, so call it after setAdapter.
        if (adapter != null) {
            adapter.setHeaderView(header);
        }
    }

    /**
     * 先显示本地缓存，缓存为空时直接请求；缓存需要更新时再刷新
     */
    public void loadCachedData() {
        // Requires netDataParser and adapter to be set. A parse failure starts a type 16 network
        // load instead.
        String localCache = WallpaperCache.getCache(getContext());
        // An empty cache goes straight to a first network load (type 16).
        if (TextUtils.isEmpty(localCache)) {
            loadData(16);
        } else {
            try {
                T list = netDataParser.parse(localCache);
                // Keeping the parser's cache info means the next loadData builds its query from
                // this cached page info.
                lastCacheInfo = netDataParser.getCacheInfo();
                adapter.onRefreshData(list, lastCacheInfo);
            } catch (Exception e) {
                loadData(16);
                return;
            }

            // An expired cache refreshes in place with the pull indicator shown.
            if (WallpaperCache.isExpired(getContext())) {
                startRefreshing();
                loadData(18);
            }
        }
    }

    /**
     * @param type 16、18 替换列表数据，17 加载更多并追加数据
     */
    public void loadData(final int type) {
        // Returns quietly when there is neither a url nor a policy; the policy check comes before
        // the isRequesting guard, so custom loads are never held back by it.
        if (TextUtils.isEmpty(url) && customLoadPolicy == null) {
            return;
        }
        if (customLoadPolicy != null) {
            customLoadPolicy.load(adapter);
            return;
        }
        if (isRequesting.get()) {
            return;
        }
        // Cleared again only in the callback's onFinish.
        isRequesting.set(true);

        // With page info, replacing loads (16, 18) ask for page 1 of 10 items, and load-more (17)
        // asks for nextPage at the adapter's page size. For example, nextPage 3 with page size 20
        // requests page 3 of 20.
        if (lastCacheInfo != null && adapter != null) {
            int requestNum = 1;
            int pagesize = 10;
            if (type == 17) {
                requestNum = lastCacheInfo.nextPage;
                pagesize = adapter.getPageSize();
            }
            setRequestParams(UrlHelper.PageUrlBuilder.buildPageUrl(getContext(), requestNum, pagesize));
        }

        RequestBody body = null;

        String finalUrl = url;
        // Without requestParams the bare url is requested, whatever the pageType.
        if (requestParams != null) {
            switch (pageType) {
                // 按 pidmax/pidmin 游标分页
                case 2: {
                    String pidmax = startCursor;
                    String pidmin = endCursor;
                    // A replacing load restarts both cursors at "0" and stores that, so a
                    // following load-more also sends "0" until a response updates them.
                    if (type == 16 || type == 18) {
                        pidmax = "0";
                        startCursor = "0";
                        pidmin = "0";
                        endCursor = "0";
                    }
                    // Builds requestParams&pidmax=X&pidmin=Y, for example a=1&pidmax=0&pidmin=0 on
                    // refresh, then passes the whole string to UrlHelper.encodeUrl.
                    StringBuffer params = new StringBuffer(requestParams);
                    params.append("&");
                    params.append("pidmax=").append(pidmax);
                    params.append("&");
                    params.append("pidmin=").append(pidmin);
                    try {
                        // 34：参数拼接在 url 后，否则作为请求体
                        if (httpMethod == HttpClient.METHOD_GET) {
                            // The encoded parameters are appended to url as is; no separator is
                            // inserted between them.
                            finalUrl = url.concat(UrlHelper.encodeUrl(params.toString()));
                        } else {
                            // Methods other than GET send the same encoded string as a text/html
                            // body.
                            body = RequestBody.create(HTML_MEDIA_TYPE, UrlHelper.encodeUrl(params.toString()));
                        }
                    } catch (UnsupportedEncodingException e) {
                        // On an encoding failure the url stays bare and the body stays null, and
                        // the request is still sent.
                        e.printStackTrace();
                    }
                    break;
                }
                // 按 pagebegin 分页
                case 1: {
                    String pagebegin = pageBegin;
                    // Replacing loads restart from offset "0"; load-more sends the pagebegin taken
                    // from the last response.
                    if (type == 16 || type == 18) {
                        pagebegin = "0";
                        pageBegin = "0";
                    }
                    StringBuffer params = new StringBuffer(requestParams);
                    params.append("&");
                    params.append("pagebegin=").append(pagebegin);
                    try {
                        if (httpMethod == HttpClient.METHOD_GET) {
                            finalUrl = url.concat(UrlHelper.encodeUrl(params.toString()));
                        } else {
                            body = RequestBody.create(HTML_MEDIA_TYPE, UrlHelper.encodeUrl(params.toString()));
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // 只使用请求参数本身
                case 3: {
                    try {
                        if (httpMethod == HttpClient.METHOD_GET) {
                            // Sends requestParams alone, with no paging values added.
                            finalUrl = url.concat(UrlHelper.encodeUrl(requestParams));
                        } else {
                            body = RequestBody.create(HTML_MEDIA_TYPE, UrlHelper.encodeUrl(requestParams));
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
        HttpClient.getInstance(getContext().getApplicationContext()).newRequest()
                .url(finalUrl).method(httpMethod)
                .interceptor(new HttpInterceptor<Request>() {
                    @Override
                    public String interceptResponse(String responseBody) {
                        JSONObject object = null;
                        try {
                            object = new JSONObject(responseBody);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (object != null) {
                            switch (pageType) {
                                case 2:
                                    startCursor = object.optString("start");
                                    endCursor = object.optString("end");
                                    break;
                                case 1:
                                    JSONObject data = object.optJSONObject("data");
                                    if (data != null) {
                                        JSONObject result = data.optJSONObject("result");
                                        if (result != null) {
                                            pageBegin = result.optString("pagebegin");
                                        }
                                    }
                                    break;

                            }

                        }
                        return null;
                    }

                    @Override
                    public Request interceptRequest(Request request) {
                        return null;
                    }

                })
                .parser(netDataParser).body(body).callback(new Callback<T>() {

            @Override
            public void onStart() {
                // A first load (16) hides the content behind the spinner; the loading state also
                // shows whenever the adapter has no item list yet.
                if (type == 16) {
                    showError();
                }
                if (adapter == null || adapter.getItems() == null) {
                    showLoading();
                }
            }

            @Override
            public void onFinish() {
                // Releases the request guard and the pull indicator on completion.
                isRequesting.set(false);
                stopRefreshing();
            }

            @Override
            public void onSuccess(T t, CacheResult.CacheInfo cacheInfo) {
                // Stored so the next load-more asks for the following page.
                lastCacheInfo = cacheInfo;
                switch (type) {
                    case 16:
                    case 18:
                        // Only replacing loads rewrite the stored cache; appended pages are not
                        // saved.
                        adapter.onRefreshData(t, cacheInfo);
                        saveCacheInfo(cacheInfo);
                        break;
                    case 17:
                        adapter.onLoadMoreData(t, cacheInfo);
                        break;
                }
                if (requestListener != null) {
                    // Success calls both listener methods with the load type.
                    requestListener.onRequestSuccess(type, t);
                    requestListener.onRequestComplete(type, t);
                }
            }

            @Override
            public void onFailure(final int code, String message) {
                // Code -4114 shows the retry state only when there is no item list to keep on
                // screen; every other code shows it.
                if (code != -4114) {
                    showNetworkError();
                } else if (adapter == null || adapter.getItems() == null) {
                    showNetworkError();
                }
                if (adapter != null) {
                    // The adapter is told of the failure whatever the code.
                    adapter.onLoadFailed();
                }
                if (requestListener != null) {
                    requestListener.onRequestComplete(code, null);
                }
            }

        }).build().execute();
    }

    /**
     * 保存缓存信息
     *
     * @param cacheInfo
     */
    private void saveCacheInfo(CacheResult.CacheInfo cacheInfo) {
        // Clears the stored cache before saving the new page content, so only the latest replacing
        // page is kept.
        WallpaperCache.clear(getContext());
        WallpaperCache.saveCache(getContext(), cacheInfo.content);
        //更新壁纸缓存时间
        ChargingPrefs.putLong(getContext(), "key_wp_r_t", System.currentTimeMillis());
    }

    public BaseFooterAdapter<T> getAdapter() {
        return adapter;
    }

    public void cancelRequests() {
        HttpClient.getInstance(getContext().getApplicationContext()).cancelAll();
    }

    public void stopRefreshing() {
        // Acts only while the content view is the SwipeRefreshLayout made by initView.
        if (contentView != null && contentView instanceof SwipeRefreshLayout) {
            ((SwipeRefreshLayout) contentView).setRefreshing(false);
        }
    }

    /**
     * Shows the indicator only while the content is visible, so none appears while content is
     * hidden.
     */
    public void startRefreshing() {
        // show Refresh view
        if (contentView != null && contentView instanceof SwipeRefreshLayout && contentView.getVisibility()
                == View.VISIBLE) {
            ((SwipeRefreshLayout) contentView).setRefreshing(true);
        }
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(refreshEnabled);
        }
    }

    public int getPageType() {
        return pageType;
    }

    public OnRequestFinishedListener getOnRequestFinishedListener() {
        return requestListener;
    }

    /**
     * Must be set before loadCachedData or a network load; its getCacheInfo supplies the page info
     * used for paging.
     */
    public void setNetDataParser(Parser<T> netDataParser) {
        this.netDataParser = netDataParser;
    }

    public void setHttpMethod(int httpMethod) {
        this.httpMethod = httpMethod;
    }
}
