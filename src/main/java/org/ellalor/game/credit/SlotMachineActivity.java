/*
 * Runs a slot-machine session whose reels live in a bound SlotAidlService and whose spins are
 * settled by a server request. onCreate passes launch and privacy checks, binds the service,
 * starts the full or simple lucky activity depending on whether resource files exist, and starts
 * loading resources. Service callbacks arrive on binder threads and post messages to uiHandler,
 * which starts a play request, forwards wins to the jackpot score listener, reports results back
 * to the service, and turns button actions into navigation plus event logging. Results are held
 * until each spin has lasted minSpinDuration, and responses slower than spinTimeout are dropped.
 */
package org.ellalor.game.credit;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.annotation.Keep;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;
import org.ellalor.account.core.api.CookieInterceptor;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.account.net.RequestFactory;
import org.ellalor.account.net.HttpTask;
import org.ellalor.account.net.StringResponseParser;
import org.ellalor.account.net.callback.RequestCallback;
import org.ellalor.account.ui.data.JumpConfigData;
import org.ellalor.account.ui.view.LoginNavigator;
import org.ellalor.credit.core.CreditDynamicReceiver;
import org.ellalor.credit.manager.CreditPreferences;
import org.ellalor.credit.net.CreditApi.ParamsBuilder;
import org.ellalor.credit.net.CreditApi.UrlBuilder;
import org.ellalor.credit.ui.CreditCenterActivity;
import org.ellalor.credit.util.CreditNavigator;
import org.ellalor.game.jackpot.JackpotManager;
import org.ellalor.game.jackpot.SlotAidlService;
import org.ellalor.game.jackpot.SlotProcessCallback;
import org.ellalor.game.jackpot.SlotProcessController;
import org.ellalor.game.jackpot.newlucky.NewLuckyActivity;
import org.ellalor.game.jackpot.newlucky.SimpleLuckyActivity;
import org.ellalor.game.jackpot.newlucky.res.LuckyResId;
import org.ellalor.game.jackpot.newlucky.res.ResourceFiles;
import org.ellalor.game.jackpot.newlucky.reel.ResourceLoader;
import org.ellalor.game.jackpot.newlucky.reel.SlotConfig;

import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FantasyManager;

public class SlotMachineActivity extends Activity {

