package com.taldario.wallpaper.module.net;

/**
 * Thrown when a server answer can't be read as the expected JSON.
 */
public class ParseException extends Exception {
    public ParseException(String message) {
        super(message);
    }
}
