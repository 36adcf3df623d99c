/*
 * Creates a new HttpTask, typed as RequestHost, on every call to create.
 */
package org.ellalor.account.net;

import android.content.Context;

import org.ellalor.account.net.api.RequestHost;

/**
 * Class for create request instance.
 */

public class RequestFactory {

    public static <T> RequestHost create(Context context) {
        return new HttpTask(context);
    }
}
