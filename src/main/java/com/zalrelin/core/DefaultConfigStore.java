/*
 * Stores SDK settings in two places: simple values such as the agreed flag, version, region and
 * country code go to preferences, while config items go through ConfigDao. Reads fall back to
 * defaults rather than failing, for example -1 for an unknown status, 0 for an unset version and
 * an empty string for an unset region or source. FantasyCore creates one in its constructor and
 * hands it out through getConfigStore.
 */
package com.zalrelin.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import org.interlaken.common.task.BackgroundExecutor;
import org.interlaken.common.utils.CountryUtils;
import org.interlaken.common.utils.DeviceStateUtils;
import org.interlaken.common.utils.PrefUtils;

import com.zalrelin.core.keys.KeyMapper;
import com.zalrelin.core.dao.ConfigDao;
import com.zalrelin.core.dao.ConfigItem;

@SuppressLint("LongLogTag")
public class DefaultConfigStore implements ConfigStore {

    private static final byte[] LOCK = new byte[0];
    private ConfigDao dao = new ConfigDao();

    DefaultConfigStore() {
    }

    @Override
    public int getStatus(String funcCode, String configKey) {
        // -1 means no item exists for the pair or the lookup threw; FantasyUtils.hasRecord tests
        // for it.
        int status = -1;
        try {
            ConfigItem item = dao.find(funcCode, configKey);
            if (item != null) {
                status = item.status;
            }
        } catch (Exception e) {
        }
        return status;
    }

    @Override
    public void setFlag(String key, boolean value) {
        Context context = FantasyCore.getAppContext();
        // Keys that map to null or empty are dropped without writing anything.
        String prefKey = KeyMapper.toPrefKey(key);
        if (TextUtils.isEmpty(prefKey)) {
            return;
        }
        PrefUtils.putBoolean(context, prefKey, value);
    }

    @Override
    public boolean isAgreed() {
        return PrefUtils.getBoolean(FantasyCore.getAppContext(), "p_k_fan_ag", false);
    }

    @Override
    public boolean isInitialized() {
        // True if either this store's own preference or the shared device agreement state says
        // agreed.
        return isAgreed() || DeviceStateUtils.isAgreed(FantasyCore.getAppContext());
    }

    @Override
    public List<ConfigItem> getPendingItems() {
        return dao.loadPending();
    }

    @Override
    public String getSource() {
        return PrefUtils.getString(FantasyCore.getAppContext(), "p_k_fan_source", "");
    }

    @Override
    public void setAgreed(boolean isAgreed) {
        // Writes through KeyMapper under key "1"; if that key has no mapping, nothing is stored.
        setFlag("1", isAgreed);
    }

    @Override
    public void saveItems(List<ConfigItem> items) {
        for (ConfigItem item : items) {
            // Every item is stamped with the save time in whole seconds and marked not dirty
            // before the batch is written.
            item.updateTime = System.currentTimeMillis() / 1000;
            item.dirty = 0;
        }
        dao.save(items);
    }

    @Override
    public void setCountryCode(String code) {
        if (!TextUtils.isEmpty(code)) {
            // Lowercased so the stored code has one case whatever the caller passed; null or empty
            // codes leave the stored one unchanged.
            String lowerCode = code.toLowerCase();
            PrefUtils.putString(FantasyCore.getAppContext(), "p_k_c_co", lowerCode);
        }
    }

    @Override
    public void setVersion(final int version) {
        // The preference is written at once, while the matching status-1 config item is saved
        // later on a background thread, so getVersion can report the new value before that item
        // exists.
        PrefUtils.putInt(FantasyCore.getAppContext(), "p_k_fan_ver", version);
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ConfigItem item = new ConfigItem("FDS_1001", "DMS_" + version);
                item.status = 1;
                item.updateTime = System.currentTimeMillis() / 1000;
                item.dirty = 0;
                dao.save(item);
            }
        });
    }

    @Override
    public int getVersion(Context context) {
        return PrefUtils.getInt(context, "p_k_fan_ver", 0);
    }

    @Override
    public List<ConfigItem> loadStoredItems() {
        return dao.loadStored();
    }

    @Override
    public void deleteItems(List<ConfigItem> items) {
        dao.delete(items);
    }

    @Override
    public void setRegion(String region) {
        PrefUtils.putString(FantasyCore.getAppContext(), "p_k_fan_region", region);
    }

    @Override
    public List<ConfigItem> loadActiveItems() {
        return dao.loadActive();
    }

    @Override
    public List<ConfigItem> loadAllItems() {
        return dao.loadAll();
    }

    @Override
    public String getCountryCode() {
        Context context = FantasyCore.getAppContext();
        // Falls back from the stored code to the SIM country to the device default; when all are
        // empty, the last lookup's result is returned as it is, so callers must handle an empty
        // result.
        String stored = PrefUtils.getString(context, "p_k_c_co", "");
        if (!TextUtils.isEmpty(stored)) {
            return stored;
        }

        String simCountry = CountryUtils.getSimCountry(context);
        if (!TextUtils.isEmpty(simCountry)) {
            return simCountry;
        }

        String defaultCountry = CountryUtils.getDefaultCountry(context);
        if (!TextUtils.isEmpty(defaultCountry)) {
            return defaultCountry;
        }

        return defaultCountry;
    }

    @Override
    public String getRegion() {
        return PrefUtils.getString(FantasyCore.getAppContext(), "p_k_fan_region", "");
    }
}
