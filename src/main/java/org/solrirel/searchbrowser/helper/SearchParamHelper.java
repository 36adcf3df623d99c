package org.solrirel.searchbrowser.helper;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The query parameter each engine's result pages carry, by top domain.
 */
public class SearchParamHelper {
    private static SearchParamHelper instance;
    private final Map<String, String> params = new HashMap<String, String>();

    private SearchParamHelper() {
        params.put("google.com", "q");
        params.put("bing.com", "q");
        params.put("duckduckgo.com", "q");
        params.put("ask.com", "q");
        params.put("aol.com", "q");
        params.put("yahoo.com", "p");
        params.put("baidu.com", "wd");
    }

    public static synchronized SearchParamHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SearchParamHelper();
        }
        return instance;
    }

    /** The parameter name for the domain, or null for a domain that is no engine. */
    public String getQueryParamName(String domain) {
        return domain == null ? null : params.get(domain);
    }
}
