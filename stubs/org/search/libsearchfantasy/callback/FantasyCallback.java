// Stand-in for the maker's search consent library: hears the user's answer to the search consent prompt.
package org.search.libsearchfantasy.callback;

public interface FantasyCallback {
    void onGdprAgree();

    void onGdprAgreeSearch();
}
