package com.taldario.common.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * FragmentActivity that does not save its fragments' state: a screen recreated by the system
 * starts from its own onCreate instead of restoring fragments whose host state is gone.
 */
public class FixedFragmentActivity extends FragmentActivity {
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.remove("android:support:fragments");
    }
}
