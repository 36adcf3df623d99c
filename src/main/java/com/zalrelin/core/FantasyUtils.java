/*
 * Static helpers shared by the SDK: locale and country lookup, EU resolution, process identity,
 * agreement checks and flags, launch counting and version bookkeeping. Country and EU answers come
 * from fallback chains over preferences, the SIM country and the device default, where a user
 * selection or a stored final value wins over later sources. State is read from and written to
 * preferences, DeviceStateUtils and FantasyCore's config store.
 */
package com.zalrelin.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.Locale;
import java.util.Map;

import org.interlaken.common.utils.CountryUtils;
import org.interlaken.common.utils.DeviceStateUtils;
import org.interlaken.common.utils.PrefUtils;

import com.zalrelin.core.event.EventReporter;
import com.zalrelin.core.dao.ConfigKeys;

public class FantasyUtils {

    public static String getLanguage(Context context) {
        String lang;
        int sdkVersion = Build.VERSION.SDK_INT;
        // From API 24 the first entry of the locale list is the top user language; older releases
        // expose a single configuration locale.
        if (sdkVersion >= Build.VERSION_CODES.N) {
            LocaleList locales = context.getResources().getConfiguration().getLocales();
            lang = locales.get(0).getLanguage();
        } else {
            Locale locale = context.getResources().getConfiguration().locale;
            lang = locale.getLanguage();
        }
        return lang;
    }

