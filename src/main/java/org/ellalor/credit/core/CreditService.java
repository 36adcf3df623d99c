/*
 * Runs credit background work for the app: account changes, sync requests and events forwarded
 * from CreditDynamicReceiver. onCreate checks the privacy status; a nonzero value marks the
 * service disabled and stops it, and every later callback then skips its work. Otherwise an
 * account receiver listens for login, logout and register: login and register set
 * CreditSyncManager.forceSync and start a sync with distinct codes, while logout clears stored
 * credit data on a background thread. onStartCommand dispatches on the intent action to a default
 * sync, the subclass hook onHandleService, a valid-credit sync, device activation handling, or an
 * upload of a stored invite code.
 */
package org.ellalor.credit.core;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import bolts.Task;

import com.zalrelin.core.FantasyUtils;

import java.util.concurrent.Callable;

import org.neptune.bean.ActivationBean;
import org.ellalor.account.core.data.AccountPrefs;
import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.credit.dao.CreditDBProvider;
import org.ellalor.credit.entity.CreditSummary;
import org.ellalor.credit.manager.CreditManagerImpl;
import org.ellalor.credit.manager.CreditPreferences;
import org.ellalor.credit.net.TaskDoneCallback;
import org.ellalor.credit.util.CreditConfig;
import org.ellalor.credit.util.CreditFileCache;

public class CreditService extends Service {

