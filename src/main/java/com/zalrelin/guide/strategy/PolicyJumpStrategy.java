package com.zalrelin.guide.strategy;

import android.app.Activity;

/** Sends the user to the policy page. */
public class PolicyJumpStrategy extends GuideStrategy {

    public PolicyJumpStrategy(Activity activity) {
        super(activity);
    }

    @Override
    public String getName() {
        return "policy_jump";
    }

    @Override
    public void showGuide() {
        jumpToPolicy();
    }
}
