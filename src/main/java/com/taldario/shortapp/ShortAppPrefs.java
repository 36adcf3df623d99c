/*
 * Stores up to five chosen package names, one per slot key, in a single shared preferences file. A
 * slot counts as taken whenever its key exists, so counting, freeing and placing all depend on
 * whether the key is present, not on the stored value. The singleton also remembers which slot key
 * new additions go to. setSlot changes that key, and replaceApp writes there or, if the slot is
 * taken, into the first free slot.
 */
package com.taldario.shortapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taldario.common.prefs.SharedPrefsHelper;

import java.util.List;

/**
 * 管理快捷应用设置数据
 */
public class ShortAppPrefs {

    /**
     * Slot key that additions go to. It starts as the first slot's key and changes only through
     * setSlot.
     */
    private String prefName = "short_app1";

    private static ShortAppPrefs instance;

    private ShortAppPrefs() {

    }

    /**
     * Created on first call and shared by every caller, so a slot set by one caller applies to all
     * of them.
     */
    public static ShortAppPrefs getInstance() {
        if (instance == null) {
            instance = new ShortAppPrefs();
        }
        return instance;
    }

    /**
     * Numbers 1 to 5 select a slot key; any other number leaves the current one unchanged.
     */
    public void setSlot(int slot) {
        if (slot == 1) {
            prefName = ShortAppPrefs.APP_SLOT_1;
        } else if (slot == 2) {
            prefName = ShortAppPrefs.APP_SLOT_2;
        } else if (slot == 3) {
            prefName = ShortAppPrefs.APP_SLOT_3;
        } else if (slot == 4) {
            prefName = ShortAppPrefs.APP_SLOT_4;
        } else if (slot == 5) {
            prefName = ShortAppPrefs.APP_SLOT_5;
        }
    }

    public String getPrefName() {
        return prefName;
    }

    /**
     * Preferences file that holds every slot entry; the slot names below are keys inside it.
     */
    private static final String SHORT_APP_PREFS_NAME = "short_cut_app";
    private static final String APP_SLOT_1 = "short_app1";
    private static final String APP_SLOT_2 = "short_app2";
    private static final String APP_SLOT_3 = "short_app3";
    private static final String APP_SLOT_4 = "short_app4";
    // 最多存储5个快捷应用
    private static final String APP_SLOT_5 = "short_app5";

    /**
     * A slot is taken when its key exists in the file, whatever value it holds.
     */
    public static boolean isAppSelected(Context context, String key) {
        return hasValue(context, key);
    }

    /**
     * Reads all five slots and returns the first slot key whose stored package equals packageName,
     * or null when no slot holds it.
     */
    private String findSlotKey(Context context, String packageName) {
        String slot1 = getSlotApp(context, 1);
        String slot2 = getSlotApp(context, 2);
        String slot3 = getSlotApp(context, 3);
        String slot4 = getSlotApp(context, 4);
        String slot5 = getSlotApp(context, 5);
        if (TextUtils.equals(slot1, packageName)) {
            return APP_SLOT_1;
        }
        if (TextUtils.equals(slot2, packageName)) {
            return APP_SLOT_2;
        }
        if (TextUtils.equals(slot3, packageName)) {
            return APP_SLOT_3;
        }
        if (TextUtils.equals(slot4, packageName)) {
            return APP_SLOT_4;
        }
        if (TextUtils.equals(slot5, packageName)) {
            return APP_SLOT_5;
        }
        return null;
    }

    public boolean isShortApp(Context context, String packageName) {
        return !TextUtils.isEmpty(findSlotKey(context, packageName));
    }

    /**
     * List positions 0 to 4 go to slots 1 to 5, and entries past the fifth are ignored. A null or
     * empty list changes nothing. Each write goes through replaceApp, so a taken slot sends its
     * package to the first free slot instead.
     */
    public void saveSlots(Context context, List<String> shortApps) {
        if (shortApps == null || shortApps.size() <= 0) {
            return;
        }
        for (int i = 0; i < shortApps.size(); i++) {
            String pkName = shortApps.get(i);
            if (i == 0) {
                replaceApp(context, APP_SLOT_1, pkName);
            } else if (i == 1) {
                replaceApp(context, APP_SLOT_2, pkName);
            } else if (i == 2) {
                replaceApp(context, APP_SLOT_3, pkName);
            } else if (i == 3) {
                replaceApp(context, APP_SLOT_4, pkName);
            } else if (i == 4) {
                replaceApp(context, APP_SLOT_5, pkName);
            }
        }

    }

