/*
 * Abstract portrait web page that loads agreement URL "2" into the fantasy_web layout and acts as
 * callback, button-name source and click handler for the operation bar. It also registers with
 * JsNotifier for the activity's lifetime, removing itself in onDestroy. Left and right bar clicks
 * record state "MDS_2008" as 0 and 1 respectively.
 */
package com.zalrelin.guide.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.zalrelin.core.stat.StatLogger;
import com.zalrelin.guide.R;
import com.zalrelin.guide.agreement.AgreementConfig;
import com.zalrelin.guide.jsapi.JsNotifier;
import com.zalrelin.guide.view.OperationBar;

import org.interlaken.common.utils.DeviceStateUtils;

public abstract class FantasyAccountActivity extends FantasyWebActivity implements JsNotifier.JsCallback, OperationBar.ButtonNameFetcher, OperationBar.ClickCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: the base onCreate sets the content view and assigns operationBar, which
        // the following lines use.
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        operationBar.setCallback(this);
        operationBar.setButtonNameFetcher(this);
        operationBar.setStatus(4);
        JsNotifier.getInstance().addObserver(this);

        StatLogger.logEventByName(getPageName());
    }

    @Override
    protected String getUrl() {
        return AgreementConfig.getAgreementUrl(this, "2");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fantasy_web;
    }

    @Override
    public void onSingleClick(View v) {

    }

    @Override
    public void onLeftClick(View v) {
        DeviceStateUtils.recordState(this, "MDS_2008", 0);
    }

    @Override
    public void onRightClick(View v) {
        DeviceStateUtils.recordState(this, "MDS_2008", 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JsNotifier.getInstance().removeObserver(this);
    }

    @Override
    protected String getPageName() {
        return "fantasy_account_page";
    }
}
