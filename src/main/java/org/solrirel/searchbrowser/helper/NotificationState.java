package org.solrirel.searchbrowser.helper;

import android.content.Context;

/**
 * The search notification's on/off state, as views that offer to turn it on follow it.
 */
public class NotificationState {

    public interface Listener {
        void onNotificationSettingChanged(Context context);

        void onNotificationStateChanged(boolean show);
    }
}
