// Stand-in for the maker's alex analytics SDK: the app-supplied analytics config (ids, channel, version).
package org.alex.analytics;

import java.util.List;

public abstract class b_2 {
    public abstract String c();

    public abstract String l();

    public abstract String d();

    public abstract List<String> b();

    public abstract boolean e();

    public abstract String g();
}
