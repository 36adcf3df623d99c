/*
 * Wraps a LoadMoreRecyclerView in a SwipeRefreshLayout as the content of a MultiStateLayout and
 * fills it from an HTTP request built from the url, form parameters, an optional paging id and
 * interceptors. Every request shares requestCallback, which switches between loading, content and
 * error views and sets or appends adapter data by load type: 16 first load, 17 refresh, 18 load
 * more. With cacheFirst, a first load or refresh first delivers the cached response through the
 * same callback and sets fromCache, which then decides whether the loading and error views appear.
 * The loading flag allows one request at a time.
 */
package org.ellalor.credit.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.ellalor.account.core.api.CookieInterceptor;
import org.ellalor.account.net.BaseResponseParser;
import org.ellalor.account.net.RequestFactory;
import org.ellalor.account.net.api.Interceptor;
import org.ellalor.account.net.api.RequestBuilder;
import org.ellalor.account.net.callback.RequestCallback;
import org.ellalor.account.net.api.ResultConverter;
import org.ellalor.credit.adapter.LoadMoreAdapter;
import org.ellalor.credit.entity.BaseModel;
import org.ellalor.credit.manager.CreditPreferences;
import org.ellalor.credit.net.CacheWriteRequest;
import org.ellalor.credit.net.CreditApi;
import org.ellalor.credit.util.CreditFileCache;

public class PullRecyclerLayout<T> extends MultiStateLayout {

	private static final MediaType FORM_MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded");

	/**
	 * Set in loadData and cleared in onFinish; while true, loadData returns without sending, so a
	 * pull-to-refresh during a load is dropped.
	 */
	private AtomicBoolean loading = new AtomicBoolean(false);
	private boolean enabled = true;

	private Interceptor[] netStrategies;

	protected LoadMoreRecyclerView recyclerView;

	private SwipeRefreshLayout swipeRefreshLayout;

	protected String requestParams;
	/**
	 * Type of the most recent loadData call; the shared callback reads it to choose the view to
	 * show and whether to set or append data.
	 */
	private int loadType;
	/**
	 * id of the last loaded item, used for paging
	 */
	private int lastId = 0;
	/**
	 * When true, each request carries last_id, and successful List results whose last element is a
	 * BaseModel update lastId.
	 */
	private boolean paging;
	private OnRequestFinishedListener onRequestFinishedListener;

	/**
	 * custom load policy {@code CustomLoadPolicy}
	 */
	private CustomLoadPolicy customLoadPolicy;

	protected LoadMoreAdapter<T> adapter;

	protected String url;

	protected int httpMethod;

	private BaseResponseParser<T> netDataParser;

	private boolean cacheFirst;

    /**
     * True only when this load delivered a non-empty cached response; loadData resets it at the
     * start of each call.
     */
    private boolean fromCache;

