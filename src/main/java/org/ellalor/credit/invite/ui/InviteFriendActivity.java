/*
 * Shows the invite-friends page. onCreate runs launch and privacy checks and sets the content view
 * only when all of them pass. parseIntent resolves the header title and content and logs entry
 * events, and initViews wires a pull-to-refresh list to the invite log URL and loads the credit
 * tasks. The install and invite tasks, matched by configured ids, are handed to InviteTaskAdapter,
 * which has this activity as its InviteCallback. refresh() only redraws the adapter; it runs after
 * task loading, on resume, on stop and on share state changes.
 */
package org.ellalor.credit.invite.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

import com.credit.sdk.res.CreditRes;
import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FantasyManager;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.core.ui.BaseActivity;
import org.ellalor.account.net.callback.RequestCallback;
import org.ellalor.credit.CreditSdk;
import org.ellalor.credit.entity.CreditTaskModel;
import org.ellalor.credit.invite.adapter.InviteTaskAdapter;
import org.ellalor.credit.invite.callback.InviteCallback;
import org.ellalor.credit.invite.utils.InviteViewUtils;
import org.ellalor.credit.manager.CreditCallbackHub;
import org.ellalor.credit.net.CreditApi;
import org.ellalor.credit.net.CreditSummaryRequest;
import org.ellalor.credit.util.CreditConfig;
import org.ellalor.credit.util.CreditNavigator;
import org.ellalor.credit.util.CreditUtils;
import org.ellalor.credit.util.RedpackConfig;
import org.ellalor.credit.widget.FloatWindow;
import org.ellalor.credit.widget.LoadMoreRecyclerView;
import org.ellalor.credit.widget.PullRecyclerLayout;
import org.ellalor.credit.widget.Titlebar;

public class InviteFriendActivity extends BaseActivity implements InviteCallback {
    private PullRecyclerLayout recyclerLayout;
    private InviteTaskAdapter adapter;
    private boolean redEnvelope;
    private String banner;

