/*
 * Configures a BaseRequest for the "Browser_url_check" module, supplying client, channel and
 * product ids, the server URL from BrowserConfig, the request key and the distribution type.
 * buildRequest writes a RequestTable holding the base header and the module name, then finishes
 * the buffer.
 */
package org.solrirel.searchbrowser.urlcheck;

import android.content.Context;

import com.google.flatbuffers.FlatBufferBuilder;
import com.superman.request.BaseRequest;
import com.superman.request.model.RequestTable;

import java.util.ArrayList;
import java.util.List;

import org.homeplanet.util.ClientInfo;
import org.lausanne.Lausanne;
import org.solrirel.config.AppConfig;
import org.solrirel.searchbrowser.config.BrowserConfig;

public class UrlCheckEngine extends BaseRequest{

    public UrlCheckEngine(Context context) {
        super(context, "Browser_url_check");
    }

    @Override
    protected boolean isDebugEnabled() {
        return false;
    }

    @Override
    public String getClientId(Context context) {
        return ClientInfo.readClientId(context);
    }

    @Override
    public String getChannelId(Context context) {
        return AppConfig.channelId;
    }

    @Override
    public boolean buildRequest(FlatBufferBuilder builder) {
        // The builder is finished here so its bytes are complete, and the method returns true
        // after every build.
        builder.finish(RequestTable.create(builder, buildHeader(builder), builder.createString(moduleName)));
        return true;
    }

    @Override
    public String getServerUrl() {
        return BrowserConfig.getInstance(getContext()).getUrlCheckServer();
    }

    @Override
    public byte getModuleType() {
        return (byte) 72;
    }

    @Override
    public byte[] getRequestKey() {
        return Lausanne.getInstance().getKeyBytes();
    }

    @Override
    public List<String> getDistributionTypes(Context context) {
        List<String> protocolList = new ArrayList<String>();
        // Exactly one type is reported: "APK" when AppConfig.isApk is set, "GP" otherwise.
        if (AppConfig.isApk) {
            protocolList.add("APK");
        }else {
            protocolList.add("GP");
        }
        
        return protocolList;
    }

    @Override
    public byte getProtocolVersion() {
        return super.getProtocolVersion();
    }

    @Override
    public String getProductId(Context context) {
        return AppConfig.productId;
    }

    @Override
    public String getSessionId() {
        // No session id is supplied, and getToken below likewise returns null.
        return null;
    }

    @Override
    public String getToken() {
        return null;
    }

}
