/*
 * Serves as the login gate for live screen tracking, backed by the feature consent manager: the
 * logged-in check asks FeatureChecker, and a login request asks the manager to grant the
 * "gr_wallpaper" feature.
 */
package com.taldario.livescreen;

import android.content.Context;

import com.taldario.consent.FeatureChecker;
import com.taldario.livescreen.tracking.LoginCallback;
import com.taldario.livescreen.tracking.LoginGate;
import com.zalrelin.manager.FeatureCallback;
import com.zalrelin.manager.FeatureManager;
import com.zalrelin.manager.api.FeatureConsent;
import com.zalrelin.manager.api.ExposedDataWrapper;
import com.zalrelin.manager.utils.ExposedDataUtils;

import java.util.ArrayList;

public class LiveScreenRemoteSync implements LoginGate {
    @Override
    public boolean isLoggedIn(Context context) {
        // Counts as logged in exactly when FeatureChecker.isUnsupported returns true.
        return FeatureChecker.isUnsupported(context);
    }

    @Override
    public void requestLogin(Context context, final LoginCallback callback) {
        ExposedDataWrapper w = ExposedDataUtils.createWrapper(context, "gr_wallpaper");
        // Drops one data entry from the request before it is sent.
        w.removeDataId("FM_39", "MD_137");
        // A grant maps to onLoggedIn with its success flag, and a denial maps to onLoginCanceled
        // with whether the user cancelled; a null callback just ignores the result.
        FeatureManager.requestFeature(context, w, new FeatureCallback() {
            @Override
            protected void onGranted(boolean success, ArrayList<FeatureConsent> exposedDataList) {
                if (callback != null) {
                    callback.onLoggedIn(success);
                }
            }

            @Override
            protected void onDenied(boolean cancelledByUser, ArrayList<FeatureConsent> exposedDataList) {
                if (callback != null) {
                    callback.onLoginCanceled(cancelledByUser);
                }
            }
        });
    }
}
