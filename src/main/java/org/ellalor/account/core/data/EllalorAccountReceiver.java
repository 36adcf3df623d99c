package org.ellalor.account.core.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * The account broadcasts (login, register, logout, info update, bind) inside the app; a screen
 * registers a subclass and overrides the events it follows.
 */
public class EllalorAccountReceiver extends BroadcastReceiver {
    public static final String ACTION_LOGIN = "org.ellalor.account.action.LOGIN";
    public static final String ACTION_REGISTER = "org.ellalor.account.action.REGISTER";
    public static final String ACTION_LOGOUT = "org.ellalor.account.action.LOGOUT";
    public static final String ACTION_UPDATE_INFO = "org.ellalor.account.action.UPDATE_INFO";
    public static final String ACTION_BIND = "org.ellalor.account.action.BIND";
    public static final String ACTION_LOGIN_CANCEL = "org.ellalor.account.action.LOGIN_CANCEL";

    public static void send(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void sendBroadcast(Context context, String action) {
        send(context, action);
    }

    public static void broadcast(Context context, String action) {
        send(context, action);
    }

    public static void register(Context context, EllalorAccountReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_LOGIN);
        filter.addAction(ACTION_REGISTER);
        filter.addAction(ACTION_LOGOUT);
        filter.addAction(ACTION_UPDATE_INFO);
        filter.addAction(ACTION_BIND);
        filter.addAction(ACTION_LOGIN_CANCEL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public static void unregister(Context context, EllalorAccountReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (ACTION_LOGIN.equals(action)) {
            onLogin();
        } else if (ACTION_REGISTER.equals(action)) {
            onRegister();
        } else if (ACTION_LOGOUT.equals(action)) {
            onLogout();
        } else if (ACTION_UPDATE_INFO.equals(action)) {
            onAccountUpdated();
        } else if (ACTION_BIND.equals(action)) {
            onBind();
        } else if (ACTION_LOGIN_CANCEL.equals(action)) {
            onLoginCancel();
        }
    }

    protected void onLogin() {
    }

    /** A new account is also a login. */
    protected void onRegister() {
        onLogin();
    }

    protected void onLogout() {
    }

    protected void onAccountUpdated() {
        onAccountChanged();
    }

    protected void onAccountChanged() {
    }

    protected void onBind() {
    }

    protected void onLoginCancel() {
    }
}
