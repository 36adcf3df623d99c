/*
 * Talks to an external booster app through its content provider and launches that app instead when
 * a call fails. setTurboMode and cleanRubbish send delete calls to provider URIs. Each treats a
 * negative count or any exception as failure and hands control to openBooster.
 * getBoosterVersionStatus returns the install and version state as a numeric code, and
 * openBoosterPlayPage opens the store listing through ViewUtils.
 */
package com.taldario.locker.booster;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.taldario.util.ViewUtils;

import java.util.List;

public class BoosterHelper {

    public static final Uri BOOST_URI = Uri.parse("content://com.lanvavik.tools.booster.api.provider/boost");
    public static final Uri BOOSTUI_URI = Uri.parse("content://com.lanvavik.tools.booster.api.provider/boostui");
    public static final Uri RUBBISH_URI = Uri.parse("content://com.lanvavik.tools.booster.api.provider/rubbish");
    public static final Uri PING_URI = Uri.parse("content://com.lanvavik.tools.booster.api.provider/ping");

    public static void setTurboMode(Context context, List<String> pnList, boolean isClean) {
        // A null or empty pnList sends null selection arguments rather than an empty array.
        String[] pnArray = null;
        if (pnList != null && !pnList.isEmpty()) {
            pnArray = pnList.toArray(new String[pnList.size()]);
        }
        final String selection = isClean ? "force_turbo" : "not_force_turbo";
        try {
            if (context.getContentResolver().delete(BOOST_URI, selection, pnArray) < 0) {
                openBooster(context);
            }
        } catch (Exception e) {
            openBooster(context);
        }
    }

    public static void cleanRubbish(Context context) {
        try {
            if (context.getContentResolver().delete(RUBBISH_URI, null, null) < 0) {
                openBooster(context);
            }
        } catch (Exception e) {
            openBooster(context);
        }
    }

    public static void openBooster(Context context) {
        try {
            // When the package manager gives no launch intent, an explicit component is built
            // instead. NEW_TASK is needed because the context may not be an activity. Any failure,
            // such as the app not being installed, is silently dropped.
            Intent i = context.getPackageManager().getLaunchIntentForPackage("com.lanvavik.tools.booster");
            if (i == null) {
                i = new Intent();
                i.setComponent(new ComponentName("com.lanvavik.tools.booster", "com.lanvavik.tools.booster.ui.HomeActivity"));
            }
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
        } catch (Exception e) {
        }
    }

    /**
     * A versionCode of 93 or more returns 100, so 95 gives 100 and 92 gives 101. A missing package
     * is caught by NameNotFoundException and leaves the default 102. Only other exceptions give
     * 103.
     */
    public static int getBoosterVersionStatus(Context context) {
        int status = 102;//102:未安装加速大师
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo("com.lanvavik.tools.booster", 0);
            if (pkgInfo != null) {
                if (pkgInfo.versionCode >= 93) {
                    return 100;//100:版本正常
                } else {
                    return 101;//101:版本太低
                }
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (Exception e) {
            status = 103;//103:未知异常
        }
        return status;
    }

    public static void openBoosterPlayPage(Context context) {
        String url = "https://play.google.com/store/apps/details?id=com.lanvavik.tools.booster&referrer=id%3D200112";
        ViewUtils.openInPlayStore(context, url);
    }
}
