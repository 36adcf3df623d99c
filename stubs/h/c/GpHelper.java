// Stands in for the nox update SDK's store helper (short name h.c): whether the store or the official shop can install.
package h.c;

import android.content.Context;
import android.text.TextUtils;

import com.nox.data.NoxInfo;

import h.a.Sdk;

public class GpHelper {
    public static final String GP_PACKAGE = "com.android.vending";

    static boolean isInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isGpInstallable(Context context, NoxInfo info) {
        return info != null && info.isGPDeepLink() && isInstalled(context, GP_PACKAGE);
    }

    public static boolean isOfficialEnabled(Context context) {
        String pkg = Sdk.getInstance().getConfig().getOfficialPackage();
        return !TextUtils.isEmpty(pkg) && isInstalled(context, pkg);
    }
}
