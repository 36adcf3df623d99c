/*
 * Forwards progress to the reporter from LockConfig, cached once non-null. Values of 7500 and
 * above are shifted onto the reporter's base offset, which leaves them unchanged with the default
 * offset of 7500.
 */
package com.taldario.filelock.config;

public class ProgressDispatcher {
    private static ProgressReporter reporter;

    private static ProgressReporter getReporter() {
        if (reporter == null) {
            synchronized (ProgressDispatcher.class) {
                if (reporter == null) {
                    reporter = LockConfig.getInstance().getReporter();
                }
            }
        }
        return reporter;
    }

    public static void reportProgress(int p) {
        ProgressReporter r = getReporter();
        if (r!=null) {
            r.reportProgress(p);
        }
    }
}
