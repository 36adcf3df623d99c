/*
 * Adds a showApps callback that delivers an app list to the view.
 */
package com.taldario.applock.view;

public interface AppLockView<T> extends BaseView<T> {

    void showApps(T appList);
}
