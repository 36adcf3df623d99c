package org.ellalor.account.core;

import android.content.Context;
import android.os.Bundle;
import org.ellalor.account.core.api.SessionCache;
import org.ellalor.account.core.contract.AccountDataSource;
import org.ellalor.account.core.contract.AccountErrorCallback;
import org.ellalor.account.core.contract.AccountHandler;
import org.ellalor.account.core.contract.ImageLoader;

/**
 * The account SDK's settings, made once by init(...).build() when the app starts.
 */
public class AccountSdk {
    private static AccountSdk instance;

    final Context context;
    AccountDataSource dataProvider;
    int[] fallbackCodes;
    AccountErrorCallback errorHandler;
    AccountHandler tracker;
    ImageLoader imageLoader;
    int layoutResId;
    boolean debug;
    boolean web;
    WebLauncher webLauncher;

    /**
     * Opens a web page in the host app's own browser screen.
     */
    public interface WebLauncher {
        void openUrl(Context context, String url, Bundle extras);
    }

    private AccountSdk(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Builder init(Context context) {
        return new Builder(context);
    }

    public static AccountSdk getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance == null ? null : instance.context;
    }

    public static AccountDataSource getConfig() {
        return instance == null ? null : instance.dataProvider;
    }

    public static int[] getFallbackCodes() {
        return instance == null ? null : instance.fallbackCodes;
    }

    public static AccountErrorCallback getErrorHandler() {
        return instance == null ? null : instance.errorHandler;
    }

    public static AccountErrorCallback getCallback() {
        return getErrorHandler();
    }

    public static AccountErrorCallback getMessageHandler() {
        return getErrorHandler();
    }

    public static AccountErrorCallback getToastHelper() {
        return getErrorHandler();
    }

    public static AccountErrorCallback getNotifier() {
        return getErrorHandler();
    }

    public static AccountHandler getTracker() {
        return instance == null ? null : instance.tracker;
    }

    public static AccountHandler getReporter() {
        return getTracker();
    }

    public static AccountHandler getEventListener() {
        return getTracker();
    }

    public static ImageLoader getImageLoader() {
        return instance == null ? null : instance.imageLoader;
    }

    public static int getLayoutResId() {
        return instance == null ? 0 : instance.layoutResId;
    }

    public static boolean isDebug() {
        return instance != null && instance.debug;
    }

    public static WebLauncher getWebLauncher() {
        return instance == null ? null : instance.webLauncher;
    }

    public static boolean isWeb() {
        return instance != null && instance.web;
    }

    /** Forgets the values cached by a login attempt that did not finish. */
    public static void resetLoginState() {
        SessionCache.getInstance().clear();
    }

    public Bundle getExtraParams() {
        return dataProvider == null ? null : dataProvider.getExtraData();
    }

    public void showToast(Context context, int code, String message) {
        if (errorHandler != null) {
            errorHandler.showToast(context, code, message);
        }
    }

    public static class Builder {
        private final AccountSdk sdk;

        Builder(Context context) {
            sdk = new AccountSdk(context);
        }

        public Builder setDataProvider(AccountDataSource dataProvider) {
            sdk.dataProvider = dataProvider;
            return this;
        }

        public Builder setFallbackCodes(int[] codes) {
            sdk.fallbackCodes = codes;
            return this;
        }

        public Builder setErrorHandler(AccountErrorCallback handler) {
            sdk.errorHandler = handler;
            return this;
        }

        public Builder setLayout(int layoutResId) {
            sdk.layoutResId = layoutResId;
            return this;
        }

        public Builder setTracker(AccountHandler tracker) {
            sdk.tracker = tracker;
            return this;
        }

        public Builder setImageLoader(ImageLoader imageLoader) {
            sdk.imageLoader = imageLoader;
            return this;
        }

        public Builder setWebLauncher(WebLauncher launcher) {
            sdk.webLauncher = launcher;
            return this;
        }

        public Builder setDebug(boolean debug) {
            sdk.debug = debug;
            return this;
        }

        public AccountSdk build() {
            instance = sdk;
            return sdk;
        }
    }
}
