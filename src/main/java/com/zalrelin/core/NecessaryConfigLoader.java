/*
 * Loads config items from the bundled fantasy_necessary.json asset into the config store in one of
 * three modes, chosen by AgreementHandler.checkNecessaryConfig. The modes save enabled items only,
 * parsed items minus disabled ones already active, or new items plus stored items the asset also
 * lists. The filters read the store's active or full item lists and compare with List.contains,
 * which uses ConfigItem equality. saveItems then stamps the result before ConfigDao writes it.
 */
package com.zalrelin.core;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

import com.zalrelin.core.dao.ConfigItem;

/**
 * All three loaders read fantasy_necessary.json, join its lines without separators, parse the
 * result and save a filtered list. A missing asset or empty content returns false. An exception
 * while reading, parsing or saving returns false.
 */
public class NecessaryConfigLoader {

    /**
     * Used for existing EU users; saves only items whose status is non-zero and returns false when
     * the asset has none.
     */
    static boolean loadNecessaryConfig(Context context) {
        boolean success = true;
        InputStream is = null;
        try {
            is = context.getAssets().open("fantasy_necessary.json");
        } catch (Exception ignored) {
        }
        if (is == null) {
            IOUtils.closeQuietly(is);
            return false;
        }
        try {
            List<String> lines = IOUtils.readLines(is, "utf-8");
            // JSON needs no whitespace between tokens, so dropping the line breaks does not change
            // the parse.
            if (lines != null && !lines.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for (String line : lines) {
                    sb.append(line);
                }
                List<ConfigItem> configItems = JsonConfigParser.parseNecessary(new JSONObject(sb.toString()));
                if (configItems != null && !configItems.isEmpty()) {
                    // filterActive cannot return null here because the list was just checked
                    // non-empty, but an asset whose items all have status 0 yields an empty list
                    // and a false result.
                    configItems = filterActive(configItems);
                    if (configItems != null && !configItems.isEmpty()) {
                        FantasyCore.getInstance().getConfigStore().saveItems(configItems);
                    } else {
                        success = false;
                    }
                } else {
                    success = false;
                }
            } else {
                success = false;
            }
        } catch (Exception e) {
            success = false;
        } finally {
            IOUtils.closeQuietly(is);
        }
        return success;
    }

    /**
     * Used for new EU users; any non-empty parse returns true and saves the filtered list, even an
     * empty one when the filter removed every item.
     */
    static boolean loadNecessaryConfigMerged(Context context) {
        boolean success = true;
        InputStream is = null;
        try {
            is = context.getAssets().open("fantasy_necessary.json");
        } catch (Exception ignored) {
        }
        if (is == null) {
            IOUtils.closeQuietly(is);
            return false;
        }
        try {
            List<String> lines = IOUtils.readLines(is, "utf-8");
            if (lines != null && !lines.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for (String line : lines) {
                    sb.append(line);
                }
                List<ConfigItem> configItems = JsonConfigParser.parseNecessary(new JSONObject(sb.toString()));
                if (configItems != null && !configItems.isEmpty()) {
                    List<ConfigItem> merged = new ArrayList<>();
                    List<ConfigItem> disabled = filterDisabledItems(configItems);
                    if (disabled != null && !disabled.isEmpty()) {
                        merged.addAll(disabled);
                    }
                    FantasyCore.getInstance().getConfigStore().saveItems(merged);
                } else {
                    success = false;
                }
            } else {
                success = false;
            }
        } catch (Exception e) {
            success = false;
        } finally {
            IOUtils.closeQuietly(is);
        }
        return success;
    }

    /**
     * Used by checkNecessaryConfig for users outside the EU and by FantasyCore.init after a
     * version rise; parseFull replaces parseNecessary.
     */
    static boolean loadFullConfig(Context context) {
        boolean success = true;
        InputStream is = null;
        try {
            is = context.getAssets().open("fantasy_necessary.json");
        } catch (Exception ignored) {
        }
        if (is == null) {
            IOUtils.closeQuietly(is);
            return false;
        }
        try {
            List<String> lines = IOUtils.readLines(is, "utf-8");
            if (lines != null && !lines.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for (String line : lines) {
                    sb.append(line);
                }
                List<ConfigItem> configItems = JsonConfigParser.parseFull(new JSONObject(sb.toString()));
                if (configItems != null && !configItems.isEmpty()) {
                    List<ConfigItem> merged = new ArrayList<>();
                    List<ConfigItem> newItems = filterNewItems(configItems);
                    if (newItems != null && !newItems.isEmpty()) {
                        merged.addAll(newItems);
                    }
                    // Stored items that the asset lists are added back with status 1, so a stored
                    // item that was disabled is enabled again.
                    List<ConfigItem> existingItems = selectEnabledExisting(configItems);
                    if (existingItems != null && !existingItems.isEmpty()) {
                        merged.addAll(existingItems);
                    }
                    FantasyCore.getInstance().getConfigStore().saveItems(merged);
                } else {
                    success = false;
                }
            } else {
                success = false;
            }
        } catch (Exception e) {
            success = false;
        } finally {
            IOUtils.closeQuietly(is);
        }
        return success;
    }

    /**
     * Returns null for empty input, otherwise a new list of items whose status is not 0; input
     * where every status is 0 gives an empty list.
     */
    private static List<ConfigItem> filterActive(List<ConfigItem> items) {
        if (items == null || items.isEmpty()) {
            return null;
        }
        List<ConfigItem> result = new ArrayList<>();
        for (ConfigItem item : items) {
            if (item.status != 0) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Keeps parsed items that the store does not already hold as active; example: parsed A and B
     * with A active gives B.
     */
    private static List<ConfigItem> filterNewItems(List<ConfigItem> items) {
        if (items == null || items.isEmpty()) {
            return null;
        }
        List<ConfigItem> existing = FantasyCore.getInstance().getConfigStore().loadActiveItems();
        List<ConfigItem> result = new ArrayList<>();
        for (ConfigItem item : items) {
            if (!existing.contains(item)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Drops an item only when it is disabled in the asset and already active in the store; parsed
     * A with status 0 and active, and B with status 0 and inactive, gives B.
     */
    private static List<ConfigItem> filterDisabledItems(List<ConfigItem> items) {
        if (items == null || items.isEmpty()) {
            return null;
        }
        List<ConfigItem> existing = FantasyCore.getInstance().getConfigStore().loadActiveItems();
        List<ConfigItem> result = new ArrayList<>();
        for (ConfigItem item : items) {
            if (!(item.status == 0 && existing.contains(item))) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Iterates the stored items, not the parsed ones, so the returned objects are the store's own,
     * with status overwritten to 1 in place.
     */
    private static List<ConfigItem> selectEnabledExisting(List<ConfigItem> items) {
        if (items == null || items.isEmpty()) {
            return null;
        }
        List<ConfigItem> existing = FantasyCore.getInstance().getConfigStore().loadAllItems();
        List<ConfigItem> result = new ArrayList<>();
        for (ConfigItem item : existing) {
            if (items.contains(item)) {
                item.status = 1;
                result.add(item);
            }
        }
        return result;
    }
}
