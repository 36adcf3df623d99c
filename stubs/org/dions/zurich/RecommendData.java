// Stand-in for the maker's dions recommendation SDK: the recommendations of one slot, with their lifetime.
package org.dions.zurich;

import java.util.List;

public class RecommendData {
    public List<AdvertisingItem> items;
    public long createTime;
    public long expireTime;

    public boolean isExpired() {
        return System.currentTimeMillis() >= expireTime;
    }
}
