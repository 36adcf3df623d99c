/*
 * Shows the invite rules layout with a title bar whose back button closes the page. onCreate first
 * runs the FantasyManager intent and launch checks and the privacy status check, and returns
 * before setting the layout if any fails. The blocked flag records that early exit.
 */
package org.ellalor.credit.ui;

import android.os.Bundle;
import android.view.View;

import com.credit.sdk.res.R;
import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FantasyManager;

import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.credit.widget.Titlebar;

public class CreditInviteRulesActivity extends BaseCreditActivity {
    private boolean blocked;//fantasy 阻止activity正常执行 finish

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean fantasyIntentFlag = FantasyManager.isReady(getApplicationContext());
        if (!FantasyManager.checkIntent(this, getIntent(), fantasyIntentFlag, getClass().getName())
                || !FantasyManager.checkLaunch(CreditInviteRulesActivity.this, getIntent(), fantasyIntentFlag, getClass().getName())) {
            blocked = true;
            super.onCreate(savedInstanceState);
            return;
        }
        // Any non-zero privacy status closes the page right after creation.
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            blocked = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cd_aty_invite_rules);
        // The title bar is bound here because this page has no separate view setup, so the back
        // button works only once the layout is set.
        Titlebar titleBar = (Titlebar) AccountHelper.findView(this, R.id.credit_title_bar);
        titleBar.setOnBackImgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
