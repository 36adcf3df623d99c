package org.solrirel.searchbrowser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;

import com.superman.urlcheck.UrlCheckServer;
import com.zalrelin.core.FantasyCore;

import org.interlaken.common.utils.PrefUtils;
import org.robolectric.shadows.ShadowLooper;
import org.solrirel.searchprotocol.lib.service.SearchEngineService;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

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

    /** Lets background work finish and its answers come back to the main thread. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper();
    }

    private SearchTestSupport() {
    }
}
