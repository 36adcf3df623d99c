package org.solrirel.searchbrowser;

/**
 * What the search page's bars and panels ask of the page.
 */
public interface BrowserController {
    void onSuggestionClick(String word);

    void onHistoryClick(String word);

    void onClearHistory();

    void onBackClick();

    void onForwardClick();

    void onStopClick();

    void onBackToSearchClick();

    void onCloseAllClick();

    void reloadCurrent();

    boolean toggleOptionMenu();

    String getSearchEngineKey();

    void openSettingsPage();
}
