/*
 * Lists the user's exchanged orders in a paged, pull-to-refresh list backed by the shop order
 * endpoint. initViews gives the list layout its URL, params, parser, adapter and empty view.
 * loadData starts the first load, and the list refreshes whenever the page comes back after a
 * pause. Tapping an order opens its detail page with that item, and tapping the empty view opens
 * the credit center.
 */
package org.ellalor.credit.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import java.util.List;

import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.credit.adapter.HistoryListAdapter;
import org.ellalor.credit.entity.CreditExchangeModel;
import org.ellalor.credit.net.CreditApi;
import org.ellalor.credit.net.CreditRecordListRequest;
import org.ellalor.credit.util.CreditNavigator;
import org.ellalor.credit.util.CreditUtils;
import org.ellalor.credit.widget.DividerItemDecoration;
import org.ellalor.credit.widget.LoadMoreRecyclerView;
import org.ellalor.credit.widget.PullRecyclerLayout;
import org.ellalor.credit.widget.Titlebar;
import com.credit.sdk.res.CreditRes;
import com.zalrelin.manager.FantasyManager;
import com.zalrelin.core.FantasyUtils;

public class OwnExchangedActivity extends BaseCreditActivity {
    /**
     * Does the requesting and paging itself from the settings given in initViews; reload and
     * refresh on it drive all loading.
     */
    PullRecyclerLayout<List<CreditExchangeModel>> recyclerLayout;
    HistoryListAdapter<CreditExchangeModel> adapter;
    Titlebar titlebar;

    /**
     * Set in onPause, so only a return to the page triggers a refresh. The first resume after
     * creation does not, which leaves the initial load to loadData.
     */
    private boolean resumeRefresh;
    private boolean bailedOut;

    @Override
    protected void initViews() {
        super.initViews();
        titlebar = (Titlebar) AccountHelper.findView(this, CreditRes.IdRes.credit_title_bar);
        recyclerLayout = (PullRecyclerLayout) AccountHelper.findView(this, CreditRes.IdRes.credit_page_layout);
        LoadMoreRecyclerView recyclerView = recyclerLayout.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerLayout.setNetDataParser(new CreditRecordListRequest<CreditExchangeModel>(this, 3));
        // The layout builds its request from these settings: this URL, the wrapped base params,
        // the method value and paging.
        recyclerLayout.setUrl(CreditApi.UrlBuilder.shopOrderUrl(this));
        recyclerLayout.setRequestParams(CreditUtils.wrapParams(CreditApi.ParamsBuilder.buildBaseParams(this)));
        recyclerLayout.setHttpMethod(17);
        recyclerLayout.setPaging(true);
        adapter = new HistoryListAdapter<>(this, recyclerView, CreditRes.LayoutRes.cd_item_order);

        recyclerLayout.setAdapter(adapter);
        recyclerLayout.setEmptyLayoutResource(CreditRes.LayoutRes.widget_credit_exchanged_empty);
        // Shown when the list has no orders; a tap leads to the credit center instead of retrying.
        recyclerLayout.setEmptyViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreditNavigator.openCreditCenter(OwnExchangedActivity.this, 2);
            }
        });

        DividerItemDecoration divider = new DividerItemDecoration(this);
        // Divider thickness and colour both come from resources.
        divider.setDividerSize(getResources().getDimensionPixelOffset(CreditRes.DimenRes.credit_line_height));
        divider.setFooterCount(1);
        divider.setDividerColor(getResources().getColor(CreditRes.ColorRes.credit_line_color));
        recyclerView.addItemDecoration(divider);
        adapter.setOnItemClickListener(new HistoryListAdapter.OnItemClickListener<CreditExchangeModel>() {
            @Override
            public void onItemClick(CreditExchangeModel item, int position) {
                // The tapped order is passed whole to the navigator, which opens its detail page.
                CreditNavigator.openExchangedOrder(OwnExchangedActivity.this, item);
            }
        });
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        titlebar.setOnBackImgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Starts the first load through the list layout.
        recyclerLayout.reload();
    }

    @Override
    public String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean isReady = FantasyManager.isReady(getApplicationContext());
        if (!FantasyManager.checkIntent(this, getIntent(), isReady, getClass().getName()) || !FantasyManager.checkLaunch(this, getIntent(), isReady, getClass().getName())) {
            bailedOut = true;
            super.onCreate(savedInstanceState);
            return;
        }
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            bailedOut = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(CreditRes.LayoutRes.aty_credit_own_exchanged);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumeRefresh = true;
    }

    @Override
    protected void onResume() {
        // The flag is cleared before refreshing, so one pause leads to one refresh.
        super.onResume();
        if (resumeRefresh) {
            resumeRefresh = false;
            recyclerLayout.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        if (bailedOut) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
    }
}
