/*
 * Shows the current notifications from NotificationRepository and offers a clear-all action with a
 * progress overlay and a result view. initViews registers with the event bus, builds the views and
 * logs through NotifyRouter and CommonLogger. onEventMainThread refreshes the list on event 601,
 * and onDestroy unregisters. Clear-all fades in the overlay, runs the moving-dot progress, empties
 * the adapter and shows the result view. The overlay fades out when the progress listener reports
 * 1, and back presses are ignored while it is visible.
 */
package com.taldario.notification.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.common.util.WindowFlags;
import com.taldario.common.widget.LinearLayoutManagerWrapper;
import com.taldario.common.widget.SLTitleBar;
import com.taldario.notification.adapter.ItemTouchCallback;
import com.taldario.notification.adapter.NotificationManageAdapter;
import com.taldario.notification.base.BaseActivity;
import com.taldario.notification.manager.NotificationRepository;
import com.taldario.notification.resources.ResourceIds;
import com.taldario.notification.config.CommonLogger;
import com.taldario.notification.config.NotifyRouter;
import com.taldario.notification.view.NotificationClearResultView;
import com.brioal.movingview.view.MovingDotView;
import com.zalrelin.core.FantasyUtils;

public class NotificationManageActivity extends BaseActivity implements View.OnClickListener, NotificationManageAdapter.OnItemRemovedListener {

    private RecyclerView recyclerView;
    private NotificationManageAdapter adapter;
    private NotificationClearResultView clearResultView;
    private View emptyView;
    private View emptyTopView;
    private View clearAllButton;
    private View clearingView;
    private MovingDotView movingDotView;
    private boolean closing;

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutIds.activity_notification_manage;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        WindowFlags.apply(getWindow());
        EventBus.getDefault().register(this, 0);
        setupViews();
        NotifyRouter.notifyById(7004);
        CommonLogger.log("notify_clean_list_page_enter");

