/*
 * Card with a title, message, int value and icon resource id, all set through setters after
 * construction and null or 0 until then; its type code is 7.
 */
package com.taldario.battery.model;

public class InfoItem extends BatteryItem {

    private String title;
    private String message;
    private int value;
    private int iconRes;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public int getType() {
        return 7;
    }

    public void setIcon(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getIconRes() {
        return iconRes;
    }
}
