package org.solrirel.searchprotocol.lib;

/**
 * What a page asks of the search protocol: its position ("locker", "homepage", ...) and which
 * parts (engines, hot words) it wants.
 */
public class SearchProtocolInfo {
    public String pos;
    public boolean requestEngines;
    public boolean requestHotWords;

    public void setRequestAll() {
        requestEngines = true;
        requestHotWords = true;
    }
}
