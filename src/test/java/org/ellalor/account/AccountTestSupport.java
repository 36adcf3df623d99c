package org.ellalor.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import com.facebook.AccessToken;
import com.taldario.app.AppJourney;
import com.zalrelin.core.FantasyCore;
import java.util.ArrayList;
import java.util.List;
import org.ellalor.account.core.AccountSdk;
import org.ellalor.account.core.contract.AccountDataSource;
import org.ellalor.account.core.contract.AccountErrorCallback;
import org.ellalor.account.core.contract.AccountHandler;
import org.ellalor.account.server.AccountServer;
import org.ellalor.account.ui.AppResources;
import org.interlaken.common.utils.PrefUtils;
import org.robolectric.Shadows;

/** Sets the app up the way LockerApplication does for the account part: agreed consent, the SDK, the server. */
public final class AccountTestSupport {
    public static final List<String> ERRORS = new ArrayList<>();

    public static void setUp(Context context) throws Exception {
        ERRORS.clear();
        PrefUtils.putBoolean(context, "p_k_fan_ag", true);
        FantasyCore.getInstance().init(context, new FantasyCore.CoreBuilder() {
            @Override public String getAppId() { return "test"; }
            @Override public void onEvent(int eventCode, Bundle bundle) { }
            @Override public void onPrivacyChanged(boolean isAllowed) { }
            @Override public boolean isOldUserFlag() { return false; }
            @Override public boolean isPrivacyAccepted() { return true; }
            @Override public FantasyCore.CoreInfo getCoreInfo() { return new FantasyCore.CoreInfo(0, "", -1); }
        });
        AccountSdk.init(context).setDataProvider(new AccountDataSource() {
            @Override public int[] getSupportedTypes() { return new int[]{3, 2, 5, 6}; }
            @Override public String getDeviceId() { return "device-1"; }
            @Override public String getImei() { return ""; }
            @Override public String getDeviceExtra() { return ""; }
            @Override public String getAppId() { return "app-1"; }
            @Override public int getPlatformType() { return 1; }
            @Override public Bundle getDnaBundle() { return null; }
            @Override public Bundle getExtraData() { return null; }
        }).setErrorHandler(new AccountErrorCallback() {
            @Override public void onError(Context c, int error, String message) { ERRORS.add(error + ":" + message); }
            @Override public void onClosed() { }
        }).setTracker(new AccountHandler() {
            @Override public void recordEvent(int eventId, Bundle params) { }
            @Override public void recordStateChange(Bundle params) { }
        }).build();
        AccountServer.start();
    }

    /**
     * On the real app: drops what the start left queued, presses the settings control that opens
     * sign-in (header, name, points icon) and signs in with Facebook. Returns the closed sign-in
     * screen, whose next start is where the app goes on to.
     */
    public static Activity signInFromSettings(Activity settings, int control) throws Exception {
        while (Shadows.shadowOf(settings.getApplication()).getNextStartedActivity() != null) {
            // started before the user's press
        }
        AccessToken.setCurrentAccessToken(new AccessToken("fb-alice", "alice"));
        settings.findViewById(control).performClick();
        final Activity login = AppJourney.follow(settings);
        login.findViewById(AppResources.IdResources.login_with_fb_btn).performClick();
        AppJourney.await(login::isFinishing);
        return login;
    }

    private AccountTestSupport() {
    }
}
