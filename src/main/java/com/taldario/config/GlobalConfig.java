/*
 * Wraps global.prop as a singleton that returns URLs, a timestamp value and a per-country rate
 * gate, and it can reload the same file in place. The two host lookups choose between numbered
 * keys using the clock. The privacy URL getters fall back to built-in addresses when their key is
 * empty or null.
 */
package com.taldario.config;

import android.content.Context;
import android.text.TextUtils;

import org.interlaken.common.config.a_2;

public class GlobalConfig extends a_2 {

    private static volatile GlobalConfig instance;

    private GlobalConfig(Context c, String propName) {
        super(c, propName);
    }

    public static GlobalConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (GlobalConfig.class) {
                if (instance == null) {
                    instance = new GlobalConfig(context.getApplicationContext(),
                            "global.prop");
                }
            }
        }

        return instance;

    }

    public void reload(Context c) {
        reloadProp(c, "global.prop");
    }

    public static boolean isGlobalPropFile(String name) {
        return "global.prop".equals(name);
    }

    public String getCloudHost() {
        // currentTimeMillis() % 2 + 1 yields 1 or 2; for example, a time ending in 7 gives 2 and
        // reads cloud.url.host2. The choice is recomputed on every call, so successive calls may
        // switch hosts.
        long hostCcd = System.currentTimeMillis() % 2L + 1L;
        return get("cloud.url.host" + hostCcd);
    }

    public long getChargingBoosterTimestamp() {
        return getLong("charging.booster.timestamp", 7200000L);
    }

    public String getFeedbackUrl() {
        // Picks its host index independently of getCloudHost; both hosts share the same path key.
        long hostCcd = System.currentTimeMillis() % 2L + 1L;
        return "http://" + get("feedback.url.host" + hostCcd)
                + get("feedback.url.path");
    }

    public boolean isRateAllowedInCountry(String country) {
        String disabled = get("rate.forbidden.country");
        if (!TextUtils.isEmpty(disabled)) {
            try {
                // Spaces are removed before splitting, so "US, de" becomes ["US", "de"] and the
                // country "DE" matches case-insensitively, giving false. An absent list, a null
                // country or a caught exception all end in true.
                String[] array = disabled.replace(" ", "").split(",");
                for (String str : array) {
                    if (str.equalsIgnoreCase(country))
                        return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    public String getPrivacyPolicyUrl() {
        String url = get("p.p.u");
        return TextUtils.isEmpty(url) ? "http://privacy.example/policy/app_locker/ALL/en/468/privacy.html" : url;
    }

    public String getUserPrivacyUrl() {
        String url = get("u.a.u");
        return TextUtils.isEmpty(url) ? "http://privacy.example/policy/app_locker/ALL/en/470/user_privacy.html" : url;
    }

    public String getAccountPrivacyUrl() {
        String url = get("a.p.a.u");
        return TextUtils.isEmpty(url) ? "http://privacy.example/policy/app_locker/ALL/en/474/account_privacy.html" : url;
    }

}
