/*
 * Helps the app get permission to draw floating windows on certain vendor builds.
 * openFloatWindowPermission routes by device. One exact model string gets a vendor float-window
 * list screen, and Xiaomi devices get the MIUI permission editor, picked by MIUI version name and
 * model. Other devices only report whether overlays are already allowed via FloatWindowChecker.
 * isOverlayAllowed and checkAppOpAllowed read the app-op mode by calling AppOpsManager.checkOp
 * through reflection.
 */
package com.taldario.util.device;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Binder;
import android.os.Build;

import com.taldario.common.util.FloatWindowChecker;
import com.taldario.lock.unlock.PendingUnlockAction;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class OemPermissionHelper {
    /**
     * Filled once in the static block. isKnownModel uses an exact, case-sensitive match against
     * these entries.
     */
    private static ArrayList<String> knownModels = new ArrayList<>();

    static {
        knownModels.add("OPPO R9m");
    }

    public static boolean isKnownModel(String model) {
        if (model == null) {
            return false;
        }
        return knownModels.contains(model);
    }

    /**
     * The return value means different things per branch. The vendor branches report whether a
     * settings screen was started. The last line reports whether overlays are already allowed, and
     * opens nothing.
     */
    public static boolean openFloatWindowPermission(Context context) {
        if("OPPO R9m".equals(Build.MODEL)) {
            return openOppoFloatWindowSettings(context);
        }

        if("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return openMiuiPermissionEditor(context);
        }

        return FloatWindowChecker.canDrawOverlays(context);
    }

    private static boolean openOppoFloatWindowSettings(Context context) {
        ComponentName componentName;
        String className;
        className = "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity";
        componentName = new ComponentName("com.coloros.safecenter", className);
        Intent intent = new Intent();
        intent.setComponent(componentName);
        PendingUnlockAction.getInstance().launchIntent(context, intent);
        return true;
    }

    private static boolean openMiuiPermissionEditor(final Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        // MIUI "V5" needs this app's uid for the security-center editor. Other versions use a
        // model-specific component keyed by package name.
        String miuiVer = getMiuiVersionName();
        if ("V5".equals(miuiVer)) {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo pkgInfo;
            try {
                pkgInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }

            intent.setClassName("com.miui.securitycenter", "com.miui.securitycenter.permission.AppPermissionsEditor");
            intent.putExtra("extra_package_uid", pkgInfo.applicationInfo.uid);
        } else {
            if ("Mi-4c".equalsIgnoreCase(Build.MODEL)) {
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.MainAcitivty");
            } else {
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                intent.putExtra("extra_pkgname", context.getPackageName());
            }
        }

        // The editor is started only from an Activity, with request code 2, so the result returns
        // to that activity. Any other context returns false even when the intent resolves.
        if(canResolveIntent(context, intent)) {
            if(context instanceof Activity) {
                Activity activity = (Activity) context;
                try {
                    activity.startActivityForResult(intent, 2);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * MATCH_DEFAULT_ONLY limits matches to activities that accept the default category. A null
     * package manager or an empty match list returns false.
     */
    public static boolean canResolveIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        if(packageManager == null) {
            return false;
        }

        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return !(list == null || list.size() <= 0);
    }

    /**
     * Returns the string "null", not a null reference, for other manufacturers or when reflection
     * fails. The manufacturer test here is case-sensitive, unlike the equalsIgnoreCase in
     * openFloatWindowPermission. So another casing reaches the editor with "null" and takes the
     * non-V5 branch.
     */
    public static String getMiuiVersionName() {
		String brand = Build.MANUFACTURER;
		if(!"Xiaomi".equals(brand)) {
			return "null";
		}

		String versionName = "null";
		try {
			Class<?> clz = Class.forName("android.os.SystemProperties");
			Method m = clz.getDeclaredMethod("get", String.class, String.class);
			// The method is static, so the clz receiver is ignored. Passing null as the default
			// means a missing property yields whatever the system returns for an unset key.
			versionName = (String) m.invoke(clz, "ro.miui.ui.version.name", null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return versionName;
	}

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isOverlayAllowed(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 24 is the app op code for SYSTEM_ALERT_WINDOW
            return checkAppOpAllowed(context, 24);
        }
        // Before KitKat, the mask 0x8000000 and the compared value 134217728 are the same number,
        // 2^27, so this is true exactly when that flag bit is set.
        int appInfoFlags = context.getApplicationInfo().flags;
        return (appInfoFlags & 0x8000000) == 134217728;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean checkAppOpAllowed(Context context, int appOp) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOpsManager;
            appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Class<?> appOpsClass;
            try {
                String appOpsClassName = appOpsManager.getClass().getName();
                // The method is looked up on the runtime class of the manager instance, found by
                // its name.
                appOpsClass = Class.forName(appOpsClassName);
                Method checkOpMethod = appOpsClass.getDeclaredMethod("checkOp", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
                int mode = ((Integer) checkOpMethod.invoke(appOpsManager, new Object[]{appOp, Integer.valueOf(Binder.getCallingUid()), context.getPackageName()})).intValue();
                if (mode == AppOpsManager.MODE_ALLOWED) {
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
        }

        return false;
    }

}
