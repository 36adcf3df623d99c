/*
 * Callback told whether something has become visible or hidden.
 */
package com.taldario.filelock.callback;

public interface VisibilityCallback {
    public void onVisibilityChanged(boolean visible);
}
