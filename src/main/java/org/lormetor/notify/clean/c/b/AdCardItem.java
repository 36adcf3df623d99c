package org.lormetor.notify.clean.c.b;

/**
 * The ad card of the result list (the boost's NativeAdLoader ad).
 */
public class AdCardItem extends NativeAdItem {
}
