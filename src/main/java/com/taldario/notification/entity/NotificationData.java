/*
 * Plain mutable holder for a notification's text, title, count, visibility and importance.
 */
package com.taldario.notification.entity;

public class NotificationData {
    public int visibility;
    public int count;
    public String text;
    public String title;
    public int importance;
}
