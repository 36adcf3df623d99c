package org.solrirel.searchprotocol.lib;

/**
 * One channel of an engine; channelUrl is a template with "%s" where the query goes.
 */
public class SEChannelInfo {
    public String channelKey;
    public String channelName;
    public String channelUrl;
    /** 1 when the channel renders in the native picks view rather than the web view. */
    public int isNative;
}
