// Stands in for the hb plug-in framework's proxy declaration: classes, contract paths and authorities a plug-in serves.
package com.hb.proxy;

import java.util.Set;

public class ProxyInfo {
    private final String packageName;
    private final Set<String> classes;
    private final Set<String> contractPaths;
    private final Set<String> authorities;

    public ProxyInfo(String packageName, Set<String> classes, Set<String> contractPaths, Set<String> authorities) {
        this.packageName = packageName;
        this.classes = classes;
        this.contractPaths = contractPaths;
        this.authorities = authorities;
    }

    public String getPackageName() {
        return packageName;
    }

    public Set<String> getClasses() {
        return classes;
    }

    public Set<String> getContractPaths() {
        return contractPaths;
    }

    public Set<String> getAuthorities() {
        return authorities;
    }
}
