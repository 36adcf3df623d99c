package org.solrirel.searchprotocol.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * One search engine as the search service lists it, with its channels (web, images, ...).
 */
public class SEInfo {
    public String key;
    public String name;
    public String iconDownloadUrl;
    /** Brand colour, "#rrggbb". */
    public String color;
    /** 1 marks the service's preferred engine. */
    public int preferIndex;
    public List<SEChannelInfo> channels = new ArrayList<SEChannelInfo>();
}
