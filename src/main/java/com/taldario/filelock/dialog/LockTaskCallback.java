/*
 * Hooks for starting the file job and for a stopped run.
 */
package com.taldario.filelock.dialog;

public interface LockTaskCallback {
    void startTask();
    void onStop();
}
