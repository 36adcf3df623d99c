/*
 * Lists store goods in a two-column paged grid under a title bar that shows the user's points.
 * onCreate first runs FantasyManager launch checks and a privacy status check. It sets the content
 * view and registers the score receiver only when all of them pass. onDestroy reads the redirected
 * flag to unregister only in that case. initViews wires the PullRecyclerLayout with the goods URL,
 * user parameters, the GoodsListRequest parser and a GoodsListAdapter whose header is a blank
 * space. Points come from CreditPreferences in loadData and onRestart, and from score broadcasts
 * while the receiver is registered.
 */
package org.ellalor.credit.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import com.credit.sdk.res.R;
import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FantasyManager;

import java.util.List;

import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.credit.adapter.GoodsListAdapter;
import org.ellalor.credit.core.CreditDynamicReceiver;
import org.ellalor.credit.entity.GoodsModel;
import org.ellalor.credit.manager.CreditPreferences;
import org.ellalor.credit.net.CreditApi;
import org.ellalor.credit.net.GoodsListRequest;
import org.ellalor.credit.util.CreditNavigator;
import org.ellalor.credit.util.CreditUtils;
import org.ellalor.credit.widget.LoadMoreRecyclerView;
import org.ellalor.credit.widget.PullRecyclerLayout;
import org.ellalor.credit.widget.Titlebar;

public class StoreListActivity extends BaseCreditActivity {

    PullRecyclerLayout<List<GoodsModel>> recyclerLayout;

    Titlebar titlebar;

    GoodsListAdapter adapter;
    private int spaceHeight;
    private TextView pointsText;

    @Override
    protected void initViews() {
        super.initViews();
        titlebar = (Titlebar) AccountHelper.findView(this, R.id.credit_title_bar);
        recyclerLayout = (PullRecyclerLayout) AccountHelper.findView(this, R.id.credit_page_layout);
        pointsText = (TextView) AccountHelper.findView(this, R.id.titlebar_point_tv);
        LoadMoreRecyclerView recyclerView = recyclerLayout.getRecyclerView();
        // Two spans per row. The span lookup below decides which items fill both.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerLayout.setNetDataParser(new GoodsListRequest(this));
        recyclerLayout.setUrl(CreditApi.UrlBuilder.shopGetUrl(this));
        recyclerLayout.setRequestParams(CreditUtils.wrapParams(CreditApi.ParamsBuilder.buildUserParams(this)));
        recyclerLayout.setHttpMethod(17);
        recyclerLayout.setPaging(true);
        adapter = new GoodsListAdapter(this, recyclerView);
        // 46dp in pixels, e.g. 138px at density 3. The blank header of this height gives the grid
        // an empty strip at its top.
        spaceHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, getResources().getDisplayMetrics());
        Space space = new Space(this);
        // -1 is MATCH_PARENT, so the space spans the full width.
        space.setLayoutParams(new ViewGroup.LayoutParams(-1, spaceHeight));
        adapter.setHeaderView(space);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Span size depends only on the view type the adapter reports for the slot. Any
                // type not listed below takes one of the two columns, so two such items sit side
                // by side.
                int type = adapter.getItemViewType(position);
                // These item types take the full row.
                if (type == -1 || type == 18 || type == -2) {
                    return 2;
                }
                return 1;
            }
        });
        recyclerLayout.setAdapter(adapter);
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
        titlebar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreditNavigator.openCreditCenterNewTask(StoreListActivity.this);
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // reload starts the list request with the settings made in initViews. Points are shown
        // from the locally stored score without waiting for the network.
        recyclerLayout.reload();
        pointsText.setText(String.valueOf(CreditPreferences.getScore(this)));
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    /**
     * Set when onCreate exits before setContentView and receiver registration, so onDestroy knows
     * there is nothing to unregister.
     */
    private boolean redirected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final boolean isPrivacyInited = FantasyManager.isReady(getApplicationContext());
        // The page is only set up once the launch checks pass.
        if (!FantasyManager.checkIntent(this, getIntent(), isPrivacyInited, getClass().getName())
                || !FantasyManager.checkLaunch(this, getIntent(), isPrivacyInited, getClass().getName())) {
            redirected = true;
            // super.onCreate is still called on the early exit, as Android requires of every
            // activity, but no layout is set.
            super.onCreate(savedInstanceState);
            return;
        }
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            redirected = true;
            super.onCreate(savedInstanceState);
            // A non-zero privacy status closes the page right after the required super.onCreate.
            super.finish();
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_store_list);
        // The receiver field is initialized when the activity is constructed, so it already exists
        // here. The matching unregister is in onDestroy.
        CreditDynamicReceiver.register(this, receiver);
    }

    @Override
    protected void onDestroy() {
        if (redirected) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
        // Reached only when onCreate got as far as registering the receiver.
        CreditDynamicReceiver.unregister(this, receiver);
    }

    /**
     * Updates the points text from score broadcasts between registration in onCreate and
     * unregistration in onDestroy.
     */
    CreditDynamicReceiver receiver = new CreditDynamicReceiver() {
        @Override
        public void onScoreUpdated(long score) {
            StoreListActivity.this.pointsText.setText(String.valueOf(score));
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-reads the stored score each time the page comes back from being stopped.
        pointsText.setText(String.valueOf(CreditPreferences.getScore(this)));
    }
}
