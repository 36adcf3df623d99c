/*
 * No-argument callback that AllAppsAdapter relays from each bound row to its listener.
 */
package com.taldario.allapps.listener;

public interface OnCheckChangeListener {
    public void onCheckChanged();

}
