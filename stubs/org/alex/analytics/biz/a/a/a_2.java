// Stand-in for the maker's alex analytics SDK: a tagged tracker that logs events, switches and sources.
package org.alex.analytics.biz.a.a;

import android.os.Bundle;

import org.alex.analytics.AlexAnalytics;

public class a_2 {
    private final String tag;

    public a_2(String tag) {
        this.tag = tag;
    }

    public void a(int event, Bundle bundle) {
        AlexAnalytics.record(tag, event, bundle);
    }

    public void a(String event, boolean value, boolean defValue) {
        Bundle b = new Bundle();
        b.putBoolean("value_b", value);
        b.putBoolean("default_b", defValue);
        AlexAnalytics.record(tag, event, b);
    }

    public void a(String event, String source, String provider) {
        Bundle b = new Bundle();
        b.putString("source_s", source);
        b.putString("provider_s", provider);
        AlexAnalytics.record(tag, event, b);
    }
}
