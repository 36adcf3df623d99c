package org.ellalor.credit;

import android.content.Context;

import java.lang.reflect.Field;

import org.ellalor.account.AccountTestSupport;
import org.ellalor.account.core.model.AccountInfo;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.server.AccountServer;
import org.ellalor.credit.manager.CreditManagerImpl;
import org.ellalor.credit.server.CreditServer;

/** Sets the credit part up the way LockerApplication.initCredit does, with the credit server running. */
public final class CreditTestSupport {

    public static CreditServer setUp(Context context) throws Exception {
        AccountTestSupport.setUp(context);
        Field instance = CreditManagerImpl.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        CreditSdk.init(context);
        return CreditServer.start();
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
