/*
 * Configures a paged list that requests the log URL with base parameters and parses the response
 * with record-list parser type 2. Loads and silent refreshes first re-read the login state. When
 * the user is logged in, the list is shown and the inherited load or refresh runs. Otherwise the
 * list is hidden, the login prompt is shown and nothing is requested. The prompt's link opens the
 * login screen, and dividers are added only if the user was logged in when the view was created.
 */
package org.ellalor.credit.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.credit.sdk.res.CreditRes;

import java.util.List;

import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.account.core.ui.BaseLoginActivity;
import org.ellalor.account.core.utils.AccountUtils;
import org.ellalor.account.net.api.ResultConverter;
import org.ellalor.credit.adapter.HistoryListAdapter;
import org.ellalor.credit.adapter.LoadMoreAdapter;
import org.ellalor.credit.adapter.ProductHistoryAdapter;
import org.ellalor.credit.entity.CreditHistoryModel;
import org.ellalor.credit.manager.CreditCallbackHub;
import org.ellalor.credit.net.CreditApi;
import org.ellalor.credit.net.CreditRecordListRequest;
import org.ellalor.credit.util.CreditUtils;
import org.ellalor.credit.widget.DividerItemDecoration;

/**
 * 历史交易记录列表
 */
public class CreditHistoryFragment extends CreditListFragment<List<CreditHistoryModel>> {
    private View unLoginView;
    private View loginTextView;
    private boolean useNewAdapter = true;

    @Override
    public void loadData() {
        // Set before the login check so that, even while logged out, a later refreshSilently
        // passes its guard and can show the list once the user has logged in.
        isDataLoaded = true;

        // Re-read here because login can change between view creation and the visible load.
        isLoggedIn = AccountUtils.isLoggedIn(context);
        if (isLoggedIn) {
            layout.setVisibility(View.VISIBLE);
            unLoginView.setVisibility(View.GONE);
            // Goes through CreditListFragment.loadData, which reloads the list layout.
            super.loadData();
        } else {
            layout.setVisibility(View.GONE);
            unLoginView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(context);
    }

    @Override
    protected ResultConverter createDataParser() {
        return new CreditRecordListRequest<>(context, 2);
    }

    @Override
    protected String getUrl() {
        return CreditApi.UrlBuilder.logUrl(context);
    }

    @Override
    protected String getRequestParams() {
        return CreditUtils.wrapParams(CreditApi.ParamsBuilder.buildBaseParams(context));
    }

    @Override
    protected LoadMoreAdapter createAdapter() {
        if (useNewAdapter) {
            return new HistoryListAdapter<>(context, recyclerView, true);
        } else {
            return new ProductHistoryAdapter(context, recyclerView, true);
        }
    }

    @Override
    public boolean isLoadMoreEnabled() {
        // Turns paging on; the base default is off.
        return true;
    }

    @Override
    public void refreshSilently() {
        if (!isDataLoaded) {
            return;
        }

        // Same toggle as in loadData, but the inherited refresh runs without the progress
        // indicator.
        isLoggedIn = AccountUtils.isLoggedIn(context);
        if (isLoggedIn) {
            layout.setVisibility(View.VISIBLE);
            unLoginView.setVisibility(View.GONE);
            super.refreshSilently();
        } else {
            layout.setVisibility(View.GONE);
            unLoginView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(CreditRes.LayoutRes.fag_credit_history_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Must run first: it sets isLoggedIn and layout, both used here and in loadData.
        super.onViewCreated(view, savedInstanceState);

        // Both views must exist in the history layout; unLoginView is shown in place of the list
        // while logged out.
        unLoginView = AccountHelper.findView(view, CreditRes.IdRes.credit_un_login_layout);
        loginTextView = AccountHelper.findView(view, CreditRes.IdRes.credit_login_tv);
        // Chosen once per view from the login state at creation: a logged-in view gets the
        // dividers. Logging in later does not add dividers until the view is recreated. The login
        // link is wired either way, since a later logout shows the prompt on this view.
        if (isLoggedIn) {
            DividerItemDecoration itemDecoration = new DividerItemDecoration(context);
            itemDecoration.setDividerSize(getResources().getDimensionPixelOffset(CreditRes.DimenRes.credit_line_height));
            itemDecoration.setDividerColor(getResources().getColor(CreditRes.ColorRes.credit_line_color));
            itemDecoration.setFooterCount(1);
            recyclerView.addItemDecoration(itemDecoration);
        }
        // Opens the login screen even when no account handler is registered. The analytics event,
        // with a fixed event id and a bundle naming the click and its source, is sent only when
        // one is.
        loginTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseLoginActivity.start(context);
                if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("name_s", "CD_click_login");
                    bundle.putString("from_source_s", "detail");
                    CreditCallbackHub.getInstance().getAccountHandler().logEvent(67262581, bundle);
                }
            }
        });
    }
}