        Intent intent = getIntent();
        // A missing from extra defaults to 0, so neither of the two events below is logged.
        if (intent.getIntExtra("from", 0) == 1) {
            if (NotificationRepository.isEmpty()) {
                // 无通知
                NotifyRouter.notifyById(7010);
                CommonLogger.log("notify_clean_list_page_enter_when_empty");
            } else {
                // 有通知
                NotifyRouter.notifyById(7011);
                CommonLogger.log("notify_clean_list_page_enter_when_not_empty");
            }
        }
    }

    private void setupViews() {
        SLTitleBar titleBar = (SLTitleBar) findViewById(ResourceIds.ViewIds.superlock_title_bar);
        titleBar.setRightMenuBtnImageResource(ResourceIds.DrawableIds.icon_setting);
        titleBar.setRightMenuBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NotificationManageActivity.this, NMAppsSelectActivity.class);
                startActivity(intent);
                NotifyRouter.notifyById(7006);
                CommonLogger.log("notify_clean_select_page_enter");
            }
        });
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(ResourceIds.ViewIds.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManagerWrapper(this));
        adapter = new NotificationManageAdapter(this);
        adapter.setOnItemRemovedListener(this);
        // ItemTouchCallback is given the adapter and drives item gestures through the touch
        // helper. Removals come back to this activity through onRemoved, since it is registered as
        // the listener.
        ItemTouchCallback callback = new ItemTouchCallback(adapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        // refreshList runs before clearAllButton and emptyView are looked up, so its show calls do
        // nothing here. The isEmpty check below applies the empty state once those views exist.
        refreshList();

        clearAllButton = findViewById(ResourceIds.ViewIds.tv_clear_all);
        clearAllButton.setOnClickListener(this);

        clearResultView = (NotificationClearResultView) findViewById(ResourceIds.ViewIds.resultView);

        emptyView = findViewById(ResourceIds.ViewIds.ll_empty_view);
        emptyTopView = findViewById(ResourceIds.ViewIds.v_empty_top);
        if (NotificationRepository.isEmpty()) {
            showEmptyView();
        }

        clearingView = findViewById(ResourceIds.ViewIds.ll_movingView);
        movingDotView = (MovingDotView) findViewById(ResourceIds.ViewIds.movingView);
        // The progress runs from 0 toward 100, but the listener below acts only when the reported
        // value is exactly 1.
        movingDotView.setProgress(0);
        movingDotView.setToProgress(100);
        movingDotView.setChangeListener(new com.brioal.movingview.b.a_2() {
            @Override
            public void a(float progress) {
                if (progress == 1) {
                    // The overlay fades out over 1000 ms and is hidden only at the end, which
                    // keeps onBackPressed blocked until the fade finishes.
                    Animation animation = AnimationUtils.loadAnimation(NotificationManageActivity.this, android.R.anim.fade_out);
                    animation.setDuration(1000);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            clearingView.setVisibility(View.GONE);
                            movingDotView.b();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    clearingView.startAnimation(animation);
                }
            }
        });
    }

    /**
     * showClearAllButton and showEmptyView set opposite visibilities, and both tolerate views that
     * have not been found yet.
     */
    private void showClearAllButton() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (clearAllButton != null) {
            clearAllButton.setVisibility(View.VISIBLE);
        }
    }

    private void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
        if (clearAllButton != null) {
            clearAllButton.setVisibility(View.GONE);
        }
    }

    private void hideResultView() {
        // The result view's adapter is also reloaded, so it is fresh the next time the view is
        // shown.
        clearResultView.setVisibility(View.GONE);
        clearResultView.reloadAdapter();
    }

    private void showResultView() {
        clearResultView.setVisibility(View.VISIBLE);
    }

    private void playResultAnimation() {
        clearResultView.addPromoItem();
    }

    /**
     * The repository's list is always passed to the adapter. When the repository is empty, the
     * adapter's clearAll is also called and the empty view is shown. Before the adapter exists,
     * this does nothing.
     */
    public void refreshList() {
        if (adapter != null) {
            adapter.setNotifications(NotificationRepository.getNotifications());
            if (!NotificationRepository.isEmpty()) {
                showClearAllButton();
            } else {
                adapter.clearAll();
                showEmptyView();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (clearResultView != null) {
            clearResultView.refreshSelectedItem();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent reuses this instance, so the list is reloaded from the repository and any
        // result from an earlier clear is hidden.
        super.onNewIntent(intent);
        refreshList();
        hideResultView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // playResultAnimation adds the promo item at once, while the overlay fades in over 1000
        // ms. When the fade ends, the adapter is emptied and the result view appears. The dot
        // animation starts 500 ms after that.
        if (id == ResourceIds.ViewIds.tv_clear_all) {
            Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
            animation.setDuration(1000);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    movingDotView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            movingDotView.a();
                        }
                    }, 500);
                    if (adapter != null) {
                        adapter.clearAll();
                    }

                    showResultView();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            clearingView.setVisibility(View.VISIBLE);
            clearingView.startAnimation(animation);
            playResultAnimation();
            NotifyRouter.notifyById(7005);
            CommonLogger.log("notify_clean_list_page_all_click");
        }
    }


    @Override
    protected void onDestroy() {
        // When onCreate finished early for privacy, only super.onDestroy runs. Unregistering,
        // detaching the listener and refreshing the result view are skipped.
        if (closing) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.setOnItemRemovedListener((NotificationManageAdapter.OnItemRemovedListener) null);
        }
        clearResultView.requestRefresh();
    }


    @Keep
    public void onEventMainThread(BusEvent event) {
        if (event.type == 601) {
            refreshList();
        }
    }


    @Override
    public void onRemoved() {
        // This runs after each item removal. Only the removal that empties the repository adds the
        // promo item and shows the result view, matching the clear-all path.
        if (NotificationRepository.isEmpty()) {
            playResultAnimation();
            showResultView();
        }
    }

    @Override
    public void onBackPressed() {

        // Back is ignored from the clear-all tap until the overlay's fade-out ends and hides it.
        if (clearingView.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // closing is set before finishing so that onDestroy can skip its cleanup.
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            closing = true;
            super.onCreate(savedInstanceState);
            super.finish();
        } else {
            super.onCreate(savedInstanceState);
        }
    }
}
