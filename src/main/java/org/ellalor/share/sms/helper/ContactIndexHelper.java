package org.ellalor.share.sms.helper;

import android.content.Context;
import android.text.TextUtils;

import java.text.Normalizer;
import java.util.HashMap;
import java.util.Map;

/**
 * Gives each contact name its side bar letter: the first letter A-Z (accents dropped), else '#'.
 */
public class ContactIndexHelper {
    private static final Map<String, Character> cache = new HashMap<String, Character>();

    public static synchronized char getIndexLetter(Context context, String name) {
        if (TextUtils.isEmpty(name) || name.trim().isEmpty()) {
            return '#';
        }
        Character letter = cache.get(name);
        if (letter == null) {
            String first = Normalizer.normalize(name.trim().substring(0, 1), Normalizer.Form.NFD);
            char c = Character.toUpperCase(first.charAt(0));
            letter = c >= 'A' && c <= 'Z' ? c : '#';
            cache.put(name, letter);
        }
        return letter;
    }

    public static synchronized void clearCache() {
        cache.clear();
    }
}
