/*
 * Helpers around credit syncing. syncIfNeeded checks login and a positive stored value for the
 * given type on the caller's thread. It then schedules a background check that resyncs valid
 * credit when the stored server time is more than four hours behind the device clock. isTaskDone
 * reads one stored task.
 */
package org.ellalor.credit.util;

import android.content.Context;
import android.text.TextUtils;

import bolts.Task;

import java.util.concurrent.Callable;

import org.ellalor.account.core.session.AccountSession;
import org.ellalor.credit.core.CreditSyncManager;
import org.ellalor.credit.entity.CreditTaskModel;
import org.ellalor.credit.manager.CreditPreferences;

public class CreditSyncChecker {

    /**
     * A task is done once the device or the server counted a completion for it.
     */
    public static boolean isTaskDone(Context context, int taskId) {
        CreditTaskModel task = CreditTaskModel.loadTaskById(context, taskId);
        // A task that cannot be loaded counts as not done.
        return task != null && task.completeState != 0;
    }

    /**
     * Returns true when the background check was scheduled, not when a sync ran. Returns false
     * when logged out, when the stored value is empty or not positive, or on any exception, such
     * as a NumberFormatException from a non-numeric value.
     */
    public static boolean syncIfNeeded(final Context context, int type) {
        try {
            if (!AccountSession.isLoggedIn(context)) {
                return false;
            }
            String validType = CreditPreferences.getValidType(context, type);
            if (TextUtils.isEmpty(validType) || Long.parseLong(validType) <= 0) {
                return false;
            }

            final long nowSeconds = System.currentTimeMillis() / 1000;
            Task.callInBackground(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    long serverTime = CreditPreferences.getLong(context, "key_server_time", 0);
                    // The threshold is 1*60*60*4 = 14400 seconds. For example, serverTime 1000 and
                    // nowSeconds 15401 give 14401 and trigger a sync. A serverTime of 0, the
                    // default when nothing is stored, never triggers one.
                    if (nowSeconds - serverTime > 1 * 60 * 60 * 4 && serverTime > 0) {
                        CreditSyncManager.syncValidCredit(context, true);
                    }
                    return true;
                }
            });

            return true;
        } catch (Exception e) {
        }

        return false;
    }
}
