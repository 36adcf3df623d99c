package com.taldario.wallpaper.page;

import com.taldario.stats.EventReporter;

/**
 * Reports the wallpaper list's events (list shown, retry, item opened) to the app's event reporter.
 */
public class WallpaperPage {
    public void log(int eventId) {
        EventReporter.recordEvent(eventId);
    }
}
