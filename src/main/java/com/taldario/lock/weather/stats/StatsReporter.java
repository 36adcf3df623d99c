package com.taldario.lock.weather.stats;

public abstract class StatsReporter {
    protected abstract void sendEvent(int eventId, int value);
    protected abstract void sendEvent(int eventId);

    protected StatsReporter() {
    }

    /**
     * Codes below 1000 pass through unchanged; from 1000 up they become getCodeOffset() plus the
     * excess. For example, with an offset of 5000, code 1044 is sent as 5044.
     */
    private final int normalizeCode(int code) {
        int result = code;
        if (code >= 1000) {
            result = getCodeOffset() + (code - 1000);
        }
        return result;
    }

    /**
     *  Reports an event; codes from 1000 up are shifted by {@link #getCodeOffset()}.
     */
    protected void report(int eventCode) {
        sendEvent(normalizeCode(eventCode));
    }

    /**
     *  Reports an event with a value; codes from 1000 up are shifted by {@link #getCodeOffset()}.
     */
    protected void report(int eventCode, int value) {
        sendEvent(normalizeCode(eventCode), value);
    }

    /**
     * The default of 1000 leaves every code unchanged; subclasses override this to move codes at
     * or above 1000.
     */
    protected int getCodeOffset() {
        return 1000;
    }
}
