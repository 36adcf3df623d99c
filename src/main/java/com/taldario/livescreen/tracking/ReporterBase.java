/*
 * report() remaps a code through normalize() and hands the result to the subclass's sendEvent.
 */
package com.taldario.livescreen.tracking;

public abstract class ReporterBase {
    protected ReporterBase() {
    }

    protected void report(int code) {
        sendEvent(normalize(code));
    }

    // Codes from 8000 upwards are moved onto this reporter's offset
    private int normalize(int code) {
        if (code >= 8000) {
            code -= 8000;
            code += getOffset();
        }
        return code;
    }

    /**
     * The default offset maps each code to itself, e.g. 8003 stays 8003; an override returning
     * 9000 would turn 8003 into 9003.
     */
    protected int getOffset(){
        return 8000;
    }

    protected abstract void sendEvent(int code);
}
