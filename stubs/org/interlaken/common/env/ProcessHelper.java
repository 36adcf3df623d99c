// Stand-in for the maker's interlaken SDK: whether the app's main process is running.
package org.interlaken.common.env;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessHelper {
    public static boolean isProcessRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (context.getPackageName().equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