    /**
     * Never overwrites a slot. If key is taken, the package goes to the first free slot, and if
     * all five are taken nothing is stored. Example: with slot 2 targeted and taken and slot 1
     * free, the package lands in slot 1.
     */
    public void replaceApp(Context context, String key, String packageName) {
        if (isAppSelected(context, key)) {
            addToFreeSlot(context, packageName);
        } else {
            putSlotValue(context, key, packageName);
        }
    }

    /**
     * Tries slots 1 to 5 in order. The chosen slot is free, so the nested replaceApp writes
     * directly and the recursion ends after one level.
     */
    private void addToFreeSlot(Context context, String packageName) {
        if (!isAppSelected(context, APP_SLOT_1)) {
            replaceApp(context, APP_SLOT_1, packageName);
        } else if (!isAppSelected(context, APP_SLOT_2)) {
            replaceApp(context, APP_SLOT_2, packageName);
        } else if (!isAppSelected(context, APP_SLOT_3)) {
            replaceApp(context, APP_SLOT_3, packageName);
        } else if (!isAppSelected(context, APP_SLOT_4)) {
            replaceApp(context, APP_SLOT_4, packageName);
        } else if (!isAppSelected(context, APP_SLOT_5)) {
            replaceApp(context, APP_SLOT_5, packageName);
        }
    }

    /**
     * Frees the first slot that findSlotKey finds holding packageName.
     */
    public void removeApp(Context context, String packageName) {
        removeValue(context, findSlotKey(context, packageName));
    }

    /**
     * Returns 0 to 5, the number of slot keys present.
     */
    public int countSelected(Context context) {
        int result = 0;
        if (isAppSelected(context, APP_SLOT_1)) {
            result++;
        }
        if (isAppSelected(context, APP_SLOT_2)) {
            result++;
        }
        if (isAppSelected(context, APP_SLOT_3)) {
            result++;
        }
        if (isAppSelected(context, APP_SLOT_4)) {
            result++;
        }
        if (isAppSelected(context, APP_SLOT_5)) {
            result++;
        }
        return result;
    }

    /**
     * Turns slot numbers 1 to 5 into their keys and returns the stored package, or null when that
     * slot is unset.
     */
    public String getSlotApp(Context context, int slot) {
        String slotKey = null;
        if (slot == 1) {
            slotKey = APP_SLOT_1;
        } else if (slot == 2) {
            slotKey = APP_SLOT_2;
        } else if (slot == 3) {
            slotKey = APP_SLOT_3;
        } else if (slot == 4) {
            slotKey = APP_SLOT_4;
        } else if (slot == 5) {
            slotKey = APP_SLOT_5;
        }
        return getSlotValue(context, slotKey, null);
    }

    public static void putSlotValue(Context context, String key, String value) {
        SharedPrefsHelper.putString(ShortAppPrefs.SHORT_APP_PREFS_NAME, context, key, value);
    }

    public static String getSlotValue(Context context, String key, String defValue) {
        return SharedPrefsHelper.getString(ShortAppPrefs.SHORT_APP_PREFS_NAME, context, key, defValue);
    }

    public static boolean hasValue(Context context, String key) {
        return SharedPrefsHelper.contains(ShortAppPrefs.SHORT_APP_PREFS_NAME, context, key);
    }

    public static void removeValue(Context context, String key) {
        SharedPrefsHelper.remove(ShortAppPrefs.SHORT_APP_PREFS_NAME, context, key);
    }

    /**
     * The listener hears changes to every slot key in the one preferences file.
     */
    public static void registerListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        SharedPrefsHelper.registerChangeListener(ShortAppPrefs.SHORT_APP_PREFS_NAME, context, listener);
    }

    public static void unregisterListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        SharedPrefsHelper.unregisterChangeListener(ShortAppPrefs.SHORT_APP_PREFS_NAME, context, listener);
    }
}