    /**
     * Binder proxy to the reel service; null before connection and after disconnect or destroy,
     * and the handler drops results while it is null.
     */
    SlotProcessController slotService;
    /**
     * Milliseconds a spin must last; results that arrive sooner are delayed by the difference.
     */
    long minSpinDuration;
    /**
     * Milliseconds after request start past which a play response is ignored.
     */
    long spinTimeout;
    long jackpotLimit;
    /**
     * Set on pause or stop; the next resume then finishes the activity.
     */
    AtomicBoolean paused;
    /**
     * Elapsed-realtime stamp taken when the play request starts and read in onSuccess to measure
     * spin time.
     */
    AtomicLong requestStartTime;
    /**
     * Login state sampled once when the service is bound; action 23 logs with it.
     */
    boolean loggedIn;
    /**
     * Score from the latest play response, reused by the win-confirm click; stays 0 until a play
     * succeeds.
     */
    private int score;
    /**
     * True when onCreate returned early, so onDestroy skips unbinding a service that was never
     * bound.
     */
    private boolean launchRedirected;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // Registers for callbacks and tells the service whether a user is logged in; a
                // RemoteException is ignored.
                slotService = SlotProcessController.SlotProcessControllerStub.asInterface(service);
                slotService.registerCallback(slotCallback);
                slotService.setRunning(AccountSession.isLoggedIn(getApplicationContext()));
            } catch (RemoteException e) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            try {
                if (slotService != null) {
                    slotService.unregisterCallback(slotCallback);
                }
            } catch (Exception e) {
            }
            // Cleared so the handler and onDestroy stop calling the disconnected service.
            slotService = null;
        }
    };
    /**
     * Runs on binder threads, so work is handed to uiHandler by message code: 1 spin start, 2 win,
     * 4 resource action, 5 log.
     */
    SlotProcessCallback slotCallback = new SlotProcessCallback.SlotProcessCallbackStub() {

        @Override
        public void onSpinStart() {
            uiHandler.sendEmptyMessage(1);
        }

        @Override
        public void onWin(int score) {
            Message msg = Message.obtain();
            msg.what = 2;
            msg.arg1 = score;
            uiHandler.sendMessage(msg);
        }

        @Override
        public void onSpinStop() {
            // Cancels any in-flight play request by its path, so a stopped spin gets no late
            // response.
            HttpTask.cancelByPath("activity/slot/play");
        }

        @Override
        public void onResource(int status) {
            Message msg = Message.obtain();
            msg.what = 4;
            msg.arg1 = status;
            uiHandler.sendMessage(msg);
        }

        @Override
        public void onLog(int status) {
            Message msg = Message.obtain();
            msg.what = 5;
            msg.arg1 = status;
            uiHandler.sendMessage(msg);
        }
    };
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1: {
                    requestPlay();
                }
                break;
                case 2: {
                    int score = msg.arg1;
                    // Without a score listener the win is dropped.
                    if (JackpotManager.getScoreListener() != null) {
                        JackpotManager.getScoreListener().onResult(score);
                    }
                    return;
                }
                case 3: {
                    if (slotService == null) {
                        return;
                    }
                    try {
                        // -1 stands for no total; scheduleResult attaches obj only for a positive
                        // value, and the failure paths never do.
                        long total = -1;
                        if (msg.obj != null) {
                            total = (long) msg.obj;
                        }
                        slotService.reportResult(msg.arg1, msg.arg2, total);
                    } catch (Exception e) {
                    }
                }
                break;
                case 4: {
                    handleAction(msg.arg1);
                    return;
                }
            }
        }
    };
    List<Integer> prizeIds = null;

    @Keep
    public static void play(Context context) {
        Intent intent = new Intent(context, SlotMachineActivity.class);
        AccountHelper.launch(context, intent);
    }

    /**
     * Each branch navigates first and then, only if an account exists, logs a click event under
     * the same event id, with bundle keys naming the event, source, destination and login flag.
     */
    private void handleAction(int action) {

        if (action == LuckyResId.RES_STRING_LOGIN_IN) {
            LoginNavigator.open(this);
            if (JackpotManager.getAccount() == null) {
                return;
            }
            Bundle b = new Bundle();
            b.putString("name_s", "slot_click_login");
            b.putString("from_source_s", "slot_page");
            b.putString("to_destination_s", "login_page");
            b.putString("flag_s", "unLogin");
            JackpotManager.getAccount().log(67262581, b);
        } else if (action == LuckyResId.RES_STRING_EARN_POINTS) {
            CreditNavigator.openCreditCenterNewTask(this);
            if (JackpotManager.getAccount() == null) {
                return;
            }
            Bundle b = new Bundle();
            b.putString("name_s", "slot_click_earn");
            b.putString("from_source_s", "slot_page");
            b.putString("to_destination_s", "credit_page");
            b.putString("flag_s", "login");
            JackpotManager.getAccount().log(67262581, b);
        } else if (action == 21
                || action == 22) {

            JumpConfigData jumpConfigData = new JumpConfigData();
            Bundle b = new Bundle();
            b.putInt("sta_key_p_log", 17);
            jumpConfigData.data = b;
            jumpConfigData.componentName = new ComponentName(this, CreditCenterActivity.class);
            // Hands the login screen a jump config naming CreditCenterActivity and carrying a log
            // bundle.
            LoginNavigator.open(this, jumpConfigData);
            if (JackpotManager.getAccount() == null) {
                return;
            }
            Bundle result = new Bundle();
            result.putString("name_s", "slot_click_receive");
            result.putString("from_source_s", "slot_page");
            result.putString("to_destination_s", "credit_page");
            result.putString("flag_s", "unLogin");
            JackpotManager.getAccount().log(67262581, result);
        } else if (action == 17
                || action == 18) {
            CreditDynamicReceiver.sendWinClick(this, score);
            if (JackpotManager.getAccount() == null) {
                return;
            }
            Bundle b = new Bundle();
            b.putString("name_s", "slot_click_win_sure");
            b.putString("flag_s", String.valueOf(score));
            JackpotManager.getAccount().log(67262581, b);
        } else if (action == 19
                || action == 20) {
            if (JackpotManager.getAccount() == null) {
                return;
            }
            Bundle b = new Bundle();
            b.putString("name_s", "slot_click_play_again");
            b.putString("flag_s", "unLogin");
            JackpotManager.getAccount().log(67262581, b);
        } else if (action == 23) {
            CreditNavigator.openCreditCenterNewTask(this);
            if (JackpotManager.getAccount() == null) {
                return;
            }
            Bundle b = new Bundle();
            b.putString("name_s", "slot_click_score_ticket");
            // Uses the login state sampled at bind time rather than checking again.
            b.putString("flag_s", loggedIn ? "login" : "unLogin");
            b.putString("from_source_s", "slot_page");
            b.putString("to_destination_s", loggedIn ? "credit_page" : "login_page");
            JackpotManager.getAccount().log(67262581, b);
        }
    }

    /**
     * Holds the result until the spin has lasted minSpinDuration: with 2000 and a response after
     * 600 ms, the message waits 1400 ms; after 2500 ms it goes at once, and at exactly 2000 the
     * delay is 0.
     */
    private void scheduleResult(int prize, int score, long delaySpinStop, long oldTotal) {
        Message msg = Message.obtain();
        msg.what = 3;
        msg.arg1 = prize;
        msg.arg2 = score;
        if (oldTotal > 0) {
            msg.obj = oldTotal;
        }
        if (delaySpinStop > minSpinDuration) {
            uiHandler.sendMessage(msg);
        } else {
            uiHandler.sendMessageDelayed(msg, minSpinDuration - delaySpinStop);
        }
    }

    /**
     * bindService returns before connecting, so the fields set after it are ready before
     * onServiceConnected and any callback run on the main thread.
     */
    private void bindSlotService() {
        Intent intent = new Intent(this, SlotAidlService.class);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        paused = new AtomicBoolean(false);
        minSpinDuration = SlotConfig.getInstance(this).getMinPlayTime();
        spinTimeout = SlotConfig.getInstance(this).getMaxPlayTime();
        jackpotLimit = SlotConfig.getInstance(JackpotManager.appContext).getBaseScore();
        loggedIn = AccountSession.isLoggedIn(getApplicationContext());
        requestStartTime = new AtomicLong();
    }

    public void requestPlay() {
        // Drops a still-pending delayed result from the previous spin so it cannot be reported for
        // the new one.
        uiHandler.removeMessages(3);
        RequestFactory.create(this).createBuilder()
                .withUrl(UrlBuilder.slotPlayUrl(this))
                .setBody(ParamsBuilder.buildDefaultParams(this))
                .withMethod(17)
                .addInterceptor(new CookieInterceptor(this))
                .setConverter(new StringResponseParser(this))
                .withCallback(new RequestCallback() {
                    @Override
                    public void onStart() {
                        requestStartTime.set(SystemClock.elapsedRealtime());
                    }

                    @Override
                    public void onSuccess(Object result) {
                        long spinTime = SystemClock.elapsedRealtime() - requestStartTime.get();
                        // A response slower than spinTimeout reports nothing for this spin.
                        if (spinTime > spinTimeout) {
                            return;
                        }
                        try {
                            JSONObject jo = new JSONObject((String) result);
                            // The response's total is stored and broadcast, while total minus
                            // score goes with the result; total 1500 and score 200 report 1300.
                            long oldTotal = jo.optLong("total");
                            score = jo.optInt("score");
                            int prize = jo.optInt("prize");
                            scheduleResult(prize, score, spinTime, oldTotal - score);
                            // Saved and broadcast at once, ahead of the delayed result message.
                            CreditPreferences.setScore(SlotMachineActivity.this, oldTotal);
                            CreditDynamicReceiver.sendUpdateCreditScore(SlotMachineActivity.this, oldTotal);
                        } catch (JSONException e) {
                            // Malformed JSON reports prize -1 and score 0 immediately, without the
                            // minimum spin delay.
                            Message.obtain(uiHandler, 3, -1, 0).sendToTarget();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Request errors report the same failure result, also without delay.
                        Message message = Message.obtain();
                        message.what = 3;
                        message.arg1 = -1;
                        message.arg2 = 0;
                        uiHandler.sendMessage(message);
                    }

                    @Override
                    public void onFinish() {
                    }
                })
                .build()
                .execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean isReady = FantasyManager.isReady(getApplicationContext());
        // super.onCreate is called on every path; a failed launch check skips binding, and a
        // nonzero privacy status also finishes.
        if (!FantasyManager.checkLaunch(this, getIntent(), isReady, this.getClass().getName())
                || !FantasyManager.checkIntent(this, getIntent(), isReady, this.getClass().getName())) {
            launchRedirected = true;
            super.onCreate(savedInstanceState);
            return;
        }
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            launchRedirected = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
        bindSlotService();
        // Starting the game activity pauses this one, so when the user comes back, onResume
        // finishes it.
        startActivity(ResourceFiles.hasResources(getApplicationContext()) ? new Intent(this, NewLuckyActivity.class) :
                new Intent(this, SimpleLuckyActivity.class));
        ResourceLoader.getInstance(getApplicationContext()).load();
    }

    @Override
    protected void onDestroy() {
        // Nothing was bound on an early-returned launch, so there is nothing to release.
        if (launchRedirected) {
            super.onDestroy();
            return;
        }
        if (slotService != null) {
            try {
                slotService.unregisterCallback(slotCallback);
            } catch (RemoteException e) {
            }
            slotService = null;
        }
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
        if (prizeIds != null) {
            prizeIds.clear();
            prizeIds = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused.set(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getAndSet clears the flag and finishes only if a pause or stop came first;
        // overridePendingTransition(0, 0) removes the closing animation.
        if (paused.getAndSet(false)) {
            overridePendingTransition(0, 0);
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stop also sets the flag, so a return after the activity was hidden finishes it.
        paused.set(true);
    }
}
