/*
 * Asks AppOpsManager through reflection whether this app's package is allowed an app operation,
 * returning false whenever the check cannot run.
 */
package com.taldario.util;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class AppOpsUtils {

    @TargetApi(19)
    public static boolean checkAppOp(Context context, int op) {
        // checkOp(int, int, String) is looked up by reflection; a null result means it was not
        // found and gives false.
        final Method checkOp = ReflectionHelper.findMethod(AppOpsManager.class, "checkOp", new Class[]{Integer.TYPE, Integer.TYPE, String.class});

        if (checkOp == null) {
            return false;
        }

        try {
            final AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);

            if (!TextUtils.isEmpty(context.getPackageName())) {
                // Outside an incoming binder call, Binder.getCallingUid returns this process's own
                // uid, so the check applies to the app itself.
                Object values = ReflectionHelper.invokeMethod(mAppOps, checkOp, op, Binder.getCallingUid(), context.getPackageName());
                // A null or non-Integer result throws here and is turned into false by the catch
                // below.
                int mode = (Integer) values;
                if (mode == AppOpsManager.MODE_ALLOWED) {
                    return true;
                }
                // above API 22, MODE_DEFAULT is treated as granted as well
                if (mode == AppOpsManager.MODE_DEFAULT && Build.VERSION.SDK_INT > 22) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