    /**
     * Registered in onCreate and unregistered in onDestroy; each startSync call is wrapped so a
     * failure there does not escape onReceive.
     */
    private BroadcastReceiver accountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                ConnectivityManager connManager = (ConnectivityManager) getSystemService(
                        Context.CONNECTIVITY_SERVICE);
                // A sync starts only when there is an active network and it reports itself
                // available.
                NetworkInfo info = connManager.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    try {
                        CreditSyncManager.startSync(getApplicationContext(), 1);
                    } catch (Exception e) {

                    }
                }
            } else if ("org.ellalor.account.action.LOGIN".equals(action)) {
                // The flag is set before startSync is called, so it is already in place for that
                // call.
                CreditSyncManager.forceSync.set(true);
                try {
                    CreditSyncManager.startSync(getApplicationContext(), 2);
                } catch (Exception e) {

                }
            } else if ("org.ellalor.account.action.LOGOUT".equals(action)) {
                clearUserData();
            } else if ("org.ellalor.account.action.REGISTER".equals(action)) {
                CreditSyncManager.forceSync.set(true);
                try {
                    CreditSyncManager.startSync(getApplicationContext(), 4);
                } catch (Exception e) {

                }
            }
        }
    };

    /**
     * Runs on a bolts background thread because it does content-provider deletes; the three
     * deletes sit outside the try, so an exception there ends the task before the score reset,
     * share-data and cache clearing, and resync.
     */
    private void clearUserData() {
        Task.callInBackground(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                getContentResolver().delete(CreditDBProvider.buildUri(getApplication(), 101),
                        null, null);
                getContentResolver().delete(CreditDBProvider.buildUri(getApplication(), 105),
                        null, null);
                getContentResolver().delete(CreditDBProvider.buildUri(getApplication(), 100),
                        null, null);
                try {
                    // The broadcast of 0 reaches local receivers, and when no counted receiver is
                    // registered it is also forwarded back to this service.
                    CreditDynamicReceiver.sendUpdateCreditScore(getApplicationContext(), 0);
                    clearShareData();
                    CreditFileCache.getInstance(getApplicationContext()).clear();
                    CreditSyncManager.forceSync.set(true);
                    CreditSyncManager.startSync(getApplicationContext(), 3);
                } catch (Exception e) {

                }
                return true;
            }
        });
    }

    /**
     * Uses an explicit intent to this class with the GET_DATA action; any failure to start the
     * service is swallowed.
     */
    public static void fetchData(Context context) {
        try {
            Intent intent = new Intent(context, CreditService.class);
            intent.setAction("org.ellalor.credit.GET_DATA");
            context.startService(intent);
        } catch (Exception e) {}
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (disabled) return null;
        return null;
    }

    /**
     * broadcast + startService
     */
    public static String getServiceAction(Context context) {
        // Built from the package name, so with a package "com.example.app" it is
        // "com.example.app.credit.handleService"; sendIntent sets the same string, and
        // onStartCommand compares against it.
        return context.getPackageName() + ".credit.handleService";
    }

    /**
     * Set only in onCreate, and checked by onBind, onDestroy and onStartCommand.
     */
    private boolean disabled = false;
    @Override
    public void onCreate() {
        // The account receiver is registered only in the else branch, which is why onDestroy must
        // skip unregistering when disabled.
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            disabled = true;
            super.onCreate();
            super.stopSelf();
        } else {
            super.onCreate();
            IntentFilter filter = new IntentFilter();
            filter.addAction("org.ellalor.account.action.LOGIN");
            filter.addAction("org.ellalor.account.action.LOGOUT");
            filter.addAction("org.ellalor.account.action.REGISTER");
            registerReceiver(accountReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        if (disabled) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
        if (accountReceiver != null) {
            unregisterReceiver(accountReceiver);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // When disabled, no action is handled and the superclass decides the restart mode.
        if (disabled) return super.onStartCommand(intent, flags, startId);
        // A START_STICKY service restarted by the system receives a null intent, which is ignored
        // here.
        if (intent == null) return Service.START_STICKY;
        try {
            String action = intent.getAction();
            if ("org.ellalor.credit.GET_DATA".equals(action)) { // 启动拉取数据
                CreditSyncManager.startSyncDefault(getApplicationContext());
            } else if (action.equals(getServiceAction(getApplicationContext()))) {
                onHandleService(intent);
            } else if ((getApplicationContext().getPackageName() + ".credit.valid").equals(action)) {
                Task.callInBackground(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        CreditSyncManager.syncValidCredit(getApplicationContext(), true);
                        return true;
                    }
                });
            } else if (TextUtils.equals(action, "org.ellalor.credit.DEVICE_ACTIVE")) {
                ActivationBean active = intent.getParcelableExtra("key_activationbean");
                if (active != null) {
                    // A "home" reason marks the device active and reports the invite source; any
                    // other reason only starts a sync with code -1.
                    if ("home".equals(active.reason)) {
                        // 确认激活
                        AccountPrefs.put(getApplicationContext(),
                                "key_is_active", true);

                        // 上报事件
                        InviteReporter.reportInviteSource(getApplicationContext(), null);
                    } else {
                        CreditSyncManager.startSync(getApplicationContext(), -1);
                    }
                }
            } else if (TextUtils.equals(action, "org.ellalor.credit.ENTER_MAIN_UI")) {
                uploadInviteCode(getApplicationContext());
            }
        } catch (Exception e) {
        }
        // Returned after every handled or failed action, since exceptions above are swallowed.
        return Service.START_STICKY;
    }

    private void clearShareData(){
        // The authority is derived from the package name; the null selection deletes every row
        // under share_data.
        Uri uri = Uri.parse("content://" + getPackageName() + ".game.slot.provider/share_data");
        getContentResolver().delete(uri, null, null);
    }

    /**
     * Does nothing unless logged in with a stored invite code; the code is removed only on
     * success, so a failed upload is retried on the next ENTER_MAIN_UI start.
     */
    private void uploadInviteCode(final Context context) {
        if (!AccountHelper.isLoggedIn(context)) return;
        final String inviteCode = CreditPreferences.getString(context, "key_r_in_invite_code");
        if (TextUtils.isEmpty(inviteCode)) return;
        Bundle bundle = new Bundle();
        bundle.putString("invite_code", inviteCode);
        int installId = CreditConfig.getInstance(context).getInviteInstallTaskId();
        new CreditManagerImpl(context).executeValidTask(installId, bundle, new TaskDoneCallback() {
            @Override
            public void onSuccess(CreditSummary result) {
                super.onSuccess(result);
                if (!TextUtils.isEmpty(inviteCode)) {
                    CreditPreferences.remove(context, "key_r_in_invite_code");
                }
            }
        });
    }

    /**
     * 由子类覆写处理
     */
    protected void onHandleService(Intent intent) {}
}
