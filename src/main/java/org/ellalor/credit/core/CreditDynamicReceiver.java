/*
 * Carries credit, red-packet and share events inside the app through LocalBroadcastManager. Static
 * send methods build an Intent from an action string and typed extras, and onReceive maps each
 * action back onto an overridable hook that does nothing by default, so a screen subclasses this
 * receiver and overrides only the events it cares about. Receivers join through register or
 * registerCounted; both install the same filter, but only the counted pair changes the shared
 * registerCount. While that count is zero or less, sendIntent also forwards a copy of every event
 * to CreditService, so events are still handled when no counted receiver is listening. Four of the
 * red-packet send methods drop the event entirely when RedpackConfig.loadAsset returns false.
 */
package org.ellalor.credit.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.ellalor.credit.entity.CreditTaskModel;
import org.ellalor.credit.manager.CreditPreferences;
import org.ellalor.credit.util.RedpackConfig;

/**
 * Subclasses override the empty hooks below; onReceive only reads extras, picks the hook and, for
 * two actions, updates scoreView and the stored score.
 */
public class CreditDynamicReceiver extends BroadcastReceiver {

    /**
     * Package-private and never assigned here, so a subclass or same-package code sets it;
     * onReceive writes to it only when it is non-null and the incoming score is positive.
     */
    TextView scoreView;
    /**
     * Shared by every instance and read by sendIntent to decide whether to forward to
     * CreditService; only registerCounted and unregisterCounted change it, so plain register and
     * unregister leave the forwarding decision untouched.
     */
    private static volatile int registerCount = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        // Read once for every action with a default of 0, though only the task-click, task-got,
        // task-receive and share-success cases use it.
        int id = intent.getIntExtra("KEY_TASK_ID", 0);
        switch (intent.getAction()) {
            // credit
            case "com.ellalor.credit.UPDATE_CREDIT_SCORE":
                // A missing extra gives -1; the view changes only for scores above zero, so a
                // reset to 0 leaves the old text shown while onScoreUpdated still receives the 0.
                long score = intent.getLongExtra("KEY_SCORE", -1);
                if (score > 0 && scoreView != null)
                    scoreView.setText(String.valueOf(score));
                onScoreUpdated(score);
                break;
            case "com.ellalor.credit.UPDATE_TASK_STATUS":
                onTaskStatusUpdated();
                break;
            case "com.ellalor.credit.RAISE_CREDIT_SCORE":
                long addedScore = intent.getLongExtra("KEY_SCORE", -1);
                boolean auto = intent.getBooleanExtra("KEY_IS_AUTO", false);
                onRaiseCreditScore(auto, addedScore);
                break;
            case "com.ellalor.credit.RAISE_CREDIT":
                long raiseScore = intent.getLongExtra("KEY_RAISE_SCORE", 0);
                // The sender has already added the raise to the stored score, so this is the new
                // total: with 120 stored and a raise of 30, KEY_SCORE is 150 and KEY_RAISE_SCORE
                // is 30.
                long newScore = intent.getLongExtra("KEY_SCORE", 0);
                if (newScore > 0 && scoreView != null)
                    scoreView.setText(String.valueOf(newScore));
                // Persisted unconditionally, so a missing KEY_SCORE stores 0; the write happens
                // before both hooks run, so they can read the updated stored value.
                CreditPreferences.setScore(context, newScore);
                onScoreUpdated(newScore);
                onRaiseCredit(raiseScore);
                break;
            case "com.ellalor.credit.TASK_CLICK":
                onTaskClicked(id);
                break;
            case "com.ellalor.credit.TASK_GOT":
                onTaskGot(id);
                break;
            case "com.ellalor.credit.TASK_RECEIVE":
                onTaskReceived(id);
                break;
            case "com.ellalor.credit.Get_VALID_GOODS":
                onValidGoods();
                break;
            case "com.ellalor.game.slot.WIN_CLICK":
                // Read as an int because sendWinClick stores an int; an extra read with a
                // different getter type returns the default, here -1.
                int total = intent.getIntExtra("KEY_SCORE", -1);
                onWinClick(total);
                break;
            case "com.ellalor.credit.NOT_ENOUGH_TO_BUY":
                // On the copy that sendIntent forwards to CreditService, this same key is
                // overwritten with the action string, so only local receivers see the int.
                int typeExchange = intent.getIntExtra("key_type", 0);
                onNotEnoughToBuy(context, typeExchange);
                break;
            case "com.ellalor.credit.RECEIVE_TASK_LIST":
                onTaskListReceived(context);
                break;
            // redpacks
            case "com.ellalor.redpack.UPDATE_CH":
                float boon = intent.getFloatExtra("key_boon", 0);
                onBoonChanged(boon);
                break;
            case "com.ellalor.redpack.REDPACK_SWITCH":
                // The hook takes the old status first, the reverse of the order the extras are
                // read in here.
                boolean switchNew = intent.getBooleanExtra("key_ch_switch_new", false);
                boolean switchOld = intent.getBooleanExtra("key_ch_switch_old", false);
                onRedpackSwitch(switchOld, switchNew);
                break;
            case "com.ellalor.redpack.RAISE_CASH":
                float change = intent.getFloatExtra("key_boon", 0);
                // An intent without KEY_RAISE_TYPE, as sendRaiseCashAmount sends it, or with a
                // type of zero or less reaches onRaiseCashAmount.
                int raiseType = intent.getIntExtra("KEY_RAISE_TYPE", 0);
                if (raiseType > 0) {
                    onRaiseCashTyped(context, raiseType, change);
                } else {
                    onRaiseCashAmount(context, change);
                }
                break;
            case "com.ellalor.redpack.RECEIVE_REDPACKS":
                // Null when the extra is absent; the hook receives whatever is delivered without a
                // check.
                List<CreditTaskModel> redpts = intent.getParcelableArrayListExtra("key_redpts");
                onRedpacksReceived(context, redpts);
                break;
            case "com.ellalor.redpack.SHOW_REDPACKS":
                CreditTaskModel item = intent.getParcelableExtra("key_redpts");
                onShowRedpacks(context, item);
                break;
            case "com.ellalor.share.SHARE_SUCCESS":
                // The share source may be null; the task id comes from the shared KEY_TASK_ID read
                // above the switch.
                String from = intent.getStringExtra("share_from");
                int des = intent.getIntExtra("share_type", 0);
                onShareSuccess(from, id, des);
                break;
        }
    }

    // callbacks
    // credit
    protected void onTaskListReceived(Context context) {}
    /**
     * LocalBroadcastManager delivers these callbacks on the main thread, so overrides may touch
     * views but should not block.
     */
    protected void onScoreUpdated(long score) {}
    public void onTaskStatusUpdated() {}
    protected void onRaiseCreditScore(boolean isAuto, long score) {}
    protected void onRaiseCredit(long raiseScore) {}
    protected void onTaskClicked(int taskId) {}
    protected void onTaskGot(int taskId) {}
    protected void onTaskReceived(int taskId) {}
    public void onValidGoods() {}
    protected void onWinClick(int total) {}
    // 余额不足
    protected void onNotEnoughToBuy(Context context, int typeTarget) {}
    // redpacks
    protected void onBoonChanged(float boon) {}
    protected void onRedpackSwitch(boolean oldStatus, boolean newStatus) {}
    protected void onRaiseCashAmount(Context context, float boon) {}
    protected void onRaiseCashTyped(Context context, int type, float boon) {}
    protected void onRedpacksReceived(Context context, List<CreditTaskModel> items) {}
    protected void onShowRedpacks(Context context, CreditTaskModel item) {}
    // share
    protected void onShareSuccess(String from, int taskId, int des) {}

    /**
     * Increments before registering; each call must be paired with unregisterCounted, or the count
     * stays positive and sendIntent stops forwarding events to CreditService.
     */
    public static void registerCounted(Context context, CreditDynamicReceiver receiver) {
        if (receiver == null || context == null) return;
        registerCount += 1;
        register(context, receiver);
    }

    /**
     * Decrements whether or not this receiver was registered, and before the unregister call runs.
     */
    public static void unregisterCounted(Context context, CreditDynamicReceiver receiver) {
        if (receiver == null || context == null) return;
        registerCount -= 1;
        unregister(context, receiver);
    }

    /**
     * Every receiver gets the same full action set, so a subclass cannot narrow what it hears; it
     * simply leaves unwanted hooks empty.
     */
    public static void register(Context context, CreditDynamicReceiver receiver) {
        if (receiver == null || context == null) return;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ellalor.credit.UPDATE_CREDIT_SCORE");
        filter.addAction("com.ellalor.credit.UPDATE_TASK_STATUS");
        filter.addAction("com.ellalor.credit.RAISE_CREDIT_SCORE");
        filter.addAction("com.ellalor.credit.TASK_CLICK");
        filter.addAction("com.ellalor.credit.TASK_GOT");
        filter.addAction("com.ellalor.credit.TASK_RECEIVE");
        filter.addAction("com.ellalor.credit.Get_VALID_GOODS");
        filter.addAction("com.ellalor.game.slot.WIN_CLICK");
        filter.addAction("com.ellalor.credit.NOT_ENOUGH_TO_BUY");
        filter.addAction("com.ellalor.credit.RELOAD_VALID");
        filter.addAction("com.ellalor.credit.RAISE_CREDIT");
        filter.addAction("com.ellalor.credit.RECEIVE_TASK_LIST");

        filter.addAction("com.ellalor.redpack.UPDATE_CH");
        filter.addAction("com.ellalor.redpack.REDPACK_SWITCH");
        filter.addAction("com.ellalor.redpack.RAISE_CASH");
        filter.addAction("com.ellalor.redpack.RECEIVE_REDPACKS");
        filter.addAction("com.ellalor.redpack.SHOW_REDPACKS");
        filter.addAction("com.ellalor.share.SHARE_SUCCESS");
        // Registered with the local manager, so only broadcasts sent inside this app process
        // through sendIntent reach the receiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public static void unregister(Context context, CreditDynamicReceiver receiver) {
        if (receiver == null || context == null) return;
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /**
     * CreditService sends 0 here after logout, which receivers pass to onScoreUpdated without
     * changing scoreView.
     */
    public static void sendUpdateCreditScore(Context context, long score) {
        if (context == null) return;
        Intent intent = new Intent("com.ellalor.credit.UPDATE_CREDIT_SCORE");
        intent.putExtra("KEY_SCORE", score);
        sendIntent(context, intent);
    }

    public static void sendUpdateTaskStatus(Context context) {
        if (context == null) return;
        Intent intent = new Intent("com.ellalor.credit.UPDATE_TASK_STATUS");
        sendIntent(context, intent);
    }

    public static void sendRaiseCreditScore(Context context, boolean isAuto, long score) {
        if (context == null) return;
        Intent intent = new Intent("com.ellalor.credit.RAISE_CREDIT_SCORE");
        intent.putExtra("KEY_SCORE", score);
        intent.putExtra("KEY_IS_AUTO", isAuto);
        sendIntent(context, intent);
    }

    public static void sendRaiseCredit(Context context, int rewardType, long score) {
        if (context == null) return;
        Intent intent = new Intent("com.ellalor.credit.RAISE_CREDIT");
        intent.putExtra("KEY_RAISE_TYPE", rewardType);
        // The new total is computed at send time from the stored score, and the rewardType put
        // under KEY_RAISE_TYPE is not read by the RAISE_CREDIT case in onReceive.
        intent.putExtra("KEY_SCORE", CreditPreferences.getScore(context) + score);
        intent.putExtra("KEY_RAISE_SCORE", score);
        sendIntent(context, intent);
    }

    public static void sendTaskClick(Context context, int taskId) {
        if (context == null) return;
        Intent intent = new Intent("com.ellalor.credit.TASK_CLICK");
        intent.putExtra("KEY_TASK_ID", taskId);
        sendIntent(context, intent);
    }

    public static void sendTaskGot(Context context, int taskId) {
        if (context == null) return;
        Intent intent = new Intent("com.ellalor.credit.TASK_GOT");
        intent.putExtra("KEY_TASK_ID", taskId);
        sendIntent(context, intent);
    }

    public static void sendTaskReceive(Context context, int taskId) {
        if (context == null) return;
        Intent intent = new Intent("com.ellalor.credit.TASK_RECEIVE");
        intent.putExtra("KEY_TASK_ID", taskId);
        sendIntent(context, intent);
    }

    public static void sendGetValidGoods(Context context) {
        if (context == null) return;
        Intent intent = new Intent("com.ellalor.credit.Get_VALID_GOODS");
        sendIntent(context, intent);
    }

    public static void sendWinClick(Context context, int total) {
        if (context == null) return;
        Intent intent = new Intent("com.ellalor.game.slot.WIN_CLICK");
        intent.putExtra("KEY_SCORE", total);
        sendIntent(context, intent);
    }

    public static void sendNotEnoughToBuy(Context context, int typeTarget) {
        if (context == null) return;
        Intent intent = new Intent("com.ellalor.credit.NOT_ENOUGH_TO_BUY");
        intent.putExtra("key_type", typeTarget);
        sendIntent(context, intent);
    }

    public static void sendReceiveTaskList(Context context) {
        if (context == null) return;
        Intent intent = new Intent("com.ellalor.credit.RECEIVE_TASK_LIST");
        sendIntent(context, intent);
    }

    // redpacks
    public static void sendUpdateCh(Context context, float boon) {
        if (context == null) return;
        // Returns silently when loadAsset reports false; the same gate applies to the switch,
        // receive and show red-packet sends but not to either RAISE_CASH send.
        if (!RedpackConfig.getInstance(context).loadAsset()) return;
        Intent intent = new Intent("com.ellalor.redpack.UPDATE_CH");
        intent.putExtra("key_boon", boon);
        sendIntent(context, intent);
    }

    public static void sendRedpackSwitch(Context context, boolean oldStatus, boolean newStatus) {
        if (context == null) return;
        if (!RedpackConfig.getInstance(context).loadAsset()) return;
        Intent intent = new Intent("com.ellalor.redpack.REDPACK_SWITCH");
        intent.putExtra("key_ch_switch_old", oldStatus);
        intent.putExtra("key_ch_switch_new", newStatus);
        sendIntent(context, intent);
    }

    /**
     * Sets KEY_RAISE_TYPE, so a positive raiseType reaches onRaiseCashTyped and zero or negative
     * falls through to onRaiseCashAmount.
     */
    public static void sendRaiseCash(Context context, int raiseType, float boon) {
        if (context == null) return;
        Intent intent = new Intent("com.ellalor.redpack.RAISE_CASH");
        intent.putExtra("key_boon", boon);
        intent.putExtra("KEY_RAISE_TYPE", raiseType);
        sendIntent(context, intent);
    }

    public static void sendRaiseCashAmount(Context context, float boon) {
        if (context == null) return;
        Intent intent = new Intent("com.ellalor.redpack.RAISE_CASH");
        intent.putExtra("key_boon", boon);
        sendIntent(context, intent);
    }

    public static void sendReceiveRedpacks(Context context, ArrayList<CreditTaskModel> items) {
        if (context == null) return;
        if (!RedpackConfig.getInstance(context).loadAsset()) return;
        Intent intent = new Intent("com.ellalor.redpack.RECEIVE_REDPACKS");
        // The list goes in as parcelables under "key_redpts", the same key SHOW_REDPACKS uses for
        // a single item; each action reads it with the matching getter.
        intent.putParcelableArrayListExtra("key_redpts", items);
        sendIntent(context, intent);
    }

    public static void sendShowRedpacks(Context context, CreditTaskModel item) {
        if (context == null) return;
        if (!RedpackConfig.getInstance(context).loadAsset()) return;
        Intent intent = new Intent("com.ellalor.redpack.SHOW_REDPACKS");
        intent.putExtra("key_redpts", item);
        sendIntent(context, intent);
    }

    // share
    public static void sendShareSuccess(Context context, int taskId, String from, int des) {
        if (context == null) return;
        Intent intent = new Intent("com.ellalor.share.SHARE_SUCCESS");
        intent.putExtra("share_from", from);
        intent.putExtra("share_type", des);
        intent.putExtra("KEY_TASK_ID", taskId);
        sendIntent(context, intent);
    }

    // private
    private static void sendIntent(Context context, Intent intent) {
        // The local broadcast always goes out first; the service fallback below is extra, not a
        // replacement.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        // 没有计数注册的接收者时，转交给服务处理
        if (registerCount <= 0) {
            try {
                // The copy keeps all extras, then "key_type" is overwritten with the original
                // action so the service can tell events apart after the action is replaced.
                Intent serviceIntent = new Intent(intent);
                serviceIntent.putExtra("key_type", intent.getAction());
                // This package-specific action is the one CreditService.onStartCommand compares
                // against to route the copy into onHandleService.
                serviceIntent.setAction(CreditService.getServiceAction(context));
                // 防止其他App捕获
                serviceIntent.setPackage(context.getPackageName());
                // Any exception from startService is swallowed, so the service path silently loses
                // that event while the local broadcast has already been sent.
                context.startService(serviceIntent);
            } catch (Exception e) {}
        }
    }
}
