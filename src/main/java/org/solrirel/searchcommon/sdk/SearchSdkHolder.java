/*
 * Lazy double-checked singleton that keeps the application context of the first caller;
 * setDelegate writes SearchSdk's static delegate, so it affects every SearchSdk caller, not only
 * this instance.
 */
package org.solrirel.searchcommon.sdk;

import android.content.Context;

import org.solrirel.base.SearchSdkDelegate;

public class SearchSdkHolder {

    private Context appContext;

    private static volatile SearchSdkHolder instance;

    public SearchSdkHolder(Context context) {
        appContext = context.getApplicationContext();
    }

    public static SearchSdkHolder getInstance(Context context) {
        if (instance == null) {
            synchronized (SearchSdkHolder.class) {
                if (instance == null) {
                    instance = new SearchSdkHolder(context);
                }
            }
        }
        return instance;
    }

    public void setDelegate(SearchSdkDelegate delegate) {
        SearchSdk.setDelegate(delegate);
    }
}
