/*
 * Filters a fixed app list by a typed query and posts the result to the main thread through a
 * SearchListener. filterApps narrows the list step by step: when the new lowercased query extends
 * the previous one, only the previous matches are searched; otherwise the search restarts from the
 * full list. lastQuery and filtered hold this state between calls. matches uses Pinyin tokens when
 * the default locale is China, and word-prefix or initials matching otherwise.
 */
package com.taldario.applock.search;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taldario.common.model.AppInfo;
import com.taldario.common.pinyin.PinyinConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class AppSearcher {
    private String lastQuery;

    /**
     * Held by reference, so changes to the caller's list show up on the next restart from the full
     * list.
     */
    private final List<AppInfo> allApps;
    /**
     * Splits on runs of whitespace and also on a literal '|', which is an ordinary character
     * inside a character class.
     */
    private static final Pattern WHITESPACE = Pattern.compile("[\\s|\\p{javaSpaceChar}]+");

    private List<AppInfo> filtered = new ArrayList<>();

    protected final Handler mainHandler;

    public AppSearcher(List<AppInfo> allApps) {
        this.allApps = allApps;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public void cancelPending(boolean interrupt) {
        if (interrupt) {
            // Removes every pending result post, so a result computed but not yet delivered is
            // dropped.
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    public void search(final String query, final SearchListener listener) {
        // Filtering runs on the calling thread; only the listener callback is posted to the main
        // thread.
        final ArrayList<AppInfo> result = filterApps(query);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(query, result);
            }
        });
    }

    protected ArrayList<AppInfo> filterApps(String query) {
        query = query.toLowerCase();
        // Example: "ca" followed by "cam" searches only the apps that matched "ca", while "cb"
        // restarts from allApps.
        if (lastQuery == null || !query.startsWith(lastQuery)) {
            filtered.clear();
            filtered.addAll(allApps);
        }
        lastQuery = query;

        List<AppInfo> activeList = new ArrayList<>();
        // result is a separate list from filtered, so clearing filtered on the next call does not
        // alter what the listener received.
        ArrayList<AppInfo> result = new ArrayList<>();
        for (AppInfo info : filtered) {
            if (matches(info, query)) {
                result.add(info);
                activeList.add(info);
            }
        }
        filtered.clear();
        filtered.addAll(activeList);
        return result;
    }


    /**
     * Matches the app name by word prefix or by the initials of its words.
     */
    protected boolean matches(AppInfo info, String query) {
        String appName = info.getLabel();
        boolean match = false;
        if (TextUtils.isEmpty(info.getLabel())) {
            match = false;
        } else if (Locale.getDefault().equals(Locale.CHINA)){
            PinyinConverter pinyinSearch = PinyinConverter.getInstance();
            ArrayList<PinyinConverter.Token> queryInfos = pinyinSearch.getTokens(query);
            if (queryInfos.size() == 0) {
                match = false;
            } else {
                ArrayList<PinyinConverter.Token> targetInfos = pinyinSearch.getTokens(appName);
                match = matchesChinese(queryInfos, targetInfos, query);
            }
        } else {
            // Example with "Google Maps": "maps" matches as a word prefix, "google m" matches the
            // joined words, and "gm" matches the initials.
            String[] localQueryStrings = WHITESPACE.split(query);
            String[] localItemStrings = WHITESPACE.split(appName.toLowerCase());
            if (localQueryStrings.length == 0) {
                match = false;
            } else {
                StringBuilder sbInitials = new StringBuilder();
                StringBuilder sbSetting = new StringBuilder();
                for (int input = 0; input < localItemStrings.length; input++) {
                    String setting = localItemStrings[input];
                    // Once a word starts with the first query word, every later word is appended
                    // as well, so the query can run across word boundaries.
                    if (setting.startsWith(localQueryStrings[0])) {
                        sbSetting.append(setting).append(' ');
                    } else if (sbSetting.length() > 0) {
                        sbSetting.append(setting).append(' ');
                    }
                    if (!TextUtils.isEmpty(localItemStrings[input])) {
                        sbInitials.append(localItemStrings[input].charAt(0));
                    }
                }
                if (sbSetting.toString().startsWith(query)) {
                    return true;
                }
                // Spaces are removed first, so "g m" is compared as "gm".
                match = sbInitials.toString().contains(query.replaceAll(" ", ""));
            }
        }
        return match;
    }

    private boolean matchesChinese(ArrayList<PinyinConverter.Token> queryInfos, ArrayList<PinyinConverter.Token> targetInfos, String query) {
        //initial letters
        StringBuilder initials = new StringBuilder();
        //pinyin
        StringBuilder pinyin = new StringBuilder();
        StringBuilder multiInitials = new StringBuilder();

        // Only the first query token is used for the syllable and source comparisons.
        String queryPinyin = queryInfos.get(0).pinyin;
        String queryInitials = queryInfos.get(0).source;
        for (int j = 0; j < targetInfos.size(); j++) {
            PinyinConverter.Token info = targetInfos.get(j);
            String target = info.pinyin.toLowerCase();
            String targetInitials = info.source.toLowerCase();
            // The prefix test runs both ways, so a part of a syllable matches, and so does a query
            // longer than one syllable.
            if (target.startsWith(queryPinyin) || queryPinyin.startsWith(target)) {
                pinyin.append(target);
            } else if (pinyin.length() > 0) {
                //add the syllables after the matched
                pinyin.append(target);
            }
            initials.append(target.charAt(0));
            if (targetInitials.startsWith(queryInitials) || queryInitials.startsWith(targetInitials)) {
                multiInitials.append(targetInitials);
            } else if (multiInitials.length() > 0) {
                //add the syllables after the matched
                multiInitials.append(targetInitials);
            }
        }
        if (initials.toString().contains(query.replaceAll(" ", ""))) {
            return true;
        }
        if (pinyin.toString().startsWith(query)) {
            return true;
        }
        return multiInitials.toString().startsWith(query);
    }
}
