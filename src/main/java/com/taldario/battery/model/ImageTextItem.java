/*
 * Card with a title, text and bitmap set once in the constructor, with no setters; its type code
 * is 18.
 */
package com.taldario.battery.model;

import android.graphics.Bitmap;

/**
 * image-text card
 */
public class ImageTextItem extends BatteryItem {

    private String title, text;
    private Bitmap icon;

    public ImageTextItem(String title, String text, Bitmap icon) {
        this.title = title;
        this.text = text;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public Bitmap getIcon() {
        return icon;
    }

    @Override
    public int getType() {
        return 18;
    }
}