	private RequestCallback<T> requestCallback = new RequestCallback<T>() {

		@Override
		public void onStart() {
			// A first load shows the loading view unless a cached response was delivered and its
			// stored time is today or absent; a cache written yesterday still shows the loading
			// view over the cached data, while a stored time of 0 keeps the content view.
			if (loadType == 16) {
                if (!fromCache || TextUtils.isEmpty(url)) {
                    showLoadingView();
                    return;
                }
                long millis = CreditPreferences.getLong(getContext(), "key_cache_time_" + url, 0);
                if (millis > 0 && !DateUtils.isToday(millis)) {
                    showLoadingView();
                    return;
                }
            }
		    // Refresh and load more keep the content view so the list stays visible.
		    showContentView();
		}

		@Override
		public void onError(int errorCode, String msg) {
			//没有缓存也没有已加载的数据时才显示错误页
			if ((errorCode == -4114 ?
                    !(fromCache || (adapter != null && adapter.getData() != null)) :
                    !fromCache && (adapter == null || adapter.getData() == null))) {
				// For any error code the error view appears only when no cached response came in
				// this load and the adapter is missing or holds no data.
				showErrorView();
			}
			// The listener is used as a raw type, so onRequestFinished receives the boxed error
			// code in place of data.
			if(onRequestFinishedListener != null){
				onRequestFinishedListener.onRequestFinished(loadType, errorCode);
			}
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		public void onSuccess(T result) {
			// First load and refresh replace the adapter data and load more appends; other types
			// leave the adapter alone but still notify the listener.
			switch (loadType) {
			case 16:
			case 17:
				adapter.setData(result);
				break;
			case 18:
				adapter.appendData(result);
				break;
			default:
				break;
			}

			if(onRequestFinishedListener != null){
				onRequestFinishedListener.onRequestFinished(loadType, result);
				onRequestFinishedListener.onRequestSucceeded(loadType, result);
			}
			// Paging keys on the id of the last item; an empty list or a last element that is not
			// a BaseModel leaves lastId as it was, so the next load more sends the same last_id
			// again.
			if(paging && result != null && result instanceof List){
				List list = (List) result;
				int size = list.size();
				if(size > 0){
					Object o = list.get(size-1);
					if(o instanceof BaseModel){
						lastId = ((BaseModel)o).id;
					}
				}
			}
		}

		@Override
		public void onFinish() {
			// Clearing the flag here is what lets the next loadData through; hideRefreshing stops
			// the spinner on the main swipe layout and on every state view.
			loading.set(false);
			hideRefreshing();
		}
	};

	public PullRecyclerLayout(Context context) {
		this(context, null);
	}

	public PullRecyclerLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullRecyclerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context, attrs);
	}

	/**
	 * 开始加载数据, 加载类型: 16 首次加载、17 刷新、18 加载更多
	 * 
	 * @param loadType
	 */
	public void loadData(int loadType) {

		//有定制的加载策略
		if (customLoadPolicy != null) {
			// A custom policy replaces the whole network path, leaving loadType, the loading flag
			// and the paging id untouched.
			customLoadPolicy.applyLoad(adapter);
			return;
		}

		if (TextUtils.isEmpty(url)) {
			return;
		}
		if (loading.get()) {
			return;
		}
		this.loadType = loadType;
        fromCache = false;
		loading.set(true);

		RequestBody body = null;
		String requestUrl = url;
		// Parameters are built only when requestParams is set. Example: params "a=1" with paging
		// give "a=1&last_id=0" on a first load or refresh, which also resets lastId, and
		// "a=1&last_id=42" on load more after a page whose last item has id 42.
		if (requestParams != null) {
			StringBuffer params = new StringBuffer(requestParams);
			if(paging){
				int id;
				if (loadType == 16 || loadType == 17) {
					lastId = id = 0;
				} else {
					id = lastId;
				}
				params.append("&");
				params.append("last_id=");
				params.append(id);
			}
			// Method 34 puts the encoded parameters on the URL; any other method sends them as a
			// form body. If this throws, the request goes out with the bare url and no body.
			try {
				// 构建http请求
				if (httpMethod == 34) {
					requestUrl = url.concat(CreditApi.encodeParams(params.toString()));
				} else {
					body = RequestBody.create(FORM_MEDIA_TYPE, params.toString());
				}
			} catch (Exception e) {
			}
		}

		// Load more never reads the cache. For the other types the string cached under url is
		// parsed and passed to onSuccess right away, before the network request is built, so the
		// adapter shows it first; read or parse failures are ignored and leave fromCache false.
		if (cacheFirst && loadType != 18) {
            try {
				String resultStr = CreditFileCache.getInstance(getContext()).readString(url);
                if (!TextUtils.isEmpty(resultStr)) {
                    if (netDataParser != null) {
                        requestCallback.onSuccess(netDataParser.parse(true, resultStr));
                    }
                    fromCache = true;
                }
			} catch (Exception e) {
			}
		} else if (netDataParser != null) {
            netDataParser.setFromCache(false);
        }

		RequestBuilder builder = RequestFactory.create(getContext()).createBuilder()
				.withUrl(requestUrl)
				.withMethod(httpMethod)
				.addInterceptor(new CookieInterceptor(getContext()))
				.setConverter(netDataParser)
				.setBody(body)
				.withCallback(requestCallback);
		// Added only with cacheFirst, keyed by the same url the cache read above uses.
		if (cacheFirst) {
			builder.addInterceptor(new CacheWriteRequest(getContext(), url));
		}
		if (netStrategies != null) {
			// Caller interceptors come after the cookie and cache interceptors.
			for (Interceptor plugin : netStrategies) {
				builder.addInterceptor(plugin);
			}
		}
		builder.build().execute();
	}

	protected void initViews(Context context, AttributeSet attrs) {
		swipeRefreshLayout = new SwipeRefreshLayout(context);

		// The recycler gets this layout as its MultiStateLayout and fills the swipe layout; -1 is
		// MATCH_PARENT in both directions.
		LoadMoreRecyclerView recyclerView = new LoadMoreRecyclerView(context);
		recyclerView.setHasFixedSize(true);
		recyclerView.setVerticalScrollBarEnabled(true);
		recyclerView.setMultiStateLayout(this);
		swipeRefreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(-1, -1));
		// A pull runs a refresh (17), which loadData drops if a request is already in flight.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				loadData(17);
			}
		});
		swipeRefreshLayout.setColorSchemeColors(0xff888888, 0xff888888);
		// The pull distance is in pixels.
		swipeRefreshLayout.setDistanceToTriggerSync(200);
		this.recyclerView = recyclerView;

		setContentView(swipeRefreshLayout);
	}

	@Override
	protected void bindContentView(ViewGroup contentView) {
		super.bindContentView(contentView);
        // Applies the pull flag to views bound after setPullEnabled, which itself only reaches the
        // main swipe layout.
        contentView.setEnabled(enabled);
		contentView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
                // Without a custom listener a tap retries as a first load, showing the loading
                // view first.
                if (contentClickListener != null) {
                    contentClickListener.onClick(v);
                } else {
                    showLoadingView();
                    loadData(16);
                }
			}
		});

        // Puts both the start and end positions of the refresh spinner at progressOffset pixels
        // when the bound view is itself a SwipeRefreshLayout.
        if (progressOffset != 0 && contentView instanceof SwipeRefreshLayout) {
            ((SwipeRefreshLayout) contentView).setProgressViewOffset(false, progressOffset, progressOffset);
        }
	}

	@Override
	protected void bindErrorView(ViewGroup errorView) {
		super.bindErrorView(errorView);
        errorView.setEnabled(enabled);
		errorView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (errorClickListener != null) {
					errorClickListener.onClick(v);
				} else {
					showLoadingView();
					loadData(16);
				}
			}
		});

        if (progressOffset != 0 && errorView instanceof SwipeRefreshLayout) {
            ((SwipeRefreshLayout) errorView).setProgressViewOffset(false, progressOffset, progressOffset);
        }
	}

	/**
	 * is using paging.
	 * 
	 * @param paging
	 */
	public void setPaging(boolean paging) {

		this.paging = paging;
	}

	public void setCacheFirst(boolean cacheFirst) {
		this.cacheFirst = cacheFirst;
	}
	
	public LoadMoreAdapter<T> getAdapter() {
		return adapter;
	}
	
	public T getData(){
		// Fails fast when setAdapter has not been called.
		if(adapter == null)throw new RuntimeException("adapter is null, must invoke setAdapter method before.");
		return adapter.getData();
	}

    public int getHeaderCount() {
        // One header is counted exactly when progressOffset is positive.
        return progressOffset > 0 ? 1 : 0;
    }

	public OnRequestFinishedListener getOnRequestFinishedListener() {
		return onRequestFinishedListener;
	}

	public LoadMoreRecyclerView getRecyclerView() {
		return recyclerView;
	}

	public String getRequestParams() {
		return requestParams;
	}

	public SwipeRefreshLayout getSwipeRefreshLayout() {
		// Returns a new, unattached layout when none is set, so callers never get null, but
		// changes to it have no effect on this view.
		if (swipeRefreshLayout == null) {
			return new SwipeRefreshLayout(getContext());
		}
		return swipeRefreshLayout;
	}

	/**
	 * reload data.
	 */
	public void reload() {
		loadData(16);
	}

	/**
	 * refresh data.
	 */
	public void refresh() {
		loadData(17);
	}

	/**
	 * Any of the state views may be a SwipeRefreshLayout, so each one present is stopped.
	 */
	public void hideRefreshing() {
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setRefreshing(false);
		}
		if (loadingView != null && loadingView instanceof SwipeRefreshLayout) {
			((SwipeRefreshLayout) loadingView).setRefreshing(false);
		}
		if (emptyView != null && emptyView instanceof SwipeRefreshLayout) {
			((SwipeRefreshLayout) emptyView).setRefreshing(false);
		}
		if (errorView != null && errorView instanceof SwipeRefreshLayout) {
			((SwipeRefreshLayout) errorView).setRefreshing(false);
		}
	}

	public void showRefreshing() {
		// Unlike hideRefreshing, only visible state views start spinning, and the main swipe
		// layout is not touched.
		if (loadingView != null && loadingView instanceof SwipeRefreshLayout && loadingView.getVisibility() == View.VISIBLE) {
			((SwipeRefreshLayout) loadingView).setRefreshing(true);
		}
		if (emptyView != null && emptyView instanceof SwipeRefreshLayout && emptyView.getVisibility() == View.VISIBLE) {
			((SwipeRefreshLayout) emptyView).setRefreshing(true);
		}
		if (errorView != null && errorView instanceof SwipeRefreshLayout && errorView.getVisibility() == View.VISIBLE) {
			((SwipeRefreshLayout) errorView).setRefreshing(true);
		}
	}

	@SuppressWarnings("rawtypes")
	public void setAdapter(LoadMoreAdapter adapter) {
		this.adapter = adapter;
		recyclerView.setAdapter(adapter);
	}

	/**
	 * set custom load policy.
	 * 
	 * @param customLoadPolicy
	 */
	public void setCustomLoadPolicy(CustomLoadPolicy customLoadPolicy) {
		this.customLoadPolicy = customLoadPolicy;
	}

	/**
	 * http request method type.
	 * 
	 * @param httpMethod
	 */
	public void setHttpMethod(int httpMethod) {
		this.httpMethod = httpMethod;
	}

	/**
	 * set custom data parse strategy.
	 * 
	 * @param netDataParser
	 */
	public void setNetDataParser(ResultConverter<T> netDataParser) {
		// The argument has to be a BaseResponseParser, because loadData calls its parse and
		// setFromCache; any other ResultConverter fails this cast.
		this.netDataParser = (BaseResponseParser<T>) netDataParser;
	}
	
	/**
	 * set extra interceptors added to each request.
	 * 
	 * @param netStrategies
	 */
	public void setNetStrategy(Interceptor... netStrategies) {
		this.netStrategies = netStrategies;
	}


	/**
	 * request callback.
	 * 
	 * @param onRequestFinishedListener
	 */
	public void setOnRequestSuccessListener(OnRequestFinishedListener onRequestFinishedListener) {
		this.onRequestFinishedListener = onRequestFinishedListener;
	}

	/**
	 * set request params.
	 * 
	 * @param requestParams
	 */
	public void setRequestParams(String requestParams) {
		this.requestParams = requestParams;
	}

	public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
		this.swipeRefreshLayout = swipeRefreshLayout;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	public void setPullEnabled(boolean enabled) {
		// The flag is also stored so content and error views bound later pick it up.
		this.enabled = enabled;
		if(swipeRefreshLayout != null){
			swipeRefreshLayout.setEnabled(enabled);
		}
	}

	public interface OnRequestFinishedListener<T> {

		/**
		 * request complete.
		 * 
		 * @param data
		 */
		void onRequestFinished(int type, T data);

		/**
		 * request succeeded.
		 * 
		 * @param data
		 */
		void onRequestSucceeded(int type, T data);
	}

	/**
	 * interface to apply certain policies.
	 */
	public interface CustomLoadPolicy {

		/**
		 * apply certain policies.
		 * @param rv
		 */
		void applyLoad(RecyclerView.Adapter rv);
	}
}
