/*
 * Email code verification screen that adds only a privacy gate to the base login activity: a
 * non-zero status from FantasyUtils ends it right after the base onCreate, and otherwise setup
 * continues as usual.
 */
package org.ellalor.account.ui.view;

import org.ellalor.account.core.ui.BaseLoginActivity;

import android.os.Bundle;

import com.zalrelin.core.FantasyUtils;

public class VerifyEmailCodeActivity extends BaseLoginActivity {
    private boolean bailedOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int type = FantasyUtils.getPrivacyStatus(this);
        if (type != 0) {
            bailedOut = true;
            super.onCreate(savedInstanceState);
            // finish this activity when the privacy status does not allow it.
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
    }

}
