package org.ellalor.account.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import java.io.Closeable;
import java.security.SecureRandom;
import java.util.Locale;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import org.ellalor.account.core.AccountSdk;
import org.ellalor.account.core.contract.AccountDataSource;
import org.ellalor.account.core.model.AccountInfo;
import org.ellalor.account.core.session.AccountSession;
import org.interlaken.common.utils.CipherUtils;
import org.interlaken.common.utils.CommonParams;

/**
 * Small helpers shared by the account screens and the parts that use the account: view lookup,
 * safe activity starts, the common request parameters and the session state.
 */
public class AccountHelper {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    /** Starts the activity, adding NEW_TASK outside an activity; false when nothing handles it. */
    public static boolean startActivity(Context context, Intent intent) {
        return startActivity(context, intent, !(context instanceof Activity));
    }

    public static boolean startActivity(Context context, Intent intent, boolean newTask) {
        if (context == null || intent == null) {
            return false;
        }
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean startActivitySafely(Context context, Intent intent) {
        return startActivity(context, intent);
    }

    public static boolean startIntent(Context context, Intent intent) {
        return startActivity(context, intent);
    }

    public static boolean launchIntent(Context context, Intent intent) {
        return startActivity(context, intent);
    }

    public static boolean launch(Context context, Intent intent) {
        return startActivity(context, intent);
    }

    /** Sends the broadcast, kept inside this app when local is true. */
    public static void sendBroadcast(Context context, Intent intent, boolean local) {
        if (local) {
            intent.setPackage(context.getPackageName());
        }
        context.sendBroadcast(intent);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The device language and country, e.g. "en_US". */
    public static String getLocale() {
        Locale locale = Locale.getDefault();
        return TextUtils.isEmpty(locale.getCountry()) ? locale.getLanguage()
                : locale.getLanguage() + "_" + locale.getCountry();
    }

    /** Whether the app offers this sign-in type (3 Facebook, 2 Google, 6 phone, 5 email). */
    public static boolean isSupported(int type) {
        AccountDataSource config = AccountSdk.getConfig();
        if (config == null || config.getSupportedTypes() == null) {
            return false;
        }
        for (int t : config.getSupportedTypes()) {
            if (t == type) {
                return true;
            }
        }
        return false;
    }

    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public static boolean isLoggedIn(Context context) {
        return AccountSession.isLoggedIn(context);
    }

    public static boolean isSignedIn(Context context) {
        return AccountSession.isLoggedIn(context);
    }

    /** Signed in with the cookie values that signed requests need. */
    public static boolean isAccountReady(Context context) {
        return AccountUtils.isValid(AccountSession.getAccount(context));
    }

    /** The session token (ptoken) of the signed-in account, or null. */
    public static String getToken(Context context) {
        AccountInfo account = AccountSession.getAccount(context);
        return account == null ? null : account.ptoken;
    }

    public static String getFileExtension(String path) {
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot + 1).toLowerCase(Locale.US);
    }

    /** The OAuth client id of the app, from the manifest meta-data "org.ellalor.account.client_id". */
    public static String getClientId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get("org.ellalor.account.client_id");
                if (value != null) {
                    return String.valueOf(value);
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * The common parameters ciphered with the given key, or null without a key.
     */
    public static String buildMParam(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String params = CommonParams.getInstance().build(context);
        return CipherUtils.encode(CipherUtils.encrypt(params, key));
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    public static FormBody.Builder addCommonParams(Context context, FormBody.Builder builder) {
        for (String[] p : commonParams(context)) {
            builder.add(p[0], p[1]);
        }
        return builder;
    }

    public static MultipartBody.Builder addCommonParams(Context context, MultipartBody.Builder builder) {
        for (String[] p : commonParams(context)) {
            builder.addFormDataPart(p[0], p[1]);
        }
        return builder;
    }

    /** app_id, device client_id, platform, locale and app version, as the data source gives them. */
    private static String[][] commonParams(Context context) {
        AccountDataSource config = AccountSdk.getConfig();
        String version = "";
        try {
            version = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
        }
        return new String[][]{
                {"app_id", config == null ? "" : String.valueOf(config.getAppId())},
                {"client_id", config == null || config.getDeviceId() == null ? "" : config.getDeviceId()},
                {"platform", config == null ? "1" : String.valueOf(config.getPlatformType())},
                {"locale", getLocale()},
                {"version_code", version},
        };
    }
}
