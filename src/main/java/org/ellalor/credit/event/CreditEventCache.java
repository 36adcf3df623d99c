/*
 * Loads the credit_event.prop property file as UTF-8 through PropertyConfig. Each init call
 * replaces the static instance under a class lock, using the application context; reloading
 * follows the SDK debug flag.
 */
package org.ellalor.credit.event;

import android.content.Context;

import org.interlaken.common.config.PropertyConfig;
import org.ellalor.account.core.AccountSdk;

/**
 * 积分事件本地配置文件读取
 */
public class CreditEventCache extends PropertyConfig {

    private static CreditEventCache instance;

    public CreditEventCache(Context context, boolean reloadable) {
        super(context, "credit_event.prop", "UTF-8", reloadable);
    }

    public static void init(Context context) {
        synchronized (CreditEventCache.class) {
            instance = new CreditEventCache(context.getApplicationContext(), AccountSdk.isDebug());
        }
    }


}
