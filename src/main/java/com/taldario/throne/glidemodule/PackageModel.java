/*
 * Wraps a package name as the Glide request model for app icons.
 */
package com.taldario.throne.glidemodule;

public class PackageModel {
    private String packageName;

    public PackageModel(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
