/*
 * Callback for a start, a progress value or range, and byte counts.
 */
package com.taldario.filelock.callback;

public interface ProgressCallback {
    public void onStart();
    public void onProgress(int progress);
    public void onProgressRange(int start, int end);
    public void onBytesProgress(long current, long total);
}
