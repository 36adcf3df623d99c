// Stand-in for the maker's suggestion SDK: suggests words from its own word list, those starting with the term first.
package com.superman.suggestion;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class SuggestionLoader {
    private static final int MAX = 8;
    private static final List<String> WORDS = new ArrayList<String>(Arrays.asList(
            "weather", "weather today", "weather tomorrow", "news", "world news", "sports news",
            "football", "football scores", "music", "music charts", "movies", "new movies",
            "recipes", "easy recipes", "battery saving tips", "phone wallpapers", "games",
            "online games", "translate", "maps"));

    public SuggestionLoader(Context context) {
    }

    public void loadSuggestions(Context context, String term, String channelKey, SuggestionListener listener) {
        String t = term == null ? "" : term.trim().toLowerCase(Locale.ROOT);
        List<SuggestionItem> starts = new ArrayList<SuggestionItem>();
        List<SuggestionItem> contains = new ArrayList<SuggestionItem>();
        if (t.length() > 0) {
            for (String w : WORDS) {
                if (w.startsWith(t)) {
                    starts.add(new SuggestionItem(w));
                } else if (w.contains(t)) {
                    contains.add(new SuggestionItem(w));
                }
            }
        }
        starts.addAll(contains);
        listener.onSuggestionsLoaded(term, starts.size() > MAX ? starts.subList(0, MAX) : starts);
    }
}
