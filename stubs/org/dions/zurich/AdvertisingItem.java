// Stand-in for the maker's dions recommendation SDK: one recommended app or page.
package org.dions.zurich;

import java.util.List;

public class AdvertisingItem {
    public String adId;
    public String label;
    public String description;
    public String extra;
    public String bannerUrl;
    public String iconUrl;
    public String packageName;
    public int action;
    public String downloadUrl;
    public String impressionUrl;
    public String clickUrl;
    public List<String> tags;
}
