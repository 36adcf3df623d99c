// Stand-in for the maker's suggestion SDK: receives the suggestions for a typed term.
package com.superman.suggestion;

import java.util.List;

public interface SuggestionListener {
    void onSuggestionsLoaded(String searchTerm, List<SuggestionItem> suggestionItems);
}
