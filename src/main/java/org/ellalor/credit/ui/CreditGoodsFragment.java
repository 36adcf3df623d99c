/*
 * Configures a list that requests the task URL with invite-code parameters wrapped by CreditUtils,
 * parses the response with record-list parser type 1 and shows rows through a task list adapter in
 * a vertical LinearLayoutManager. Requests get a header interceptor, and cache-first is turned on
 * through isShowHeader while paging stays off. After the base view setup it adds item spacing and
 * an empty-state image. It drops silent refreshes until the first load has run.
 */
package org.ellalor.credit.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.credit.sdk.res.CreditRes;

import org.ellalor.account.net.api.Interceptor;
import org.ellalor.account.net.api.ResultConverter;
import org.ellalor.credit.adapter.LoadMoreAdapter;
import org.ellalor.credit.adapter.TaskListAdapter;
import org.ellalor.credit.net.CreditApi;
import org.ellalor.credit.net.CreditHeaderInterceptor;
import org.ellalor.credit.net.CreditRecordListRequest;
import org.ellalor.credit.util.CreditUtils;

public class CreditGoodsFragment extends CreditListFragment {

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(context);
    }

    @Override
    public boolean isShowHeader() {
        return true;
    }

    @Override
    protected ResultConverter createDataParser() {
        return new CreditRecordListRequest<>(context, 1);
    }

    @Override
    protected String getUrl() {
        return CreditApi.UrlBuilder.taskGetUrl(context);
    }

    @Override
    protected String getRequestParams() {
        return CreditUtils.wrapParams(CreditApi.ParamsBuilder.buildInviteCodeParams(context));
    }

    @Override
    protected LoadMoreAdapter createAdapter() {
        return new TaskListAdapter(context, recyclerView);
    }

    @Override
    public Interceptor[] getNetStrategies() {
        return new Interceptor[]{
                new CreditHeaderInterceptor(context),
        };
    }

    /**
     * Rebinds only row 0, and only when the user was logged in at view creation and the adapter
     * has rows; isLoggedIn is not re-read here.
     */
    public void refreshFirstItem() {
        if (isLoggedIn && (recyclerView.getAdapter() != null) && (recyclerView.getAdapter().getItemCount() > 0)) {
            recyclerView.getAdapter().notifyItemChanged(0);
        }
    }

    @Override
    public void refreshSilently() {
        // Until loadData has run once, silent refreshes are dropped, so a fragment that was never
        // made visible does not fetch in the background.
        if (!isDataLoaded) {
            return;
        }
        super.refreshSilently();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout must contain credit_page_layout, which the base onViewCreated looks
        // up.
        return inflater.inflate(CreditRes.LayoutRes.fag_credit_base_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Must run first: it creates layout and recyclerView, which the decoration and the empty
        // image below use.
        super.onViewCreated(view, savedInstanceState);

        final int margin = context.getResources().getDimensionPixelOffset(CreditRes.DimenRes.credit_item_space);
        // Side insets come from a dimension resource, while the vertical gap is a fixed 5dp, which
        // is 10px at density 2.0.
        final int verticalMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Items at layout position 1 get no top gap. All others get verticalMargin
                // above, so two adjacent items sit 2 × verticalMargin apart, e.g. 20px at density
                // 2.0.
                if (((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition() != 1) {
                    outRect.top = verticalMargin;
                }
                outRect.bottom = verticalMargin;
                outRect.left = margin;
                outRect.right = margin;
            }
        });
        layout.setEmptyDrawable(getResources().getDrawable(CreditRes.DrawableRes.cd_ic_empty));
    }
}
