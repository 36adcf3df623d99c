package org.ellalor.push.message;

/**
 * This is a mimic of auto-generated resource variables.
 */

public final class PushResources {

    /**
     * This is a mimic of auto-generated resource variables.
     */
    public static final class DrawableRes  {
        /**
         * Fallback small icon when PushHandler was given an icon id of 0.
         */
        public static final int ic_push_notification = 2131231388;
    }
}
