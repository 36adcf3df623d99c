/*
 * Login activity that closes itself right after creation when the privacy status is non-zero, and
 * otherwise starts normally.
 */
package org.ellalor.account.ui.view;

import org.ellalor.account.core.ui.BaseLoginActivity;

import android.os.Bundle;

import com.zalrelin.core.FantasyUtils;

public final class AccountActivity extends BaseLoginActivity {
    private boolean finishRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if(FantasyUtils.getPrivacyStatus(this) != 0) {
            finishRequested = true;
            // super.onCreate must still run before finishing, as Android requires it for every
            // activity.
            super.onCreate(savedInstanceState);
            super.finish();
        } else {
            super.onCreate(savedInstanceState);
        }
    }
}
