/*
 * init stores the application context, starts CreditService.fetchData with the context as passed,
 * and returns the shared callback hub. getApi builds on the stored context, so before init it
 * hands CreditManagerImpl a null context.
 */
package org.ellalor.credit;

import android.app.Application;
import android.content.Context;

import org.ellalor.credit.core.CreditService;
import org.ellalor.credit.manager.CreditCallbackHub;
import org.ellalor.credit.manager.CreditManagerImpl;

public class CreditSdk {
    public static Context appContext;

    public static CreditCallbackHub init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }

        if (context instanceof Application) {
            appContext = context;
        } else {
            appContext = context.getApplicationContext();
        }

        CreditService.fetchData(context);

        return CreditCallbackHub.getInstance();
    }

    public static CreditApi getApi() {
        return CreditManagerImpl.getInstance(appContext);
    }

}
