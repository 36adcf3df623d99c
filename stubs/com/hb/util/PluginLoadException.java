// Stands in for the hb plug-in framework's load failure with its error code.
package com.hb.util;

public class PluginLoadException extends Exception {
    public final int errorCode;

    public PluginLoadException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }
}
