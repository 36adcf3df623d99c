package org.ellalor.account.net;

import h.ac;
import h.u;

import i.t;

import java.io.IOException;

/**
 * Wraps a body so every read reports the running byte total to the listener. Type and length come
 * from the wrapped body.
 */
public class ProgressResponseBody extends ac {
    private final ac responseBody;
    private final ProgressListener progressListener;
    private i.e_2 bufferedSource;

    public ProgressResponseBody(ac responseBody, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override public u a() {
        return responseBody.a();
    }

    @Override public long b() {
        return responseBody.b();
    }

    @Override public i.e_2 c() {
        // Created once, so repeated calls share one source and one running total.
        if (bufferedSource == null) {
            bufferedSource = i.m.a(wrapSource(responseBody.c()));
        }
        return bufferedSource;
    }

    private t wrapSource(t source) {
        return new i.i_2(source) {
            long totalBytes = 0L;

            @Override
            public long a(i.c_2 sink, long byteCount) throws IOException {
                long bytesRead = super.a(sink, byteCount);
                // A result of -1 adds nothing and reports done. For example, reads of 8192 and 100
                // followed by -1 report 8192, 8292, then 8292 with done set.
                totalBytes += bytesRead != -1 ? bytesRead : 0;
                progressListener.onProgress(totalBytes, responseBody.b(), bytesRead == -1);
                return bytesRead;
            }
        };
    }
}
