/*
 * Runs a throttled scan of running processes and turns the result into a dismissible booster card
 * for the locker. scheduleScan posts message 261 to the tracker's handler 200 ms later, and the
 * handler calls scanIfDue. scanIfDue starts a scan only when the stored timestamp is missing, in
 * the future, or older than the configured interval. The scanner later calls onProcessInfoLoaded,
 * which posts the card on the event bus as event 322.
 */
package com.taldario.battery;

import android.content.Context;

import com.taldario.battery.model.DismissibleCardItem;
import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.config.GlobalConfig;
import com.taldario.prefs.ChargingPrefs;
import com.taldario.locker.R;
import com.sword.taskmanager.processclear.ProcessRunningInfo;
import com.sword.taskmanager.processclear.ProcessScanner;

import java.util.ArrayList;
import java.util.List;

/**
 * 锁屏扫描回调
 *
 */
public class BoosterScanCallback implements ProcessScanner.Callback {
    private ProcessScanner processClearer;
    private Context context = null;
    private ChargingStateTracker stateTracker;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public BoosterScanCallback(Context context, ChargingStateTracker stateTracker) {
        this.context = context.getApplicationContext();
        this.stateTracker = stateTracker;
        processClearer = new ProcessScanner(this.context, this);
    }

    /**
     * 请求扫描进程信息
     */
    public void scheduleScan() {
        // Removing first collapses repeated requests made within 200 ms into one pending scan.
        stateTracker.handler.removeMessages(261);
        stateTracker.handler.sendEmptyMessageDelayed(261, 200);
    }

    /**
     * cancel a pending scan request
     */
    public void cancelScan() {
        stateTracker.handler.removeMessages(261);
    }

    /**
     * perform a scan if the last one is older than the configured interval.
     */
    void scanIfDue() {
        long boosterTimestamp = ChargingPrefs.getLong(context, "sp_key_lock_scan_booster_tmsp", 0L);
        long currentTimestamp = System.currentTimeMillis();
        long thresholdTimestamp = GlobalConfig.getInstance(context).getChargingBoosterTimestamp();

        // A stored time ahead of the clock also triggers a scan, so a clock moved backwards cannot
        // block scans. For example, if the interval is 30 minutes, a scan stamped 10 minutes ago
        // is skipped and one stamped 40 minutes ago runs.
        if ((boosterTimestamp == 0) || currentTimestamp < boosterTimestamp || Math.abs(currentTimestamp - boosterTimestamp) >= thresholdTimestamp) {
            processClearer.startScan(true);
            // The timestamp is written when the scan starts, not when results arrive, so a scan
            // that never reports back still counts for throttling.
            ChargingPrefs.putLong(context, "sp_key_lock_scan_booster_tmsp", System.currentTimeMillis());
        }
    }

    /**
     * 进程扫描回调
     *
     * @param seq         seq
     * @param memoryInfos 内存占用
     * @param runningInfo 运行信息
     */
    @Override
    public void onProcessInfoLoaded(long seq, int memoryInfos, List<ProcessRunningInfo> runningInfo) {
        Context context = this.context;

        List<ProcessRunningInfo> processRunningInfo = new ArrayList<>();
        if (runningInfo != null && runningInfo.size() > 0) {
            for (ProcessRunningInfo info : runningInfo) {
                // Null entries and whitelisted apps are left out, so the card's count covers only
                // processes that are not whitelisted.
                if (info != null && !info.isWhiteApp()) {
                    processRunningInfo.add(info);
                }
            }
        }
        int processCount = processRunningInfo.size();
        if (memoryInfos <= 0) {
            return;
        }
        if (processCount <= 0) {
            return;
        }
        // Results that arrive after the active lock count has dropped to zero or below are
        // discarded without posting a card.
        if (!stateTracker.hasActiveLock()) {
            return;
        }
        DismissibleCardItem item = new DismissibleCardItem(context);
        item.setCount(processCount);
        item.loadIcons(processRunningInfo);
        item.setIconRes(R.drawable.locker_warning);
        item.setEnabled(BatteryLockerManager.getInstance(context).isLockerVisible());
        item.setTitle(context.getString(R.string.locker_booster_not_charging_title, processCount));
        item.setDescription(context.getString(R.string.locker_booster_charging_lable));
        EventBus.getDefault().post(new BusEvent(322, item));
    }
}
