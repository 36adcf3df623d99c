// Stand-in for the maker's suggestion SDK: one suggested word.
package com.superman.suggestion;

public class SuggestionItem {
    public String word;

    public SuggestionItem(String word) {
        this.word = word;
    }
}
