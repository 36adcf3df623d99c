package com.selsaria.userscene;

/**
 * Where recorded user scenes go. The logger class is named in SceneService.startLogging and made
 * by SceneManager with its no-argument constructor.
 */
public class SceneLog {
    public interface Logger {
        /** One scene (for example "screen_off") of a feature, at time (ms). */
        void log(String feature, String scene, long time);
    }
}
