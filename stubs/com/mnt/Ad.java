// Stand-in for the Bat (mnt) ad SDK's ad: the assets of one offer.
package com.mnt;

import java.util.List;
import java.util.Map;

public class Ad {
    private final String name;
    private final String description;
    private final String callToAction;
    private final String icon;
    private final Map<String, List<String>> creatives;

    Ad(String name, String description, String callToAction, String icon, Map<String, List<String>> creatives) {
        this.name = name;
        this.description = description;
        this.callToAction = callToAction;
        this.icon = icon;
        this.creatives = creatives;
    }

    public String getName() { return name; }
    public String getDescription() { return description; }
    public String getAdCallToAction() { return callToAction; }
    public String getIcon() { return icon; }
    public Map<String, List<String>> getCreatives() { return creatives; }
}
