/*
 * Runs background syncs of credit data for the signed-in account: credit rules, the task list,
 * goods, VIP info and valid credit, plus automatic and manual task runs and an invite reward
 * claim. startSync leads to runSync, either at once or after a cancellable 5-second wait when no
 * account token exists yet. Most steps skip themselves unless the configured interval in hours has
 * passed since their stored last-success time, and each request step ignores calls while its own
 * running flag, set in onStart and cleared in onFinish, is up. forceSync bypasses those time
 * checks, and onSyncDone clears it after five finished callbacks; syncState carries the mark
 * passed to startSync to the later steps.
 */
package org.ellalor.credit.core;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;

import bolts.CancellationToken;
import bolts.CancellationTokenSource;
import bolts.Continuation;
import bolts.Task;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.interlaken.common.util.PackageUtils;
import org.neptune.NeptuneUtils;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.account.net.callback.RequestCallback;
import org.ellalor.credit.entity.CreditSummary;
import org.ellalor.credit.entity.CreditTaskModel;
import org.ellalor.credit.entity.GoodsModel;
import org.ellalor.credit.manager.CreditManagerImpl;
import org.ellalor.credit.manager.CreditPreferences;
import org.ellalor.credit.net.TaskDoneCallback;
import org.ellalor.credit.util.CreditConfig;

/**
 * 同步管理
 */

public class CreditSyncManager {

    /**
     * Starts a sync with mark 0, so neither the invite claim (mark 4) nor the stored sync-state
     * flag (mark -1) is triggered.
     */
    static void startSyncDefault(final Context context) {
        startSync(context, 0);
    }

