/*
 * Callback that receives a tapped hot word's text, jump URL, type, comment and source.
 */
package org.solrirel.search.hotwords;

public interface SearchTrendsController {
    void onHotWordClick(CharSequence word, String jumpUrl, int type, String from, int source);
}
