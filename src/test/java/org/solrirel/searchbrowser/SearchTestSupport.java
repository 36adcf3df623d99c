package org.solrirel.searchbrowser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;

import com.superman.urlcheck.UrlCheckServer;
import com.zalrelin.core.FantasyCore;

import org.interlaken.common.utils.PrefUtils;
import org.solrirel.searchprotocol.lib.service.SearchEngineService;


/** Agreed consent, the engine service bound the way the platform binds it, the URL-check server. */
public final class SearchTestSupport {

    public static void setUp(Application app) throws Exception {
        PrefUtils.putBoolean(app, "p_k_fan_ag", true);
        FantasyCore.getInstance().init(app, new FantasyCore.CoreBuilder() {
            @Override public String getAppId() { return "test"; }
            @Override public void onEvent(int eventCode, Bundle bundle) { }
            @Override public void onPrivacyChanged(boolean isAllowed) { }
            @Override public boolean isOldUserFlag() { return false; }
            @Override public boolean isPrivacyAccepted() { return true; }
            @Override public FantasyCore.CoreInfo getCoreInfo() { return new FantasyCore.CoreInfo(0, "", -1); }
        });
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SearchEngineService.class),
                new SearchEngineService().onBind(null));
        UrlCheckServer.start();
    }

    private SearchTestSupport() {
    }
}