    static void startSync(final Context context, int mark) {
        // The mark is shared static state, so a later startSync call overwrites it for any sync
        // still pending or running.
        syncState.set(mark);
        Callable<Boolean> task = null;
        if (TextUtils.isEmpty(AccountHelper.getToken(context))) {
            // Only one delayed start is kept; if one is already pending, a new call without a
            // token runs the sync immediately in the background instead.
            if (initTaskSource == null) {
                initTaskSource = new CancellationTokenSource();
                final CancellationToken task_token = initTaskSource.getToken();
                // Waits 5000 ms, and runSync cancels this token so the delayed start cannot run a
                // second sync once another path has started one.
                Task.delay(5 * 1000, task_token).continueWith(new Continuation<Void, Boolean>() {
                    @Override
                    public Boolean then(Task<Void> delayTask) throws Exception {
                        // After the wait the sync runs only if a token has appeared or the session
                        // reports a login; otherwise nothing runs, and initTaskSource stays set,
                        // so later token-less calls take the immediate branch.
                        if (!TextUtils.isEmpty(AccountHelper.getToken(context))
                                || AccountSession.isLoggedIn(context)) {
                            runSync(context);
                        }
                        return true;
                    }
                }, Task.BACKGROUND_EXECUTOR, task_token);
                // Returning here keeps the delayed path from also queuing an immediate background
                // task.
                return;
            } else {
                task = new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        runSync(context);
                        return true;
                    }
                };
            }
        } else {
            task = new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    runSync(context);
                    return true;
                }
            };
        }
        Task.callInBackground(task);
    }

    /**
     * Refreshes valid credit through loadConfig, unless a load is already in flight, the time
     * check says it is too soon, or no account is logged in.
     */
    public synchronized static void syncValidCredit(final Context context, boolean force) {
        if (creditRunning.get()) {
            return;
        }
        final long curTime = System.currentTimeMillis();
        if (!force) {
            int creditUpInternal = CreditConfig.getInstance(context).getCreditUpInternal();
            long credit_update_time = CreditPreferences.getLong(context,
                    "key_credit.valid_update_time", 0);
            long diffTime = curTime - credit_update_time;
            // Proceeds when more than the interval has passed, the last time is not today, or the
            // clock went backwards. With interval 6 and a last update 2 hours ago today, 7,200,000
            // is not above 21,600,000, so it returns. The default 0 is never today, so a first run
            // always proceeds.
            if (!(diffTime > (creditUpInternal * 3600000L)
                    || !DateUtils.isToday(credit_update_time) || diffTime < 0)) {
                return;
            }
        }
        // The login check comes after the time check, so a logged-out call leaves the stored time
        // unchanged.
        if (!AccountSession.isLoggedIn(context)) {
            return;
        }
        new CreditManagerImpl(context).loadConfig(new RequestCallback() {
            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onSuccess(Object result) {
                // The time is stored only on success, so a failed load is retried on the next
                // call.
                CreditPreferences.putLong(context,
                        "key_credit.valid_update_time", curTime);
            }

            @Override
            public void onStart() {
                creditRunning.set(true);
            }

            @Override
            public void onFinish() {
                creditRunning.set(false);
            }
        });
    }

    /**
     * Fetches credit rules with no time check; runSync calls it only while forceSync is set.
     */
    synchronized static void syncCreditInfo(final Context context) {
        if (inviteRunning.get()) {
            return;
        }
        new CreditManagerImpl(context).fetchCreditRules(new RequestCallback() {
            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onStart() {
                inviteRunning.set(true);
            }

            @Override
            public void onFinish() {
                inviteRunning.set(false);
                // Each finished rules fetch counts toward the five completions that clear
                // forceSync.
                onSyncDone();
            }
        });
    }

    /**
     * Fetches the task list for the current syncState mark. curTime comes from the scheduler, so
     * the stored time is when the fetch was scheduled, not when it returned.
     */
    private static void syncTaskList(final Context context, final long curTime) {
        new CreditManagerImpl(context).fetchTaskListByType(new RequestCallback<List<CreditTaskModel>>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(List<CreditTaskModel> models) {
                // After a successful list fetch, the auto and manual task runs and the invite
                // claim follow. Their own flags and time checks stop repeats of work runSync
                // already started.
                CreditPreferences.putLong(context, "key_tasklist_update_time", curTime);
                // 自动执行
                syncAutoPushTask(context);
                // 手动执行
                syncActivePushTask(context);
                // 邀请奖励领取
                syncInviteReward(context);
            }

            @Override
            public void onStart() {
                taskListRunning.set(true);
            }

            @Override
            public void onFinish() {
                taskListRunning.set(false);
                onSyncDone();
            }
        }, syncState.get());
    }

    /**
     * Same throttle and login rules as syncValidCredit, tracked under a separate stored time.
     */
    public static synchronized void syncVipInfo(final Context context, boolean force) {
        if (vipRunning.get()) {
            return;
        }
        final long curTime = System.currentTimeMillis();
        if (!force) {
            int creditUpInternal = CreditConfig.getInstance(context).getCreditUpInternal();
            long credit_update_time = CreditPreferences.getLong(context,
                    "key_credit.vip_update_time", 0);
            long diffTime = curTime - credit_update_time;
            if (!(diffTime > (creditUpInternal * 3600000L)
                    || !DateUtils.isToday(credit_update_time) || diffTime < 0)) {
                return;
            }
        }
        if (!AccountSession.isLoggedIn(context)) {
            return;
        }
        new CreditManagerImpl(context).fetchVipInfo(new RequestCallback() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(Object o) {
                CreditPreferences.putLong(context,
                        "key_credit.vip_update_time", curTime);
            }

            @Override
            public void onStart() {
                vipRunning.set(true);
            }

            @Override
            public void onFinish() {
                vipRunning.set(false);
            }
        });
    }

    /**
     * Cancels any pending delayed start, then runs each step in order. Each step applies its own
     * flags and time checks, and any exception ends the pass silently.
     */
    private static void runSync(final Context context) {
        try {
            if (initTaskSource != null) {
                initTaskSource.cancel();
                initTaskSource = null;
            }
            // Credit rules are fetched only on a forced sync.
            if (forceSync.get()) {
                syncCreditInfo(context);
            }
            scheduleTaskList(context);
            syncGoods(context);
            long channelId = NeptuneUtils.getChannelId(context);
            // The build counts as internal when the Neptune channel id is 0 or equals the package
            // channel id. Other channels defer the VIP and valid-credit refreshes by 300,000 ms
            // (five minutes).
            boolean internal = channelId == 0 || PackageUtils.getChannelId(context) == channelId;
            if (internal) {
                syncVipInfo(context, false);
                syncValidCredit(context, false);
            } else {
                Task.delay(5 * 60 * 1000).continueWith(new Continuation<Void, Void>() {
                    @Override
                    public Void then(Task<Void> task) throws Exception {
                        syncVipInfo(context, false);
                        syncValidCredit(context, false);
                        return null;
                    }
                });
            }
            // Task runs are started here as well as after a successful task-list fetch. The
            // running flags and stored times keep both calls from repeating work.
            syncAutoPushTask(context);
            syncActivePushTask(context);
            // A mark of -1 records state 1 in preferences once the pass gets this far without an
            // exception.
            if (syncState.get() == -1) {
                CreditPreferences.putInt(context, "key_atv_sync_state", 1);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs automatic tasks through runAutoTasks, gated by its running flag and the same
     * interval-or-new-day check as the other steps, unless forceSync is set.
     */
    private synchronized static void syncAutoPushTask(final Context context) {
        if (autoPushRunning.get()) {
            return;
        }
        final long lastPushTasksTime = CreditPreferences.getLong(context,
                "key_auto_push_task", 0);
        int creditUpInternal = CreditConfig.getInstance(context).getCreditUpInternal();
        final long curTime = System.currentTimeMillis();
        if (!forceSync.get()) {
            long diffPushTaskTime = curTime - lastPushTasksTime;
            if (!(diffPushTaskTime > (creditUpInternal * 3600000L) ||
                    !DateUtils.isToday(lastPushTasksTime) || diffPushTaskTime < 0)) {
                return;
            }
        }
        new CreditManagerImpl(context).runAutoTasks(new TaskDoneCallback() {

            @Override
            public void onStart() {
                autoPushRunning.set(true);
            }

            @Override
            public void onSuccess(CreditSummary summary) {
                // Calls the base callback before storing the run time, so the shared
                // TaskDoneCallback handling still happens.
                super.onSuccess(summary);
                CreditPreferences.putLong(context,
                        "key_auto_push_task", curTime);
            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onFinish() {
                autoPushRunning.set(false);
                onSyncDone();
            }
        });
    }

    /**
     * Five methods call this: syncCreditInfo, syncTaskList, syncAutoPushTask, syncGoods and
     * syncActivePushTask. The count does not track rounds, so any five completions, from one pass
     * or several, clear forceSync and reset the counter.
     */
    private static void onSyncDone() {
        if (pendingCount.addAndGet(1) >= 5) {
            forceSync.set(false);
            pendingCount.set(0);
        }
    }

    /**
     * Decides whether and when to fetch the task list. A forced sync or a first sync fetches at
     * once. Inside the configured start-hour window the fetch is delayed by a random time. Outside
     * it the fetch runs at once.
     */
    private synchronized static void scheduleTaskList(final Context context) {
        if (taskListRunning.get()) {
            return;
        }
        int creditUpInternal = CreditConfig.getInstance(context).getCreditUpInternal();
        final long curTime = System.currentTimeMillis();
        final long tasklist_update_time = CreditPreferences.getLong(context,
                "key_tasklist_update_time", 0);
        if (!forceSync.get()) {
            long diffTime = curTime - tasklist_update_time;
            if (!(diffTime > (creditUpInternal * 3600000L) ||
                    !DateUtils.isToday(tasklist_update_time) || diffTime < 0)) {
                return;
            }
        }
        // Config gives the start hour, the random delay range in hours, and the minute window
        // after the start hour.
        int startSyncTaskCount = CreditConfig.getInstance(context).getTasksStartHour();
        int timeInteval = CreditConfig.getInstance(context).getTasksRandomInternal();
        int minuteInterval = CreditConfig.getInstance(context).getTasksInterval();

        if (!forceSync.get()) {
            // A stored time of 0 means the list was never fetched, so any pending delayed fetch is
            // cancelled and the fetch runs now.
            if (tasklist_update_time == 0) { //first sync
                if (pendingSync && syncTaskSource != null) {
                    pendingSync = false;
                    syncTaskSource.cancel();
                    syncTaskSource = null;
                }
                syncTaskList(context, curTime);
            } else {
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                // With start hour 9, a 10-minute window and a range of 2 hours, a call at 09:05
                // waits Math.random() times 7,200,000 ms; a random value of 0.25 gives 1,800,000
                // ms, half an hour.
                if (hour == startSyncTaskCount && minute <= minuteInterval) {
                    long duration = (long) (Math.random() * (3600 * 1000) * timeInteval);
                    // Only one delayed fetch may be pending; later calls in the window return
                    // without scheduling another.
                    if (pendingSync) {
                        return;
                    } else {
                        pendingSync = true;
                    }
                    syncTaskSource = new CancellationTokenSource();
                    Task.delay(duration, syncTaskSource.getToken()).continueWith(new Continuation<Void, Object>() {
                        @Override
                        public Object then(Task<Void> task) throws Exception {
                            // A cancelled delay does nothing, because the code that cancelled it
                            // has already reset the pending state and fetched directly.
                            if (task.isCancelled()) {
                                return null;
                            }
                            pendingSync = false;
                            syncTaskSource = null;
                            syncTaskList(context, curTime);
                            return null;
                        }
                    });
                } else {
                    // Outside the window, any pending delayed fetch is replaced by an immediate
                    // one.
                    if (pendingSync && syncTaskSource != null) {
                        pendingSync = false;
                        syncTaskSource.cancel();
                        syncTaskSource = null;
                    }
                    syncTaskList(context, curTime);
                }
            }
        } else {
            if (pendingSync && syncTaskSource != null) {
                pendingSync = false;
                syncTaskSource.cancel();
                syncTaskSource = null;
            }
            syncTaskList(context, curTime);
        }
    }

    /**
     * Claims the invite reward only for mark 4 and only when an invite code has been stored.
     */
    private static void syncInviteReward(final Context context) {
        if (syncState.get() == 4) {
            String inviteCode = CreditPreferences.getString(context, "key_receive_invite_code");
            if (!TextUtils.isEmpty(inviteCode)) {
                int taskId = CreditConfig.getInstance(context).getInviteTaskId();
                Bundle bundle = new Bundle();
                bundle.putString("invite_code", inviteCode);
                // Nothing is sent unless config gives a positive invite task id.
                if (taskId > 0) {
                    new CreditManagerImpl(context).executeValidTask(taskId, bundle, new TaskDoneCallback() {
                        @Override
                        public void onSuccess(CreditSummary summary) {
                            super.onSuccess(summary);
                            // The stored code is removed only on success, so a failed claim is
                            // tried again on a later mark-4 sync.
                            CreditPreferences.remove(context, "key_receive_invite_code");
                        }
                    });
                }
            }
        }
    }

    /**
     * Fetches goods with a longer throttle than the other steps and no new-day rule.
     */
    private synchronized static void syncGoods(final Context context) {
        if (goodsRunning.get()) {
            return;
        }
        int creditUpInternal = CreditConfig.getInstance(context).getCreditUpInternal();
        final long curTime = System.currentTimeMillis();
        final long goods_update_time = CreditPreferences.getLong(context,
                "key_goods_update_time", 0);
        if (!forceSync.get()) {
            long diffTime = curTime - goods_update_time;
            // The wait is ten times the interval, so with interval 6 goods refresh after 60 hours,
            // or when the clock has gone backwards.
            if (!(diffTime > (creditUpInternal * 3600000L) * 10L || diffTime < 0)) {
                return;
            }
        }
        new CreditManagerImpl(context).fetchGoods(new RequestCallback<List<GoodsModel>>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(List<GoodsModel> goodsModels) {
                CreditPreferences.putLong(context, "key_goods_update_time", curTime);
            }

            @Override
            public void onStart() {
                goodsRunning.set(true);
            }

            @Override
            public void onFinish() {
                goodsRunning.set(false);
                onSyncDone();
            }
        });
    }

    /**
     * Runs manual tasks through runManualTasks, with the same flag, time-check and forceSync rules
     * as syncAutoPushTask but its own stored time.
     */
    private synchronized static void syncActivePushTask(final Context context) {
        if (activePushRunning.get()) {
            return;
        }
        final long lastPushTasksTime = CreditPreferences.getLong(context,
                "key_last_active_push_task", 0);
        int creditUpInternal = CreditConfig.getInstance(context).getCreditUpInternal();
        final long curTime = System.currentTimeMillis();
        if (!forceSync.get()) {
            long diffPushTaskTime = curTime - lastPushTasksTime;
            if (!(diffPushTaskTime > (creditUpInternal * 3600000L) ||
                    !DateUtils.isToday(lastPushTasksTime) || diffPushTaskTime < 0)) {
                return;
            }
        }
        new CreditManagerImpl(context).runManualTasks(new TaskDoneCallback() {
            @Override
            public void onStart() {
                activePushRunning.set(true);
            }

            @Override
            public void onSuccess(CreditSummary summary) {
                super.onSuccess(summary);
                CreditPreferences.putLong(context,
                        "key_last_active_push_task", curTime);
            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onFinish() {
                activePushRunning.set(false);
                onSyncDone();
            }
        });
    }

    /**
     * One in-flight flag per step. Each is set in that step's onStart and cleared in onFinish, so
     * a step that never reaches onStart is not blocked.
     */
    private static AtomicBoolean autoPushRunning = new AtomicBoolean(false);
    private static AtomicBoolean taskListRunning = new AtomicBoolean(false);
    private static AtomicBoolean goodsRunning = new AtomicBoolean(false);
    private static AtomicBoolean creditRunning = new AtomicBoolean(false);
    private static AtomicBoolean vipRunning = new AtomicBoolean(false);
    private static AtomicBoolean inviteRunning = new AtomicBoolean(false);
    private static AtomicBoolean activePushRunning = new AtomicBoolean(false);
    /**
     * While true, the time checks are skipped and credit rules are fetched; within this class it
     * is only cleared, by onSyncDone.
     */
    protected static AtomicBoolean forceSync = new AtomicBoolean(false);
    protected static AtomicInteger pendingCount = new AtomicInteger(0);
    /**
     * Holds the mark from the latest startSync, read by the task-list fetch, the invite claim and
     * the end of runSync.
     */
    protected static volatile AtomicInteger syncState = new AtomicInteger(0);
    /**
     * Token source for the delayed start in startSync; runSync cancels it and sets it to null.
     */
    private volatile static CancellationTokenSource initTaskSource;
    /**
     * Token source and pending flag for the random-delay task-list fetch. They are changed inside
     * the synchronized scheduleTaskList and also cleared by the delayed continuation.
     */
    static CancellationTokenSource syncTaskSource;
    static boolean pendingSync;
}
