// Stand-in for the maker's alex analytics SDK: factory of tagged trackers.
package org.alex.analytics;

public class a_2 {
    public static org.alex.analytics.biz.a.a.a_2 c(String tag) {
        return new org.alex.analytics.biz.a.a.a_2(tag);
    }
}
