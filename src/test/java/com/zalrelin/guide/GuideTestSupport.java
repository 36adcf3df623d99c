package com.zalrelin.guide;

import android.content.Context;
import android.os.Bundle;

import com.zalrelin.core.FantasyCore;

/** Starts the consent core the way LockerApplication does: a new user, policy type 1. */
public class GuideTestSupport {
    public static void initCore(Context app) {
        FantasyCore.setAppContext(app);
        FantasyCore.getInstance().init(app, new FantasyCore.CoreBuilder() {
            @Override
            public String getAppId() {
                return "test";
            }

            @Override
            public void onEvent(int eventCode, Bundle bundle) {
            }

            @Override
            public void onPrivacyChanged(boolean isAllowed) {
            }

            @Override
            public boolean isOldUserFlag() {
                return false;
            }

            @Override
            public boolean isPrivacyAccepted() {
                return false;
            }

            @Override
            public FantasyCore.CoreInfo getCoreInfo() {
                return new FantasyCore.CoreInfo(android.R.drawable.sym_def_app_icon, "test", -1);
            }
        });
    }
}
