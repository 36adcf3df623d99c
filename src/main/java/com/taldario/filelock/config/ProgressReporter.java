package com.taldario.filelock.config;

public abstract class ProgressReporter {
    protected ProgressReporter() {
    }

    // values from 7500 on are moved onto the subclass's base offset
    private final int scaleProgress(int p) {
        if (p>=7500) {
            return p-7500 + getBaseOffset();
        }
        return p;
    }

    protected void reportProgress(int p) {
        onProgress(scaleProgress(p));
    }

    abstract protected void onProgress(int p);

    /**
     * With the default of 7500, scaling changes nothing; a base of 100 turns 7502 into 102.
     */
    protected int getBaseOffset() {
        return 7500;
    }
}
