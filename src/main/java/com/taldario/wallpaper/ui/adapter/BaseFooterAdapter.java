/*
 * Turns a list-typed data set into RecyclerView rows laid out as follows: a divider at position 0,
 * an optional header at position 1, the data rows, and a single shared footer view last that shows
 * loading progress or a tip. getItemCount, getItemViewType, getItemId and onBindViewHolder all
 * apply the same offset to map adapter positions to data rows: one for the divider, plus one more
 * when a header is set. Subclasses therefore only see data-row indices in getItemType,
 * bindItemViewHolder and createItemViewHolder. footerState, changed only through setFooterState,
 * drives both the footer's visibility and whether loadMore may ask the enclosing
 * PullRecyclerLayout for the next page. onRefreshData and onLoadMoreData are empty hooks for
 * subclasses to fill in and set that state from.
 */
package com.taldario.wallpaper.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taldario.wallpaper.module.net.CacheResult;
import com.taldario.wallpaper.ui.R2;
import com.taldario.wallpaper.ui.widget.MoreRecyclerView;
import com.taldario.wallpaper.ui.widget.PullRecyclerLayout;

import java.util.List;

/**
 * 带脚布局的适配器<br>
 * 
 * 具体用法请参照{@link #getItemViewType(int)}方法和{@link #bindItemViewHolder(RecyclerView.ViewHolder, int)}方法
 */
