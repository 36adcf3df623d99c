/*
 * Base adapter for a paged list held as a generic data object, laid out as an optional header row,
 * the data rows and an optional footer showing loading progress. Subclasses create and bind data
 * rows, while this class maps adapter positions to data positions by skipping the header. setData
 * and appendData choose the footer state by comparing the number of items that arrived with
 * pageSize. A footer click in the default state calls loadMore, which shows loading and asks the
 * enclosing PullRecyclerLayout to fetch.
 */
package org.ellalor.credit.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Collection;
import java.util.List;

import com.credit.sdk.res.CreditRes;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.credit.widget.LoadMoreRecyclerView;
import org.ellalor.credit.widget.PullRecyclerLayout;

public abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected Resources resources;
    protected LayoutInflater inflater;
    protected RecyclerView recyclerView;
    protected int pageSize;
    /**
     * Any type is accepted, but counting, appending and item clicks work only for a List; other
     * types count as empty, so no rows show.
     */
    protected T data;
    /**
     * Not set in this class; when true, setData and appendData force the footer to DONE, which
     * also removes its row.
     */
    protected boolean noMore;

    protected View headerView = null, footerView = null;
    private ProgressBar progressBar;
    private TextView loadingText;
    protected int footerState;

    protected boolean isLoggedIn;


    public LoadMoreAdapter(Context context, RecyclerView recyclerView) {
        this(context, recyclerView, false);
    }

    /**
     * A footer is inflated only with hasMore; without it every footer state call is ignored and
     * canLoadMore stays false.
     */
    public LoadMoreAdapter(Context context, RecyclerView recyclerView, boolean hasMore) {
        this.context = context;
        this.resources = context.getResources();
        this.inflater = LayoutInflater.from(context);
        this.recyclerView = recyclerView;
        if (hasMore) {
            setFooterLayout(CreditRes.LayoutRes.cd_widget_footer);
        }
        this.pageSize = 20;
    }

    private void bindFooterViews() {
        progressBar = (ProgressBar) footerView.findViewById(CreditRes.IdRes.credit_footer_progressbar);
        loadingText = (TextView) footerView.findViewById(CreditRes.IdRes.credit_loading_more_text);
    }

    /**
     * Inflated without a parent, and given full-width params later in onCreateViewHolder. Its
     * progress and text views are bound here so setFooterState can use them.
     */
    public void setFooterLayout(int layout) {
        footerView = inflater.inflate(layout, null);
        bindFooterViews();
    }

    public abstract RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position);


    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setData(T data) {
        isLoggedIn = AccountSession.isLoggedIn(context);
        this.data = data;

        if (footerView != null) {
            int count = 0;
            if (data instanceof List) {
                count = ((List) data).size();
            }
            // Fewer than pageSize items, an empty list included, give NONE, and a full page gives
            // DEFAULT so another page can load: 7 items give NONE, 20 give DEFAULT.
            if (!noMore) {
                if (count < pageSize) {
                    setFooterState(FOOTER_STATE_NONE);
                } else if (count == 0) {
                    setFooterState(FOOTER_STATE_DONE);
                } else {
                    setFooterState(FOOTER_STATE_DEFAULT);
                }
            } else {
                setFooterState(FOOTER_STATE_DONE);
            }
        }

        notifyDataSetChanged();
    }

    public boolean canLoadMore() {
        return footerView != null && footerState == FOOTER_STATE_DEFAULT;
    }

    /**
     * Synchronized and switching to LOADING before the fetch, so a second call made while loading
     * finds canLoadMore false and returns.
     */
    public synchronized void loadMore() {
        if (!canLoadMore()) {
            return;
        }
        setFooterState(FOOTER_STATE_LOADING);
        getRefreshLayout().loadData(18);

    }

    public static final int FOOTER_STATE_DEFAULT = 0, FOOTER_STATE_LOADING = 1, FOOTER_STATE_NONE = 2, FOOTER_STATE_DONE = 3;

    /**
     * DEFAULT leaves visibility as it was, LOADING shows the footer and its progress bar, and NONE
     * and DONE hide it. getItemCount still counts a hidden NONE footer but drops the row for DONE.
     */
    public void setFooterState(int state) {
        if (footerView == null)
            return;

        footerState = state;
        switch (state) {
            case FOOTER_STATE_DEFAULT:
                break;
            case FOOTER_STATE_LOADING:
                footerView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case FOOTER_STATE_NONE:
            case FOOTER_STATE_DONE:
                footerView.setVisibility(View.GONE);
                break;
        }
    }

    public void appendData(T items) {
        if (items == null) {
            setFooterState(FOOTER_STATE_NONE);
            return;
        }
        // Taken before adding, this is the footer position, where new rows start: no header, 20
        // items and a footer give 21 - 1 = 20; with a header, 22 - 1 = 21.
        int oldCount = getItemCount() - 1;
        int addCount = 0;
        if (items instanceof List) {
            // The list given to setData must be mutable, since new items are added into it in
            // place.
            addCount = ((List) items).size();
            ((List) data).addAll((Collection) items);
        }

        if (noMore) {
            setFooterState(FOOTER_STATE_DONE);
        } else {
            // A short page, below pageSize, ends paging with NONE; a full page keeps DEFAULT.
            setFooterState(addCount < pageSize ? FOOTER_STATE_NONE : FOOTER_STATE_DEFAULT);
        }

        notifyItemRangeInserted(oldCount, addCount);
    }

    public int getDataViewType(int position) {
        return 0;
    }

    /**
     * Assumes the RecyclerView is a LoadMoreRecyclerView; any other type throws
     * ClassCastException.
     */
    protected PullRecyclerLayout getRefreshLayout() {
        if (recyclerView == null) {
            return null;
        }
        return ((LoadMoreRecyclerView) recyclerView).getRefreshLayout();
    }

    public T getData() {
        return data;
    }

    public int getDataCount() {
        return data == null ? 0 : (data instanceof List ? ((List) data).size() : 0);
    }

    public int getFooterState() {
        return footerState;
    }

    @Override
    final public int getItemCount() {
        // Header and footer count only when there is data: a header, a NONE footer and 20 items
        // give 22, while an empty list gives 0.
        int itemCount = 0;
        if (headerView != null) {
            itemCount += 1;
        }
        if (footerView != null && footerState != FOOTER_STATE_DONE) {
            itemCount += 1;
        }
        int count = getDataCount();
        return count > 0 ? (itemCount + count) : 0;
    }

    @Override
    public long getItemId(int position) {
        // Shifts past the header so that ids match data positions.
        if (headerView != null)
            position--;

        return position;
    }

    /**
     * Negative so they do not clash with getDataViewType, which returns 0 unless overridden.
     */
    final static int HEADER_TYPE = -1, FOOTER_TYPE = -2;

    //item view 的type
    @Override
    final public int getItemViewType(int position) {
        int length = getItemCount();
        // The footer check comes first and uses the last position: with a header, 20 items and a
        // visible footer, position 21 is the footer, 0 is the header and 5 maps to data index 4.
        if (position == length - 1 && footerView != null && footerState != FOOTER_STATE_DONE) {
            return FOOTER_TYPE;
        }
        if (headerView != null) {
            if (position == 0) {
                return HEADER_TYPE;
            }
            position -= 1;
        }

        return getDataViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (getItemViewType(position)) {
            case HEADER_TYPE:
            case FOOTER_TYPE:
                break;
            default:
                // Removes the header offset so subclasses and the click listener see data indices.
                if (headerView != null) {
                    position -= 1;
                }
                final int dataPosition = position;
                onBindDataViewHolder(holder, dataPosition);

                if (itemListener != null) { // 为每个item设置点击监听
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reports the element at the bound data index along with its holder;
                            // non-List data gets no callback.
                            if (data instanceof List) {
                                itemListener.onItemClick(((List) data).get(dataPosition), dataPosition, holder);
                            }
                        }
                    });
                }
                break;
        }
    }

    protected OnItemClickListener itemListener;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case FOOTER_TYPE:
                // The single footerView instance backs every footer holder, stretched to full
                // width and wired to load more on click.
                footerView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                footerView.setOnClickListener(new FooterClickListener());
                return new FooterHolder(footerView);
            case HEADER_TYPE:
                return new HeaderHolder(headerView);
        }

        return onCreateDataViewHolder(parent, viewType);
    }

    private final class FooterClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only the DEFAULT state triggers loading, so taps during LOADING or after paging ends
            // do nothing.
            if (footerState == FOOTER_STATE_DEFAULT) {
                loadMore();
            }
        }

    }

    public class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    public class FooterHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar = (ProgressBar) LoadMoreAdapter.this.footerView.findViewById(CreditRes.IdRes.credit_footer_progressbar);
        TextView loadingText = (TextView) LoadMoreAdapter.this.footerView.findViewById(CreditRes.IdRes.credit_loading_more_text);

        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T t, int position, RecyclerView.ViewHolder holder);
    }
}
