package com.zalrelin.guide.strategy;

import android.app.Activity;

import com.zalrelin.guide.activity.dialog.EnsureDialog;

/** Asks the user to confirm the terms and policy, whose links lead to the policy pages. */
public class PolicyRedirectStrategy extends GuideStrategy {

    public PolicyRedirectStrategy(Activity activity) {
        super(activity);
    }

    @Override
    public String getName() {
        return "policy_redirect";
    }

    @Override
    public void showGuide() {
        jumpToPolicy();
    }

    @Override
    public void jumpToPolicy() {
        new EnsureDialog(activity, this, getName()).show();
    }
}
