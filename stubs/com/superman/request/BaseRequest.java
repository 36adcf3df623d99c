// Stand-in for the maker's request SDK: a module request whose body is a flatbuffer (header and module name).
package com.superman.request;

import android.content.Context;

import com.google.flatbuffers.FlatBufferBuilder;

import java.util.List;

public abstract class BaseRequest {
    private final Context context;
    protected final String moduleName;

    public BaseRequest(Context context, String moduleName) {
        this.context = context.getApplicationContext();
        this.moduleName = moduleName;
    }

    public Context getContext() {
        return context;
    }

    public abstract boolean buildRequest(FlatBufferBuilder builder);

    public abstract String getServerUrl();

    protected boolean isDebugEnabled() {
        return false;
    }

    public String getClientId(Context context) {
        return "";
    }

    public String getChannelId(Context context) {
        return "";
    }

    public byte getModuleType() {
        return 0;
    }

    public byte[] getRequestKey() {
        return null;
    }

    public List<String> getDistributionTypes(Context context) {
        return null;
    }

    public byte getProtocolVersion() {
        return 1;
    }

    public String getProductId(Context context) {
        return "";
    }

    public String getSessionId() {
        return null;
    }

    public String getToken() {
        return null;
    }

    /** The header table: module type, protocol version, client, channel and product ids. */
    protected int buildHeader(FlatBufferBuilder builder) {
        int client = builder.createString(nonNull(getClientId(context)));
        int channel = builder.createString(nonNull(getChannelId(context)));
        int product = builder.createString(nonNull(getProductId(context)));
        builder.startTable(5);
        builder.addOffset(4, product, 0);
        builder.addOffset(3, channel, 0);
        builder.addOffset(2, client, 0);
        builder.addByte(1, getProtocolVersion(), 0);
        builder.addByte(0, getModuleType(), 0);
        return builder.endTable();
    }

    /** The finished request body, or null when the request declines to build. */
    public byte[] toBytes() {
        FlatBufferBuilder builder = new FlatBufferBuilder(256);
        return buildRequest(builder) ? builder.sizedByteArray() : null;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
