// Stand-in for the maker's URL-check SDK: progress and verdict of one check.
package com.superman.urlcheck;

public interface UrlCheckListener {
    void onChecking(String url);

    /** result: 1 safe, 2 malicious, 3 phishing; an empty url when no verdict could be had. */
    void onResult(String url, int result, boolean fromCache);
}
