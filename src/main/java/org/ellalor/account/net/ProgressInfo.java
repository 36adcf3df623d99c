package org.ellalor.account.net;

/**
 * One progress report: bytes so far, the total, and whether it is the last.
 */
public class ProgressInfo {
    private final long bytesRead;
    private final long totalBytes;
    private final boolean done;

    public ProgressInfo(long bytesRead, long totalBytes, boolean done) {
        this.bytesRead = bytesRead;
        this.totalBytes = totalBytes;
        this.done = done;
    }

    public long getBytesRead() {
        return bytesRead;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public boolean isDone() {
        return done;
    }
}
