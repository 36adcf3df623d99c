// Stands in for the chaos JS bridge SDK's plugin result.
package com.chaos.library;

public class PluginResult {
    public enum Status { NO_RESULT, OK, ERROR }

    private final Status status;
    private final String message;

    public PluginResult(Status status) {
        this(status, null);
    }

    public PluginResult(Status status, String message) {
        this.status = status;
        this.message = message;
    }

    public Status getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
