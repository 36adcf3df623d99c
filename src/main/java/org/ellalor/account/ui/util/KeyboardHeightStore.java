package org.ellalor.account.ui.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.ellalor.account.ui.AppResources;

/**
 * Measures and small text rules of the profile screens: the remembered keyboard height, pixel
 * sizes, photo folders, the gender label and the hobby list (kept as one text, ";" separated).
 */
public class KeyboardHeightStore {
    private static final String PREFS = "ellalor_account_ui";

    public static int getKeyboardHeight(Context context) {
        return context.getSharedPreferences(PREFS, 0).getInt("keyboard_height", 0);
    }

    public static void setKeyboardHeight(Context context, int height) {
        context.getSharedPreferences(PREFS, 0).edit().putInt("keyboard_height", height).apply();
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int toPixels(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /** Where the camera writes a new photo. */
    public static File getCacheDir(Context context) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        dir.mkdirs();
        return dir;
    }

    /** Where cropped photos are kept until they are uploaded. */
    public static File getPhotoDir(Context context) {
        File dir = new File(context.getFilesDir(), "photo");
        dir.mkdirs();
        return dir;
    }

    /** 1 male, 2 female, anything else not told. */
    public static int getGenderText(int gender) {
        switch (gender) {
            case 1:
                return AppResources.string.gender_male;
            case 2:
                return AppResources.string.gender_female;
            default:
                return AppResources.string.gender_secrecy;
        }
    }

    public static String joinHobbies(List<String> hobbies) {
        return hobbies == null ? "" : TextUtils.join(";", hobbies);
    }

    /** The hobbies of a ";" separated text, or null when it holds none. */
    public static ArrayList<String> parseHobbies(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>();
        for (String s : text.split(";")) {
            if (!s.trim().isEmpty()) {
                list.add(s.trim());
            }
        }
        return list.isEmpty() ? null : list;
    }
}
