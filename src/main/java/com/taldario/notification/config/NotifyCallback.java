/*
 * Context-taking hooks that report and change an enabled state and a blocked state, supply a label
 * and reset.
 */
package com.taldario.notification.config;

import android.content.Context;

public interface NotifyCallback {

    boolean isEnabled(Context context);

    void enable(Context context);

    boolean isBlocked(Context context);

    void block(Context context);

    String getLabel(Context context);

    void reset(Context context);
}
