/*
 * Scene card state: title, description, scene id, icon resource and two separate flags, enabled
 * and dismissed.
 */
package com.taldario.battery.model;

public class SceneItem extends BatteryItem {

    private String title;
    private String description;
    private int sceneId;
    private boolean enabled;
    private boolean dismissed;
    private int iconRes;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    /**
     * Dismissal is one-way, since nothing in the class sets dismissed back to false, and it leaves
     * enabled untouched.
     */
    public void dismiss() {
        this.dismissed = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int getType() {
        // Type code 8, which DismissibleCardItem also reports because it does not override
        // getType.
        return 8;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getIconRes() {
        return iconRes;
    }
}
