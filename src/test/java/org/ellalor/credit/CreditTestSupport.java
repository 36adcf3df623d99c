package org.ellalor.credit;

import android.app.Activity;
import android.content.Context;

import com.taldario.app.AppJourney;
import com.taldario.battery.LockerSettingActivity;
import com.taldario.locker.R;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.atomic.AtomicBoolean;

import bolts.CancellationTokenSource;

import org.ellalor.account.AccountTestSupport;
import org.ellalor.account.core.model.AccountInfo;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.server.AccountServer;
import org.ellalor.credit.core.CreditSyncManager;
import org.ellalor.credit.manager.CreditManagerImpl;
import org.ellalor.credit.server.CreditServer;

/** Sets the credit part up the way LockerApplication does (consent, account SDK, CreditSdk.init), with the account and credit servers running. */
public final class CreditTestSupport {

    public static CreditServer setUp(Context context) throws Exception {
        AccountTestSupport.setUp(context);
        freshProcess();
        CreditSdk.init(context);
        return CreditServer.start();
    }

    /** Each test is a fresh app start: the static state of an earlier one must not carry over. */
    public static void freshProcess() throws Exception {
        Field instance = CreditManagerImpl.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        for (Field f : CreditSyncManager.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == AtomicBoolean.class) {
                f.setAccessible(true);
                ((AtomicBoolean) f.get(null)).set(false);
            } else if (Modifier.isStatic(f.getModifiers()) && f.getType() == CancellationTokenSource.class) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
    }

    /**
     * On the real app: the settings hub's points icon and Facebook sign-in; the new user is given
     * {@code points}. Returns the closed sign-in screen: following it opens the credit center.
     */
    public static Activity signInFromPoints(long points) throws Exception {
        freshProcess();
        LockerSettingActivity settings = AppJourney.openSettings();
        Activity login = AccountTestSupport.signInFromSettings(settings, R.id.iv_point_coin);
        CreditServer.start().grant(AccountSession.getAccount(settings).uid, points, "Welcome");
        return login;
    }

    /** A signed-in user, as the account part leaves the session after sign-in. */
    public static void signIn(Context context, String uid) {
        AccountInfo account = new AccountInfo();
        account.uid = uid;
        account.psu = "psu-" + uid;
        account.ptoken = "token-" + uid;
        account.nickName = "User" + uid;
        AccountSession.saveAccount(context, account, true);
    }

    public static void tearDown() {
        CreditServer.stop();
        AccountServer.stop();
    }

    private CreditTestSupport() {
    }
}
