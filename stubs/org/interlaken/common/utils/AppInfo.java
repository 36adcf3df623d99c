// Stand-in for the maker's interlaken SDK: the app's version name and product codes.
package org.interlaken.common.utils;

public class AppInfo {
    private static final AppInfo INSTANCE = new AppInfo();
    private static String[] productIds = new String[0];
    private volatile String versionName = "";

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public static void init(String[] ids) {
        productIds = ids.clone();
    }

    public void setVersionName(String name) {
        versionName = name;
    }

    public String getVersionName() {
        return versionName;
    }
}
