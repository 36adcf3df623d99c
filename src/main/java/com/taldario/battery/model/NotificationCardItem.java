/*
 * Wraps a NotificationInfo, with an optional title, for a notification card.
 */
package com.taldario.battery.model;

import com.taldario.notification.model.NotificationInfo;

/**
 * 卡片
 */

public class NotificationCardItem extends BatteryItem {
    private NotificationInfo info;
    private String title;

    public NotificationCardItem(NotificationInfo info) {
        this.info = info;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getType() {
        // The type follows the wrapped info: 27 when it is set and onlyAlertOnce is true,
        // otherwise 10, including for a null info; setInfo can change it.
        if (null != info && info.onlyAlertOnce) {
            return 27;
        } else {
            return 10;
        }
    }

    public NotificationInfo getNotificationInfo() {
        return info;
    }

    public void setInfo(NotificationInfo info) {
        this.info = info;
    }
}