    public static String getLocaleTag(Context context) {
        String tag;
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.N) {
            LocaleList locales = context.getResources().getConfiguration().getLocales();
            tag = locales.get(0).toString();
        } else {
            Locale locale = context.getResources().getConfiguration().locale;
            tag = locale.toString();
        }
        return tag;
    }

    public static String getSelectedCountry(Context context) {
        // Order: user selection, then the config store's stored, SIM or default country, then the
        // default country again.
        String selected = PrefUtils.getString(context, "p_k_selected_coun", "");
        if (!TextUtils.isEmpty(selected)) {
            return selected;
        }

        String stored = FantasyCore.getInstance().getConfigStore().getCountryCode();
        if (!TextUtils.isEmpty(stored)) {
            return stored;
        }

        return CountryUtils.getDefaultCountry(context);
    }

    public static void setSelectedCountry(Context context, String country) {
        PrefUtils.putString(context, "p_k_selected_coun", country);
    }

    /**
     * 1 means the user selected a country, 2 means a region or a cloud country code was stored, 0
     * means neither; region and country give the same code.
     */
    public static int getCountrySource(Context context) {
        String selected = PrefUtils.getString(context, "p_k_selected_coun", "");
        if (!TextUtils.isEmpty(selected)) {
            return 1;
        }

        String region = PrefUtils.getString(context, "p_k_fan_region", "");
        if (!TextUtils.isEmpty(region)) {
            return 2;
        }

        String country = PrefUtils.getString(context, "p_k_c_co", "");
        if (!TextUtils.isEmpty(country)) {
            return 2;
        }

        return 0;
    }

    public static boolean isEuFinal(Context context, boolean fallback) {
        // Computed on every call but persisted only while no final value exists, so the first
        // result is frozen: later calls read it back first in resolveEuFlag and ignore fallback.
        String flag = PrefUtils.getString(context, "p_k_is_eu_final", "");
        boolean result = resolveEuFlag(context, fallback);
        if (TextUtils.isEmpty(flag)) {
            PrefUtils.putString(context, "p_k_is_eu_final", String.valueOf(result));
        }
        return result;
    }

    public static boolean resolveEuFlag(Context context, boolean fallback) {
        String flag = PrefUtils.getString(context, "p_k_is_eu_final", "");
        // Boolean.valueOf gives true only for "true" in any case, so any other stored text reads
        // as false.
        if (!TextUtils.isEmpty(flag)) {
            try {
                return Boolean.valueOf(flag);
            } catch (NumberFormatException e) {
                // ignore
            }
        }

        // A stored region decides on its own: "eu" in any case gives true, and any other region
        // gives false without looking at the SIM.
        String region = PrefUtils.getString(context, "p_k_fan_region", "");
        if (!TextUtils.isEmpty(region)) {
            if ("eu".equals(region.toLowerCase())) {
                return true;
            }
            return false;
        }

        // Only a SIM country in the EU returns true here; a non-EU or missing SIM falls through to
        // the caller's fallback.
        boolean countryMatchesSim = isEuCountry(context, CountryUtils.getSimCountry(context));
        if (countryMatchesSim) {
            return true;
        }

        return fallback;
    }

    public static boolean isEuUser(Context context) {
        return resolveEuFlag(context, false);
    }

    public static boolean isEuCountry(Context context, String country) {
        return CountryUtils.isEuCountry(country);
    }

    public static boolean shouldShowCorrection(Context context) {
        String selected = PrefUtils.getString(context, "p_k_selected_coun", "");
        // False once a correction was recorded or the user selected a country; otherwise true only
        // when the SIM country is not in the EU but the device default country is, the case
        // FantasyCore.init corrects.
        if (!TextUtils.isEmpty(PrefUtils.getString(context, "p_k_is_correction", ""))) {
            return false;
        }
        if (!TextUtils.isEmpty(selected)) {
            return false;
        }
        String simCountry = CountryUtils.getDefaultCountry(context);
        if (!isEuCountry(context, CountryUtils.getSimCountry(context)) && isEuCountry(context, simCountry)) {
            return true;
        }
        return false;
    }

    public static String getProcessName(Context context) {
        // Name of the designated SDK process that isMainProcess compares against when the builder
        // gives no override.
        return context.getPackageName() + ":fantasy";
    }

    public static boolean isInMainProcess(Context context) {
        return FantasyCore.getInstance().isMainProcess();
    }

    public static boolean isFanAgreed() {
        return FantasyCore.getInstance().getConfigStore().isAgreed();
    }

    public static String getAppLabel(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        int labelRes = appInfo.labelRes;
        // labelRes 0 means the manifest holds a literal label or none, not a string resource.
        return labelRes == 0 ? appInfo.loadLabel(context.getPackageManager()).toString() : context.getString(labelRes);
    }

    public static int getPrivacyStatus(Context context) {
        if (context == null) {
            return 0;
        }

        // Returns 0 in the designated process, once agreed, for new users, for excluded SIM
        // countries or for region type 1 outside the EU, and 1 only when none hold; as in
        // AgreementHandler, && binds before ||.
        if (isInMainProcess(context) || isFanAgreed() ||
                isNewUser(context) || isExcludedRegion(context) ||
                FantasyCore.getInstance().getRegionType() == 1 && !isEuUser(context)) {
            return 0;
        }

        return 1;
    }

    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    public static int getConfigVersion() {
        Map<String, Integer> versionMap = FantasyCore.getInstance().getVersionCounts();
        if (versionMap != null && versionMap.containsKey("1")) {
            return versionMap.get("1");
        }
        return 1;
    }

    public static void notifyAgreement(Context context, boolean isAgreed, boolean isActive) {
        // Emits the event names that AgreementHandler.registerCallbacks registers: active
        // agreement, passive agreement or refusal.
        if (isAgreed) {
            if (isActive) {
                EventReporter.getInstance().reportEvent(context, "agree");
            } else {
                EventReporter.getInstance().reportEvent(context, "passive_agree");
            }
        } else {
            EventReporter.getInstance().reportEvent(context, "disagree");
        }
    }

    public static int getLaunchCount(Context context) {
        return PrefUtils.getInt(context, "s_t_n", 0);
    }

    public static void incrementLaunchCount(Context context) {
        // Counting stops once agreed, so the stored count stays at the number of calls made before
        // agreement.
        if (isFanAgreed()) {
            return;
        }
        int count = PrefUtils.getInt(context, "s_t_n", 0);
        PrefUtils.putInt(context, "s_t_n", count + 1);
    }

    public static boolean hasRecord() {
        // getStatus returns -1 only when no item exists for this pair or the lookup failed, so any
        // other value counts as a record.
        return FantasyCore.getInstance().getConfigStore().getStatus("FDS_1001", "MDS_2003") != -1;
    }

    public static int getRecordStatus() {
        return FantasyCore.getInstance().getConfigStore().getStatus("FDS_1001", "MDS_2003");
    }

    public static void setAgreeFlags(Context context, boolean value) {
        DeviceStateUtils.setAgreed(context, value);
        DeviceStateUtils.setPacState(context, value);
    }

    public static boolean isNewUser(Context context) {
        // True only when the builder reports the old-user flag, or there is no builder, and no
        // previous version was recorded. upgradeVersionRecord stores the current string on its
        // first call and moves it to previous on the next, after which this returns false.
        return FantasyCore.getInstance().isOldUser() &&
                PrefUtils.getString(context, ConfigKeys.PREVIOUS_VERSION, "").equals("");
    }

    public static boolean isExcludedRegion(Context context) {
        // Entries come from the builder's getExtraValues through getExcludedApps and are compared
        // with the SIM country ignoring case, so SIM de matches an entry DE; empty entries are
        // skipped and an empty SIM never matches.
        String[] regions = FantasyCore.getInstance().getExcludedApps();
        String countryCode = CountryUtils.getSimCountry(context);
        if (TextUtils.isEmpty(countryCode)) {
            return false;
        }
        for (String region : regions) {
            if (!TextUtils.isEmpty(region) && countryCode.equalsIgnoreCase(region)) {
                return true;
            }
        }
        return false;
    }

    public static void upgradeVersionRecord(Context context) {
        String current = PrefUtils.getString(context, "p_k_cur_fan_version", "");
        if (TextUtils.isEmpty(current)) {
            PrefUtils.putString(context, "p_k_cur_fan_version", "2.4.38-release");
        } else {
            PrefUtils.putString(context, ConfigKeys.PREVIOUS_VERSION, current);
            PrefUtils.putString(context, "p_k_cur_fan_version", "2.4.38-release");
        }
    }

    public static boolean needsUpdate(Context context) {
        boolean needsUpdate = false;
        int localVersion = FantasyCore.getInstance().getConfigStore().getVersion(context.getApplicationContext());
        Map<String, Integer> versionMap = FantasyCore.getInstance().getVersionCounts();
        // Example: with no server map the server version is 1 and a fresh install's local version
        // defaults to 0, so this returns true and clears the agreed flag; once setVersion has
        // stored 1, it returns false.
        int serverVersion = 1;
        if (versionMap != null && versionMap.containsKey("1")) {
            serverVersion = versionMap.get("1");
        }
        if (serverVersion > localVersion) {
            needsUpdate = true;
            FantasyCore.getInstance().getConfigStore().setAgreed(false);
        }
        return needsUpdate;
    }

    public static void reserved(Context context) {
    }

    public static int getReservedCode(Context context) {
        return 0;
    }
}
