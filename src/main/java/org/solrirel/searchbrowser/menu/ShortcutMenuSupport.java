package org.solrirel.searchbrowser.menu;

/**
 * The handler of the shortcut bar's menu button; without one the button refreshes the page.
 */
public class ShortcutMenuSupport {
    private static Object menuHandler;

    public static Object getMenuHandler() {
        return menuHandler;
    }

    public static void setMenuHandler(Object handler) {
        menuHandler = handler;
    }
}
