/*
 * Loads the task-id-to-activity-class rules from credit_jump_rules.prop (UTF-8) through
 * PropertyConfig and keeps one shared instance.
 */
package org.ellalor.credit.util;

import android.content.Context;

import org.interlaken.common.config.PropertyConfig;
import org.ellalor.account.core.AccountSdk;

public class CreditJumpRules extends PropertyConfig {
    private static CreditJumpRules instance;

    public CreditJumpRules(Context context, boolean checkExternal) {
        super(context, "credit_jump_rules.prop", "UTF-8", checkExternal);
    }

    public static CreditJumpRules getInstance(Context context) {
        if (instance == null) {
            synchronized (CreditJumpRules.class) {
                if (instance == null) {
                    // Built from the application context, so the shared instance holds no
                    // activity.
                    instance = new CreditJumpRules(context.getApplicationContext(), AccountSdk.isDebug());
                }
            }
        }
        return instance;
    }

    public static void reload(Context context) {
        synchronized (CreditJumpRules.class) {
            // Replaces the shared instance with a freshly loaded one, so later getInstance calls
            // see the reloaded rules.
            instance = new CreditJumpRules(context.getApplicationContext(), AccountSdk.isDebug());
        }
    }

    public String getJumpRule(int taskId) {
        // Keys are the decimal task id; for example, task 7 reads key "7".
        return get(String.valueOf(taskId));
    }
}
