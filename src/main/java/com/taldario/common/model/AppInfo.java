package com.taldario.common.model;

/**
 * The no-argument constructor leaves every field null or false.
 */
public class AppInfo {
    private String packageName;

    private String label;
    private String className;
    private boolean system;
    private boolean selected;

    public AppInfo() {
    }


    /**
     * The argument order is className, label, packageName, as every caller passes them. All three
     * are Strings, so swapping them compiles silently.
     */
    public AppInfo(String className, String label, String packageName, boolean system, boolean selected) {
        this.packageName = packageName;
        this.className = className;
        this.label = label;
        this.system = system;
        this.selected = selected;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLabel() {
        return label;
    }

    public String getClassName() {
        return className;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
