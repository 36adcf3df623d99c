/*
 * Reads settings from the "account_web_global.prop" property file through PropertyConfig. A single
 * instance is created lazily per process, built on the application context. It reloads the file on
 * open when the SDK is in debug mode.
 */
package org.ellalor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import org.interlaken.common.config.PropertyConfig;
import org.ellalor.account.core.AccountSdk;

@SuppressLint("NewApi")
public class WebGlobalConfig extends PropertyConfig {
    private static final String PROP_FILE_NAME = "account_web_global.prop";
    private static WebGlobalConfig instance;

    public WebGlobalConfig(Context context, boolean reloadPropWhenOpen) {
        super(context, PROP_FILE_NAME, "UTF-8", reloadPropWhenOpen);
    }

    public static WebGlobalConfig getInstance(Context context) {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // building an instance.
            synchronized (WebGlobalConfig.class) {
                if (instance == null) {
                    instance = new WebGlobalConfig(context.getApplicationContext(), AccountSdk.isDebug());
                }
            }
        }
        return instance;
    }

    public String[] getWebPageDomains() {
        String hosts = get("c.hosts", "");

        if (!TextUtils.isEmpty(hosts)) {
            // For example, "a.com,b.com" gives two entries, unchanged and untrimmed; an empty or
            // unset value gives null rather than an empty array.
            return hosts.split(",");
        } else {
            return null;
        }
    }

    public int getRewardPoints() {
        // An unset value yields 0.
        int points = getInt("web.reward.points", 0);
        if (points != 0) {
            return points;
        } else {
            return 0;
        }
    }

    public boolean isSwitchOn() {
        // Only the exact string "1" turns the switch on; unset defaults to "0".
        return TextUtils.equals(get("w.l.s.o", "0"), "1");
    }
}
