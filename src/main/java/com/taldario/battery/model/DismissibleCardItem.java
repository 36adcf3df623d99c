/*
 * A scene card that also holds icons for a list of running processes, looked up by package name
 * through an IconCache.
 */
package com.taldario.battery.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.taldario.common.imageloader.IconCache;
import com.sword.taskmanager.processclear.ProcessRunningInfo;

import java.util.ArrayList;
import java.util.List;

public class DismissibleCardItem extends SceneItem {

    private List<Drawable> icons;
    private int iconCount = 0;
    private int count = 0;

    private IconCache iconLoader;

    public DismissibleCardItem(Context context) {
        iconLoader = new IconCache(context);
    }

    /**
     * Earlier icons are cleared first, so a null or empty list leaves none. Null entries and
     * packages without an icon are skipped, so icons can be shorter than pkgs. The list is created
     * lazily, so getIcons returns null until a non-empty list has been loaded.
     */
    public void loadIcons(List<ProcessRunningInfo> pkgs) {
        if (null != icons) {
            icons.clear();
        }
        iconCount = 0;

        if (null == pkgs || pkgs.isEmpty()) {
            return;
        }

        if (null == icons) {
            icons = new ArrayList<>(pkgs.size());
        }
        for (ProcessRunningInfo info : pkgs) {
            if (null == info) {
                continue;
            }
            Drawable icon = iconLoader.getIcon(info.packageName);
            if (null != icon) {
                icons.add(icon);
                iconCount++;
            }
        }
    }

    public List<Drawable> getIcons() {
        return icons;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