    /**
     * Set when onCreate returned early, so onResume leaves recyclerLayout alone.
     */
    private boolean skipped;
    String title;
    String content;

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);

        // Title and content are resolved in three steps: intent extras, then the registered view
        // handler, then string resources. Each later step runs only while either value is still
        // empty, and it replaces both values together, so an intent with a title but no content
        // takes both from the next step.
        title = intent.getStringExtra("credit_invite_title");
        content = intent.getStringExtra("credit_invite_content");

        String from;
        from = intent.getStringExtra("credit_invite_from");
        // An absent or empty source falls back to defaultFrom and is sent with both entry events
        // below.
        if (TextUtils.isEmpty(from)) {
            from = defaultFrom;
        }
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            if (CreditCallbackHub.getInstance().getViewHandler() != null) {
                // type is 18 when credit is enabled and 17 otherwise, and the same value goes to
                // both handler lookups.
                int type ;
                if (CreditUtils.isCreditEnabled(this)) {
                    type = 18;
                } else {
                    type = 17;
                }
                title = CreditCallbackHub.getInstance().getViewHandler().getInviteTitle(type);
                content = CreditCallbackHub.getInstance().getViewHandler().getInviteContent(type);
            }

            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
                // getStringByName throws when a name has no string resource, and that is rethrown
                // as IllegalArgumentException, so the page cannot start without one of the three
                // sources.
                try {
                    title = InviteViewUtils.getStringByName(this, "credit_invite_title");
                    content = InviteViewUtils.getStringByName(this, "credit_invite_content");
                } catch (Exception e) {
                    throw new IllegalArgumentException("must config string resources," +
                            "'credit_invite_title' and 'credit_invite_content' ");
                }
            }

        }

        // redEnvelope picks the user kind for logging and decides whether the adapter shows its
        // footer. An empty banner logs the page with style credit rather than banner.
        redEnvelope = CreditUtils.isCreditEnabled(this);
        banner = RedpackConfig.getInstance(this).getInvitePic();

        // When an account handler is registered, two entry events are sent with the same event id:
        // one with the container kind, and one under the older name with an action.
        if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("name_s", "account_invite_friend");
            bundle.putString("flag_s", AccountSession.isLogin(this)
                    ? "login" : "unLogin");
            bundle.putString("container_s", redEnvelope
                    ? "red_envelope_user" : "points_user");
            bundle.putString("style_s", TextUtils.isEmpty(banner)
                    ? "credit" : "banner");
            bundle.putString("from_source_s", from);
            CreditCallbackHub.getInstance().getAccountHandler().logEvent(67240565, bundle);
        }

        if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("name_s", "account_invite_friend_old");
            bundle.putString("action_s", "enter_invite_friend_page");
            bundle.putString("flag_s", AccountSession.isLogin(this)
                    ? "login" : "unLogin");
            bundle.putString("from_source_s", from);
            bundle.putString("style_s", TextUtils.isEmpty(banner)
                    ? "credit" : "banner");
            CreditCallbackHub.getInstance().getAccountHandler().logEvent(67240565, bundle);
        }
    }

    /**
     * Uses the title and content resolved in parseIntent for the header. They must be set before
     * this runs.
     */
    @Override
    protected void initViews() {
        recyclerLayout = (PullRecyclerLayout) findViewById(CreditRes.IdRes.invite_page_layout);
        final LoadMoreRecyclerView recyclerView = recyclerLayout.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The list requests the invite log URL with the invite flag params and parses replies with
        // CreditSummaryRequest. It loads everything in one page and shows cached data before the
        // network reply.
        recyclerLayout.setNetDataParser(new CreditSummaryRequest(this));
        recyclerLayout.setUrl(CreditApi.UrlBuilder.inviteLogUrl(this));
        recyclerLayout.setRequestParams(CreditUtils.wrapParams(CreditApi.ParamsBuilder
                .buildInviteFlagParams(this)));

        recyclerLayout.setHttpMethod(17);
        recyclerLayout.setPaging(false);
        recyclerLayout.setCacheFirst(true);

        adapter = new InviteTaskAdapter(this, recyclerView);
        // Needs the title and content from parseIntent, and registers this activity as the
        // adapter's InviteCallback.
        adapter.setHeader(title, content);
        adapter.setInviteListener(this);
        recyclerLayout.setAdapter(adapter);

        // Runs after the adapter exists, since bindAdapterState writes redEnvelope and banner into
        // it.
        bindAdapterState();

        Titlebar titlebar = (Titlebar) findViewById(CreditRes.IdRes.credit_title_bar);
        titlebar.setOnBackImgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right title bar view opens the rules web page from RedpackConfig and logs a rules
        // click.
        titlebar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreditNavigator.openWebPage(InviteFriendActivity.this,
                        RedpackConfig.getInstance(InviteFriendActivity.this).getInviteRulesUrl());
                if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("name_s", "account_invite_friend");
                    bundle.putString("action_s", "rules");
                    CreditCallbackHub.getInstance().getAccountHandler().logEvent(67244405, bundle);
                }
            }
        });

        CreditSdk.getApi().loadTasks(new RequestCallback<List<CreditTaskModel>>() {
            @Override
            public void onStart() {
                InviteFriendActivity.this.showLoading("");
            }

            @Override
            public void onError(int errorCode, String msg) {

            }

            @Override
            public void onSuccess(List<CreditTaskModel> result) {
                // The invite log list is only fetched for a logged-in user.
                if (AccountSession.isLogin(InviteFriendActivity.this)) {
                    recyclerLayout.refresh();
                }

                // Nothing reaches the adapter on a null or empty result. Otherwise the tasks whose
                // ids match the configured install and invite ids are picked; a later duplicate id
                // replaces an earlier one, and an unmatched id stays null. For example, ids 3 and
                // 7 against tasks [3, 5] pass the id 3 task and null.
                if (adapter != null && result != null && !result.isEmpty()) {
                    CreditTaskModel installTask = null;
                    CreditTaskModel inviteTask = null;
                    int installTaskId = CreditConfig.getInstance(InviteFriendActivity.this).getInviteInstallTaskId();
                    int inviteTaskId = CreditConfig.getInstance(InviteFriendActivity.this).getInviteTaskId();
                    for (CreditTaskModel item : result) {
                        if (item.taskId == installTaskId) {
                            installTask = item;
                        }
                        if (item.taskId == inviteTaskId) {
                            inviteTask = item;
                        }
                    }
                    adapter.setTasks(installTask, inviteTask);
                }
            }

            @Override
            public void onFinish() {
                // Hides the loading shown in onStart, then runs refresh() as onResume and onStop
                // also do.
                InviteFriendActivity.this.hideLoading();
                InviteFriendActivity.this.refresh();
            }
        });
    }

    private void showFloatWindow() {
        // Errors from FloatWindow.show are caught and dropped, so the page keeps running.
        try {
            FloatWindow.show(getApplicationContext());
        } catch (Exception e) {

        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @TargetApi(23)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the adapter only once initViews has created it; before that they are
        // dropped.
        if (adapter != null) {
            adapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The page content is only set up when every launch check passes
        boolean privacyEnabled = FantasyManager.isReady(getApplicationContext());
        // Failing either FantasyManager check still calls super.onCreate, which Android requires,
        // but it skips setContentView and all page setup.
        if (!FantasyManager.checkIntent(this, getIntent(), privacyEnabled, getClass().getName())) {
            skipped = true;
            super.onCreate(savedInstanceState);
            return;
        }

        if (!FantasyManager.checkLaunch(this, getIntent(), privacyEnabled, getClass().getName())) {
            skipped = true;
            super.onCreate(savedInstanceState);
            return;
        }

        // A privacy status other than 0 finishes the activity right away; of the early returns,
        // only this branch calls finish here.
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            skipped = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(CreditRes.LayoutRes.aty_intite_friend);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // refresh() tolerates a null adapter, so it runs even for a skipped page.
        refresh();
        if (!skipped) {
            // Pull to refresh is enabled only for a logged-in user, matching the login check in
            // onSuccess.
            recyclerLayout.setPullEnabled(AccountSession.isLogin(this));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The rows are also redrawn when the page leaves view.
        refresh();
    }

    private void bindAdapterState() {
        try {
            // The footer follows redEnvelope, and the banner picture becomes the invite URL only
            // when redEnvelope is true. Any throw from the adapter is caught so that view setup
            // continues.
            adapter.setShowFooter(redEnvelope);
            if (!redEnvelope) {
                return;
            }
            adapter.setInviteUrl(banner);
        } catch (Throwable ignored) {

        }
    }

    /**
     * Redraws the invite header and task rows from the adapter's current data.
     */
    @Override
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A share through an app finished or was left; the rows are redrawn.
     */
    @Override
    public void onStateChanged(String packageName, boolean isCompleted) {
        // Both arguments are ignored, and every change leads to the same full redraw.
        refresh();
    }

    public void showFloatView(View v) {
        // Overlay permission is checked only from API 23, where drawing over other apps needs
        // Settings.canDrawOverlays; below that, the window is shown directly.
        if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(this)) {
            showFloatWindow();
        }
    }
}
