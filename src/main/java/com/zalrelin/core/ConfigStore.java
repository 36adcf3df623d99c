package com.zalrelin.core;

import android.content.Context;

import com.zalrelin.core.dao.ConfigItem;

import java.util.List;

/**
 * Agreement flags, country and region, and the consent items (function code, config key,
 * status) that the features check.
 */
public interface ConfigStore {
    int getStatus(String funcCode, String configKey);

    void setFlag(String key, boolean value);

    boolean isAgreed();

    void setAgreed(boolean isAgreed);

    /** True once the agreement is settled, actively or through the automatic agreement. */
    boolean isInitialized();

    void saveItems(List<ConfigItem> items);

    void setCountryCode(String code);

    void setVersion(int version);

    int getVersion(Context context);

    List<ConfigItem> loadStoredItems();

    /** Items changed locally and not yet confirmed by the server. */
    List<ConfigItem> getPendingItems();

    void deleteItems(List<ConfigItem> items);

    void setRegion(String region);

    List<ConfigItem> loadActiveItems();

    List<ConfigItem> loadAllItems();

    String getCountryCode();

    String getRegion();

    /** Where the user came from when the consent was asked; empty when unknown. */
    String getSource();
}
