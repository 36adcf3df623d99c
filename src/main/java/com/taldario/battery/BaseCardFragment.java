/*
 * Pager card base fragment that supplies do-nothing defaults for release, content-view lookup and
 * visibility changes, which subclasses override.
 */
package com.taldario.battery;

import android.support.v4.app.Fragment;
import android.view.View;

abstract public class BaseCardFragment extends Fragment {
    public void release() {
    }

    public View getContentView() {
        return null;
    }

    public void onVisibilityChanged(boolean val) {
        return;
    }
}
