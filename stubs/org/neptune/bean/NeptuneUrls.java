// Stand-in for the maker's neptune SDK: the SDK's server hosts and paths.
package org.neptune.bean;

public class NeptuneUrls {
    public final String resourceHost;
    public final String updateHost;
    public final String registerPath;
    public final String configPath;
    public final String filePath;

    public NeptuneUrls(String resourceHost, String updateHost, String registerPath, String configPath,
                       String filePath) {
        this.resourceHost = resourceHost;
        this.updateHost = updateHost;
        this.registerPath = registerPath;
        this.configPath = configPath;
        this.filePath = filePath;
    }
}
