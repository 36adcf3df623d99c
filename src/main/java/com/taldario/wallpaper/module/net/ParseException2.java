package com.taldario.wallpaper.module.net;

/**
 * Thrown when a server answer can't be read as the expected JSON.
 */
public class ParseException2 extends Exception {
    public ParseException2(String message) {
        super(message);
    }
}
