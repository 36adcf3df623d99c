/*
 * Hosts the credit history fragment in the credit_fag_content container under a title bar whose
 * back button closes the page. The fragment receives this activity's intent extras as its
 * arguments. onCreate applies the same FantasyManager intent, launch and privacy checks as the
 * other credit screens, returning before setting the layout if any fails.
 */
package org.ellalor.credit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.credit.sdk.res.R;
import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FantasyManager;

import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.credit.widget.Titlebar;

public class CreditHistoryActivity extends BaseCreditActivity {

    FragmentManager fragmentManager;
    CreditHistoryFragment logsFragment;
    private Titlebar titleBar;
    private boolean blocked;//fantasy 阻止activity正常执行 finish

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);

    }

    @Override
    protected void initViews() {
        super.initViews();
        titleBar = (Titlebar) AccountHelper.findView(this, R.id.credit_title_bar);
        fragmentManager = getSupportFragmentManager();
        // Each call creates a new fragment. The intent extras, which may be null, become its
        // arguments, so it reads the same keys the caller put on the intent.
        logsFragment = new CreditHistoryFragment();
        logsFragment.setArguments(getIntent().getExtras());
        // commit schedules the add instead of running it at once, so the fragment is attached only
        // after the transaction executes.
        fragmentManager.beginTransaction().add(R.id.credit_fag_content, logsFragment).commit();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        titleBar.setOnBackImgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean fantasyIntentFlag = FantasyManager.isReady(getApplicationContext());
        if (!FantasyManager.checkIntent(this, getIntent(), fantasyIntentFlag, getClass().getName())
                || !FantasyManager.checkLaunch(CreditHistoryActivity.this, getIntent(), fantasyIntentFlag, getClass().getName())) {
            blocked = true;
            super.onCreate(savedInstanceState);
            return;
        }
        // A non-zero privacy status closes the page right after creation, with no layout set.
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            blocked = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_credit_logs);
    }
}
