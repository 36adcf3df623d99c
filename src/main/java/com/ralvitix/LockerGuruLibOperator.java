/*
 * Plugs this app's behavior into the AbstractGuruLibOperator lifecycle hooks. These cover starting
 * and restarting the charging service, reporting the channel and extending wake-up scheduling. In
 * scheduleWakeUp, after the base work, a pooled task checks whether the process is running. If it
 * is not, the task arms an Activator alarm that will start ChargingCoreService, reports the event
 * and asks CreditService for data. Bootstrap and the push manager are started on the calling
 * thread without waiting for that task.
 */
package com.ralvitix;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.taldario.battery.ChargingCoreService;
import org.homeplanet.common.ChannelInfo;
import com.taldario.stats2.EventReporter;
import com.bootstrap.Bootstrap;
import com.wasp.sdk.push.WaspPushManager;

import org.activator.Activator;
import org.guru.core.log.impl.GuruLog;
import org.guru.openapi.AbstractGuruLibOperator;
import org.guru.openapi.GuruConfig;
import org.interlaken.common.env.ProcessHelper;
import org.interlaken.common.thread.ThreadPool;
import org.ellalor.credit.core.CreditService;

public class LockerGuruLibOperator extends AbstractGuruLibOperator {

    /**
     * Constructor context, used only by the charging service calls; the other methods use the
     * inherited appContext.
     */
    private Context context;

    public LockerGuruLibOperator(Context context, GuruConfig config, GuruLog.Logger logger) {
        super(context, config, logger);
        this.context = context;
    }

    @Override
    protected void startChargingService() {
        ChargingCoreService.start(context);
    }

    @Override
    protected void restartChargingService() {
        super.restartChargingService();
        // Runs the base restart first, then starts ChargingCoreService again whatever the base
        // did.
        ChargingCoreService.start(context);
    }

    @Override
    protected void onIdle() {
    }

    @Override
    public String getChannel() {
        return ChannelInfo.getChannel(appContext);
    }

    @Override
    protected void scheduleWakeUp() {
        super.scheduleWakeUp();
        // The process check runs on the shared pool, so the Bootstrap and push calls below may run
        // before or after it.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean isProcessRunning = ProcessHelper.isProcessRunning(appContext);
                // The alarm and credit request are set up only when ProcessHelper reports the
                // process is not running.
                if (!isProcessRunning) {
                    Activator.init(appContext);
                    Intent intent = new Intent(appContext, ChargingCoreService.class);
                    intent.setAction("ACTION_SERVICE_OPERATION");
                    intent.putExtra("EXTRA_OPERATION_INDEX", 10001);
                    // FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent with this
                    // request code, so repeated wake-ups replace the alarm's operation rather than
                    // stacking copies.
                    PendingIntent operation = PendingIntent.getService(appContext, 10001,
                            intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    Activator activator = new Activator(appContext);
                    activator.setAlarm(operation);
                    EventReporter.reportAction("event_wake_up", "set_activator_alarm");
                    // A failure starting CreditService is swallowed, so the alarm and the event
                    // report made above still stand.
                    try {
                        Intent creditIntent = new Intent(appContext, CreditService.class);
                        creditIntent.setAction("org.ellalor.credit.GET_DATA");
                        appContext.startService(creditIntent);
                    } catch (Exception e) {
                    }
                }
            }
        });
        Bootstrap.init(appContext);
        WaspPushManager.getInstance().start();
    }
}
