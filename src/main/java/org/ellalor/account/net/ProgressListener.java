/*
 * Callback for the byte progress of a transfer, with a completion flag.
 */
package org.ellalor.account.net;

/**
 * Progress listener.
 */
public interface ProgressListener {
    void onProgress(long currentBytes, long contentLength, boolean done);
}
