/*
 * Titled group of apps; AllAppsAdapter binds one to each row, found by key.
 */
package com.taldario.allapps.model;

import com.taldario.common.model.AppInfo;

import java.util.List;

public class AppSection {
    public String title;
    public List<AppInfo> apps;
}
