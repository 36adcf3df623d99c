package com.zalrelin.core.dao;

/**
 * One consent item: a function code and a config key (for example FM_283 and MD_37) with its
 * status (1 granted, 0 not). Two items are equal when both codes match.
 */
public class ConfigItem {
    public String funcCode;
    public String configKey;
    public int status;
    public long updateTime;
    /** 1 while the item waits to be sent to the server. */
    public int dirty;

    public ConfigItem(String funcCode, String configKey) {
        this.funcCode = funcCode;
        this.configKey = configKey;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ConfigItem)) {
            return false;
        }
        ConfigItem other = (ConfigItem) o;
        return funcCode.equals(other.funcCode) && configKey.equals(other.configKey);
    }

    @Override
    public int hashCode() {
        return funcCode.hashCode() * 31 + configKey.hashCode();
    }
}
