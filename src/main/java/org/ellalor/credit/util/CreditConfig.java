/*
 * Reads credit settings from credit_global.prop in UTF-8 through PropertyConfig, with watching
 * turned on when AccountSdk reports debug mode. One instance is shared through getInstance, built
 * once on the application context under a class lock, and resetInstance replaces it. The numeric
 * getters parse the raw string and fall back to defaults; the flag getters treat only "1" as on.
 */
package org.ellalor.credit.util;

import android.content.Context;
import android.text.TextUtils;

import org.interlaken.common.config.PropertyConfig;
import org.ellalor.account.core.AccountSdk;

/**
 * 配置信息
 */
public class CreditConfig extends PropertyConfig {

    /**
     * Shared instance, set by getInstance when first needed and replaced on each resetInstance
     * call.
     */
    private static CreditConfig instance;

    public CreditConfig(Context context, boolean enableWatch) {
        super(context, "credit_global.prop", "UTF-8", enableWatch);
    }

    public static CreditConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (CreditConfig.class) {
                if (instance == null) {
                    instance = new CreditConfig(context.getApplicationContext(), AccountSdk.isDebug());
                }
            }
        }
        return instance;
    }

    /**
     * Always builds a new instance; callers that kept the old one keep using it.
     */
    public static void resetInstance(Context context) {
        synchronized (CreditConfig.class) {
            instance = new CreditConfig(context.getApplicationContext(), AccountSdk.isDebug());
        }
    }

    public String loadAsset() {
        return getRandomProp("credit.host", 2);
    }

    public String getActivityHost() {
        return getRandomProp("activity.host", 2);
    }

    /**
     * Falls back to 12 when the value does not parse, is 0 or less, or is above 100. "24" gives
     * 24, while "150" or "-3" gives 12.
     */
    public int getCreditUpInternal() {
        String str = get("credit.up.internal");
        int ret;
        try {
            ret = Integer.valueOf(str);
        } catch (NumberFormatException e) {
            ret = 12;
        }
        if (ret <= 0) {
            ret = 12;
        } else if (ret > 100) {
            ret = 12;
        }
        return ret;
    }

    /**
     * Defaults to 30 when the value does not parse or is not positive.
     */
    public int getTasksInterval() {
        String str = get("credit.tasks.interval");
        int ret = 0;
        try {
            ret = Integer.valueOf(str);
        } catch (NumberFormatException e) {
        }
        if (ret <= 0) {
            ret = 30;
        }

        return ret;
    }

    /**
     * Gives 0 when the value does not parse; negative values are returned as they are.
     */
    public int getTasksStartHour() {
        String str = get("credit.tasks.start.hour");
        int ret = 0;
        try {
            ret = Integer.valueOf(str);
        } catch (NumberFormatException e) {
        }
        return ret;
    }

    /**
     * Never returns less than 1: unparsed, zero or negative values all become 1.
     */
    public int getTasksRandomInternal() {
        String str = get("credit.tasks.random.internal");
        int ret = 1;
        try {
            ret = Integer.valueOf(str);
        } catch (NumberFormatException e) {
        }
        if (ret <= 0) {
            ret = 1;
        }
        return ret;
    }

    /**
     * This and the other task-id getters return 0 when the value does not parse.
     */
    public int getInviteTaskId() {
        String str = get("credit.invite.task_id");
        int ret = 0;
        try {
            ret = Integer.valueOf(str);
        } catch (NumberFormatException e) {
        }
        return ret;
    }

    public int getInviteInstallTaskId() {
        String str = get("credit.invite.install.task_id");
        int ret = 0;
        try {
            ret = Integer.valueOf(str);
        } catch (NumberFormatException e) {
        }
        return ret;
    }

    public int getActiveTaskId() {
        String str = get("credit.active.task_id");
        int ret = 0;
        try {
            ret = Integer.valueOf(str);
        } catch (NumberFormatException e) {
        }
        return ret;
    }

    public int getRewardTaskId() {
        String str = get("credit.reward.task_id");
        int ret = 0;
        try {
            ret = Integer.valueOf(str);
        } catch (NumberFormatException e) {
        }
        return ret;
    }

    /**
     * 50 is used only when parsing fails; any parsed number, even a negative one, is returned.
     */
    public int getGoodsRewardPoints() {
        String str = get("credit.goods.reward.points");
        int ret = 50;
        try {
            ret = Integer.valueOf(str);
        } catch (NumberFormatException e) {
        }
        return ret;
    }

    /**
     * Off unless the value is exactly "1"; a missing key uses the "0" default.
     */
    public boolean isSlotGameEnabled() {
        String val = get("credit.game.slot.enable", "0");
        return TextUtils.equals(val, "1");
    }

    public boolean isWdysGameEnabled() {
        String val = get("credit.game.wdys.enable", "0");
        return TextUtils.equals(val, "1");
    }


    public boolean isAvatarShow() {
        String val = get("credit.avatar.show", "0");
        return TextUtils.equals(val, "1");
    }
    
    /**
     * On by default because the fallback is "1"; any other stored value turns it off.
     */
    public boolean isEventEnabled() {
        String val = get("credit.event.enable", "1");
        return TextUtils.equals(val, "1");
    }

}
