/*
 * Shows a three-column grid of reward activities fetched through CreditManagerImpl, with the
 * user's score in the title bar. onCreate first runs the FantasyManager intent and launch checks
 * and a privacy status check. If any of them fails, the activity is marked blocked and returns
 * before setting its layout or registering pointsReceiver, and onDestroy reads that flag to skip
 * unregistering. When the checks pass, the score is shown from CreditPreferences in initData and
 * onRestart, and pointsReceiver pushes live changes in between.
 */
package org.ellalor.credit.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import com.credit.sdk.res.R;
import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FantasyManager;

import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.account.net.callback.RequestCallback;
import org.ellalor.credit.adapter.ActiveItemAdapter;
import org.ellalor.credit.core.CreditDynamicReceiver;
import org.ellalor.credit.entity.ActivityModel;
import org.ellalor.credit.manager.CreditCallbackHub;
import org.ellalor.credit.manager.CreditManagerImpl;
import org.ellalor.credit.manager.CreditPreferences;
import org.ellalor.credit.util.CreditNavigator;
import org.ellalor.credit.util.CreditUtils;
import org.ellalor.credit.widget.Titlebar;

public class ActivesActivity extends BaseCreditActivity {

    private Titlebar titleBar;
    private RecyclerView recyclerView;
    private ProgressBar loadingBar;
    private ActiveItemAdapter adapter;
    /**
     * Set only on the early-return paths of onCreate; onDestroy reads it so it does not unregister
     * a receiver that was never registered.
     */
    private boolean blocked;//fantasy 阻止activity正常执行 finish
    /**
     * Read once in onCreate and used only to tag the page-view event as "login" or "unLogin"; it
     * is not refreshed later.
     */
    private boolean loggedIn;//登录状态
    private TextView pointsText;

    //更新积分显示
    CreditDynamicReceiver pointsReceiver = new CreditDynamicReceiver() {


        // Writes the pushed score straight into the title bar, so a score of 120 shows as "120".
        @Override
        public void onScoreUpdated(long score) {
            pointsText.setText(String.valueOf(score));
        }
    };

    @Override
    protected void initViews() {
        super.initViews();
        titleBar = (Titlebar) AccountHelper.findView(this, R.id.credit_title_bar);
        recyclerView = (RecyclerView) AccountHelper.findView(this, R.id.active_recyclerview);
        loadingBar = (ProgressBar) AccountHelper.findView(this, R.id.loading_bar);
        pointsText = (TextView) AccountHelper.findView(this, R.id.titlebar_point_tv);
        // Pushes the coloured background below the title bar and status bar: a 150 px title bar
        // with a 25 px status bar gives 150 + (int) 37.5 = 187 px, because the cast drops the
        // fraction.
        CreditUtils.setViewTopPadding(this, findViewById(R.id.credit_color_bg),
                getResources().getDimensionPixelOffset(R.dimen.credit_titlebarHeight)
                        + (int) (1.5 * AccountHelper.getStatusBarHeight(this)));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        titleBar.setOnBackImgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The title bar's right view opens the credit center as a new task rather than going back
        // to an existing one.
        titleBar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreditNavigator.openCreditCenterNewTask(ActivesActivity.this);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Shows the cached score at once, so the text is not blank while the reward list request
        // runs.
        pointsText.setText(String.valueOf(CreditPreferences.getScore(this)));
        CreditManagerImpl manager = new CreditManagerImpl(this);
        manager.fetchRewardList(new RequestCallback() {
            @Override
            public void onStart() {
                loadingBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(Object response) {
                onItemsLoaded((List<ActivityModel>) response);
            }

            // The first result builds the adapter from the list after CreditUtils.addSpecialItems
            // has added its extra entries; any later result is handed to setItems as received.
            public void onItemsLoaded(List<ActivityModel> items) {
                if (adapter == null) {
                    adapter = new ActiveItemAdapter(ActivesActivity.this, CreditUtils.addSpecialItems(ActivesActivity.this, items), true);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.setItems(items);
                }
            }

            @Override
            public void onFinish() {
                // The bar is hidden in onFinish rather than onSuccess, so hiding it does not
                // depend on which result path was taken.
                loadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(int errorId, String error) {

            }
        });
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The readiness flag is computed once and passed to both checks, so they see the same
        // state.
        boolean fantasyIntentFlag = FantasyManager.isReady(getApplicationContext());
        if (!FantasyManager.checkIntent(this, getIntent(), fantasyIntentFlag, getClass().getName())
                || !FantasyManager.checkLaunch(ActivesActivity.this, getIntent(), fantasyIntentFlag, getClass().getName())) {
            // super.onCreate is still required by Android on this path, but no layout is set and
            // no receiver is registered.
            blocked = true;
            super.onCreate(savedInstanceState);
            return;
        }
        // Any non-zero privacy status closes the page right after creation; super.finish is called
        // directly, bypassing this class's finish chain.
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            blocked = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cd_aty_activites);
        // Registration pairs with the unregister in onDestroy, which runs only when blocked is
        // false.
        CreditDynamicReceiver.register(this, pointsReceiver);
        loggedIn = AccountSession.isLogin(this);
        // The page-view event is sent only when a host account handler exists; the bundle carries
        // the page name and the login flag.
        CreditCallbackHub callbackHub = CreditCallbackHub.getInstance();
        if (callbackHub.getAccountHandler() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("name_s", "CD_game_center_page");
            bundle.putString("flag_s", loggedIn ? "login" : "unLogin");
            callbackHub.getAccountHandler().onEvent(67240565, bundle);
        }
    }

    @Override
    protected void onDestroy() {
        // Blocked instances never registered pointsReceiver, so they only run the base teardown.
        if (blocked) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
        CreditDynamicReceiver.unregister(this, pointsReceiver);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes from CreditPreferences when the user returns, in case the stored score changed
        // while the page was stopped.
        pointsText.setText(String.valueOf(CreditPreferences.getScore(this)));
    }
}
