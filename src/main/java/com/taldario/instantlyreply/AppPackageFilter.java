/*
 * Classifies Android package names by exact, case-sensitive comparison against fixed chat-app
 * package ids; isSupported is the union of all five single checks.
 */
package com.taldario.instantlyreply;

public class AppPackageFilter {
    public static boolean isWhatsApp(String pkg) {
        // Calling equals on the literal makes a null package give false instead of throwing.
        return "com.whatsapp".equals(pkg);
    }

    public static boolean isMessenger(String pkg) {
        return "com.facebook.orca".equals(pkg);
    }

    public static boolean isVkontakte(String pkg) {
        return "com.vkontakte.android".equals(pkg);
    }

    public static boolean isTelegram(String pkg) {
        return "org.telegram.messenger".equals(pkg);
    }

    public static boolean isSlack(String pkg) {
        // The comparison is exact, so the capital S in this id matters.
        return "com.Slack".equals(pkg);
    }

    public static boolean isWhatsAppOrMessenger(String pkg) {
        return isWhatsApp(pkg) || isMessenger(pkg);
    }

    /**
     * The chat apps whose notifications are merged and can be answered by quick reply.
     */
    public static boolean isSupported(String pkg) {
        return isWhatsAppOrMessenger(pkg) || isVkontakte(pkg) || isTelegram(pkg) || isSlack(pkg);
    }
}
