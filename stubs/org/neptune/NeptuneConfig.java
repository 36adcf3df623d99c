// Stand-in for the maker's neptune SDK: the app-supplied setup (channel, version, stats listener, server urls).
package org.neptune;

import org.neptune.bean.NeptuneUrls;
import org.neptune.stats.NeptuneStatsListener;

import java.util.Map;

public abstract class NeptuneConfig {
    private final String packageName;

    public NeptuneConfig(String packageName) {
        this.packageName = packageName;
    }

    protected abstract NeptuneStatsListener createListener();

    public abstract String getChannel();

    public abstract Map<String, Integer> getExtras();

    public abstract String getVersion();

    public abstract NeptuneUrls getUrls();
}