public abstract class BaseFooterAdapter<T extends List> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	protected Context context;
	protected Resources resources;
	protected LayoutInflater inflater;
	/**
	 * Each is one View instance reused for every holder of its row type, and null means that row
	 * is absent.
	 */
	protected View headerView = null, footerView = null;
	protected RecyclerView recyclerView;
	/**
	 * 加载状态<br>
	 * 0 初始（点击可加载）、1 加载中、2 显示提示、3 视图隐藏
	 */
	protected int footerState;
	/** 是否所有数据都已加载 */
	protected boolean allLoaded;
	/** 页大小 */
	protected int pageSize;
	/**
	 * Null counts as empty, because getDataCount returns 0 for it.
	 */
	protected T items;
	/** 是否允许点击元素 */
	protected boolean itemClickEnabled = true;
	protected OnItemClickListener itemClickListener;
	/** 脚布局的相关控件 */
	private ProgressBar footerProgressBar;
	private LinearLayout loadingLayout;
	private TextView loadingMoreText, footerTip;
	private View dividerView;

	public BaseFooterAdapter(Context context, RecyclerView recyclerView, boolean showFooter) {
		this.context = context;
		this.resources = context.getResources();
		this.inflater = LayoutInflater.from(context);
		this.recyclerView = recyclerView;
		// Without a footer, canLoadMore returns false and setFooterState does nothing, unless
		// setFooterLayout is called later.
		if (showFooter) {
			setFooterLayout(R2.Layout.widget_footer);
		}
		this.pageSize = 10;
		initDivider();
	}


	public BaseFooterAdapter(Context context, RecyclerView recyclerView) {
		this(context, recyclerView, true);
	}

	public void setHeaderView(View headerView) {
		this.headerView = headerView;
	}

	/**
	 * 设置加载完成后的脚布局
	 * 
	 * @param layout
	 *            脚布局layout
	 */
	public void setFooterLayout(int layout) {
		// Inflated with no parent, so the root's layout params from the file are not applied;
		// onCreateViewHolder sets them instead. Calling this again replaces the footer and rebinds
		// its child views.
		footerView = this.inflater.inflate(layout, null);
		bindFooterViews();
	}

	private void bindFooterViews() {
		footerProgressBar = (ProgressBar) footerView.findViewById(R2.Id.footer_progressbar);
		loadingMoreText = (TextView) footerView.findViewById(R2.Id.loading_more_text);
		loadingLayout = (LinearLayout) footerView.findViewById(R2.Id.linear_loading);
		footerTip = (TextView) footerView.findViewById(R2.Id.footer_tip);
	}

	private void initDivider() {
		dividerView = new View(context) ;
		dividerView.setBackgroundResource(R2.Color.sl_blue);
		// Height stays 0 until onCreateViewHolder replaces these params with full width and a 1 px
		// height.
		dividerView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, 0));
	}

	/**
	 * 判断能否继续加载
	 */
	public boolean canLoadMore() {
		if (footerView == null) { // 没有加载脚布局，不能加载
			return false;
		}
		// 加载中或显示提示时不能加载
		return footerState != 1
				&& footerState != 2;
	}

	/**
	 * 更多数据加载
	 */
	public synchronized void loadMore() {
		// Only states 0 and 3 get past this check. State 1 blocks a second request while one is
		// running, and state 2 keeps the tip on screen.
		if (!canLoadMore())
			return;
		// The state is set to loading before the request, so a repeated footer tap or scroll
		// trigger is rejected by canLoadMore.
		setFooterState(1);
		getRefreshLayout().loadData(17);
	}

	protected PullRecyclerLayout getRefreshLayout() {
		if (recyclerView == null) {
			return null;
		}
		// The cast throws if the RecyclerView given to the constructor is not a MoreRecyclerView.
		return ((MoreRecyclerView) recyclerView).getRefreshLayout();
	}

	/**
	 * 如果没有数据更新或者不需要更多页面显示，使用该方法来隐藏加载视图
	 */
	public void hideFooter() {
		// 先重置加载状态，再隐藏加载视图
		setFooterState(3);
	}

	/** 请求失败时恢复初始状态，点击脚布局可重试 */
	public void onLoadFailed() {
		setFooterState(0);
	}

	/**
	 * When there is no footer the state is not stored and footerState stays at its default of 0.
	 * State 0 looks as the footer does when inflated, the same as state 1. Any unlisted value
	 * records the state but leaves every visibility unchanged.
	 */
	public void setFooterState(int state) {
		if (footerView == null) {
			return;
		}
		footerState = state;
		switch (footerState) {
		case 0: // 初始
		case 1: // 加载中
			footerView.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.VISIBLE);
			footerTip.setVisibility(View.GONE);
			break;
		case 2: // 显示提示
			footerView.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			footerTip.setVisibility(View.VISIBLE);
			break;
		case 3: // 隐藏
			// Only the footer root is hidden and its inner views keep their last visibility;
			// getItemCount also drops the footer row in this state.
			footerView.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 刷新数据时调用
	 */
	public void onRefreshData(T data, CacheResult.CacheInfo cacheInfo) {
	}

	/**
	 * 加载更多时调用
	 */
	public void onLoadMoreData(T data, CacheResult.CacheInfo cacheInfo) {
	}

	public T getItems() {
		return items;
	}

	/** 获取总计item数量 */
	@Override
	public final int getItemCount() {
		// 第一项固定为分隔视图
		int count = 1;
		if (headerView != null) {
			count = 2;
		}
		if (footerView != null && footerState != 3) {
			count += 1;
		}
		// With no data the list is entirely empty, including divider, header and footer. Example:
		// header set, footer in state 0 and 5 data rows gives 1 + 1 + 1 + 5 = 8.
		int dataCount = getDataCount();
		if (dataCount > 0) {
			count += dataCount;
		} else {
			count = 0;
		}
		return count;
	}

	@Override
	public long getItemId(int position) {
		// This inverts the row offset: with a header, adapter position 2 maps to 0, while the
		// divider and header map to negative values.
		position--;
		if (headerView != null) {
			position--;
		}
		return position;
	}

	public int getDataCount() {
		return items == null ? 0 : items.size();
	}

	/** 默认类型 */
	public static final int ITEM_TYPE_DEFAULT = 0;
	public static final int ITEM_TYPE_HEADER = -1;
	public static final int ITEM_TYPE_FOOTER = -2;
	public static final int ITEM_TYPE_DIVIDER = -101;

	/** 该方法不需要重写 */
	@Override
	public final int getItemViewType(int position) {
		if(position == 0){
			return ITEM_TYPE_DIVIDER;
		} 
		
		// The footer is checked before the header, but with data present at least one data row
		// sits between them, so the footer is never position 1.
		int count = getItemCount();
		if (position == count - 1 && footerView != null && footerState != 3) {
			return ITEM_TYPE_FOOTER;
		} else if (headerView != null && position == 1) {
			return ITEM_TYPE_HEADER;
		}
		return getItemType(headerView == null ? position - 1 : position - 2);
	}

	/**
	 * 获取选项的类型<br>
	 * 
	 * (position已经调整到了数据页上)
	 * 
	 */
	public int getItemType(int position) {
		return ITEM_TYPE_DEFAULT;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		switch (getItemViewType(position)) {
		case ITEM_TYPE_DIVIDER:
		    break ;
		case ITEM_TYPE_FOOTER:
			break;
		case ITEM_TYPE_HEADER:
			break;
		default:
			// truePosition runs from 0 to getDataCount() - 1. The whole-row click below also uses
			// it directly as an index into items.
			int truePosition = position - 1;
			if (headerView != null) {
				truePosition--;
			}
			bindItemViewHolder(holder, truePosition);
			// The listener is set again on every bind, so after recycling the captured index
			// matches the holder's current row.
			if (itemClickListener != null && itemClickEnabled) {
				final int dataIndex = truePosition;
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						itemClickListener.onItemClick(items.get(dataIndex), dataIndex, holder);
					}
				});
			}
			break;
		}
	}

	public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder;
		switch (viewType) {
		case ITEM_TYPE_DIVIDER:
			// Every divider holder wraps the same view instance.
			dividerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)) ;
			viewHolder = new ItemViewHolder(dividerView) ;
			break;
		case ITEM_TYPE_FOOTER:
			footerView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			footerView.setOnClickListener(new FooterClickListener());
			viewHolder = new FooterViewHolder(footerView);
			break;
		case ITEM_TYPE_HEADER:
			viewHolder = new ItemViewHolder(headerView);
			break;
		default:
			viewHolder = createItemViewHolder(parent, viewType);
			break;
		}
		return viewHolder;
	}

	public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

	/**
	 * Tapping the footer calls loadMore only in state 0, the state onLoadFailed sets, which lets a
	 * failed page be retried.
	 */
	private final class FooterClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (footerState == 0) {
				loadMore(); // 初始状态下点击脚布局加载更多
			}
		}
	}

	public class ItemViewHolder extends RecyclerView.ViewHolder {
		public ItemViewHolder(View itemView) {
			super(itemView);
		}
	}

	public BaseFooterAdapter<T> setItemClickListener(OnItemClickListener onItemClickListener) {
		this.itemClickListener = onItemClickListener;
		return this;
	}

	public int getPageSize() {
		return pageSize;
	}

	public class FooterViewHolder extends RecyclerView.ViewHolder {
		ProgressBar progressBar;
		TextView loadingText;

		public FooterViewHolder(View v) {
			super(v);
			// Children are looked up from the footerView field rather than from v; both are the
			// same view, because onCreateViewHolder only builds this holder with footerView.
			progressBar = (ProgressBar) footerView.findViewById(R2.Id.footer_progressbar);
			loadingText = (TextView) footerView.findViewById(R2.Id.loading_more_text);
		}
	}

	/** 项目点击监听器 */
	public interface OnItemClickListener<T> {
		void onItemClick(T t, int position, RecyclerView.ViewHolder holder);
	}
}
