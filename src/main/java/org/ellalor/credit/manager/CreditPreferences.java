/*
 * Stores settings as text in rows of the credit content provider reached through buildUri(context,
 * 105), with one share_key holding one share_value. Every typed put converts the value with
 * String.valueOf before calling putString. Every typed get reads the text with getString and
 * parses it, returning the default when the text is missing or empty and, for numbers, when it
 * fails to parse. Named accessors such as getScore and isBnEnabled fix the key for a single
 * setting.
 */
package org.ellalor.credit.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import org.ellalor.credit.dao.CreditDBProvider;

/**
 * 存储一些属性
 */

public class CreditPreferences {

    public static float getBoon(Context context) {
        return getFloat(context, "key_boon", 0f);
    }

    public static boolean setBoon(Context context, float value) {
        return putFloat(context, "key_boon", value);
    }

    public static boolean setBnEnabled(Context context, boolean value) {
        return putBoolean(context, "key_bn_eb", value);
    }

    public static boolean isBnEnabled(Context context) {
        return getBoolean(context, "key_bn_eb", false);
    }

    public static long getScore(Context context) {
        return getLong(context, "key_score", 0L);
    }

    public static boolean setScore(Context context, long value) {
        return putLong(context, "key_score", value);
    }

    public static boolean setSymbol(Context context, String value) {
        // Null or empty symbols are rejected with false, and nothing is written.
        if (TextUtils.isEmpty(value)) {
            return false;
        }

        return putString(context, "key_symbol", value);
    }

    /**
     * For example, "2.5" gives 2.5f, while "abc" or no row gives defaultValue.
     */
    public static float getFloat(Context context, String key, float defaultValue) {
        String result = getString(context, key);
        float value = 0;
        if (TextUtils.isEmpty(result)) {
            return defaultValue;
        }
        try {
            value = Float.valueOf(result);
        } catch (Exception ex) {
            value = defaultValue;
        }
        return value;
    }

    public static boolean putFloat(Context context, String key, float value) {
        return putString(context, key, String.valueOf(value));
    }

    public static boolean putLong(Context context, String key, long value) {
        return putString(context, key, String.valueOf(value));
    }

    public static boolean putInt(Context context, String key, int value) {
        return putString(context, key, String.valueOf(value));
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return putString(context, key, String.valueOf(value));
    }

    /**
     * Only the first matching row is read. The result is null when the cursor is null, has no row,
     * or reading the share_value column throws.
     */
    public static String getString(Context context, String key) {
        Cursor cursor = context.getContentResolver().query(
                CreditDBProvider.buildUri(context, 105),
                null,
                "share_key= ?",
                new String[]{key},
                null
        );

        String data = null;

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    data = cursor.getString(cursor.getColumnIndex("share_value"));
                }
            } catch (Exception ignored) {
            } finally {
                cursor.close();
            }
        }

        return data;
    }

    /**
     * Text such as "3.5" fails Integer.valueOf and returns defaultValue, as does text beyond int
     * range.
     */
    public static int getInt(Context context, String key, int defaultValue) {
        String result = getString(context, key);
        int value = 0;
        if (TextUtils.isEmpty(result)) {
            return defaultValue;
        }
        try {
            value = Integer.valueOf(result);
        } catch (Exception ex) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * Returns true only when the provider's insert gives back a URI; a null URI or any exception
     * yields false. Whether an existing key is overwritten is up to the provider.
     */
    public static boolean putString(Context context, String key, String value) {
        ContentValues values = new ContentValues();
        values.put("share_key", key);
        values.put("share_value", value);
        Uri uri = null;
        try {
            uri = context.getContentResolver().insert(
                    CreditDBProvider.buildUri(
                            context, 105
                    ),
                    values
            );
        } catch (Exception ignored) {

        }
        return uri != null;
    }

    /**
     * The delete count is compared with >= 0, so a call that removes no row still returns true.
     */
    public static boolean remove(Context context, String key) {
        return context.getContentResolver().delete(
                CreditDBProvider.buildUri(context, 105),
                "share_key=?",
                new String[]{key}
        ) >= 0;
    }

    /**
     * Boolean.valueOf does not throw, so any stored text other than "true" in any letter case
     * reads as false, not the default. For example, "yes" gives false.
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        String result = getString(context, key);
        boolean value = false;
        if (TextUtils.isEmpty(result)) {
            return defaultValue;
        }
        try {
            value = Boolean.valueOf(result);
        } catch (Exception ex) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * Returns a boxed Long, and defaultValue is boxed on the missing and unparsable paths.
     */
    public static Long getLong(Context context, String key, long defaultValue) {
        String value = getString(context, key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Long.valueOf(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean putValidType(Context context, String typeClassify, String date) {
        // The key is the prefix plus the text as given, so putValidType(ctx, "3", d) writes the
        // same row that getValidType(ctx, 3) and removeValidType(ctx, 3) use.
        String key = "credit.valid.type_" + typeClassify;
        return putString(context, key, date);
    }

    public static String getValidType(Context context, int typeClassify) {
        String key = "credit.valid.type_" + typeClassify;
        return getString(context, key);
    }

    public static boolean removeValidType(Context context, int typeClassify) {

        String dk = "credit.valid.type_" + typeClassify;

        // Unlike remove, success here means the delete count is not -1.
        return context.getContentResolver().delete(
                CreditDBProvider.buildUri(context, 105),
                "share_key = ? ",
                new String[]{dk}
        ) != -1;
    }
}
