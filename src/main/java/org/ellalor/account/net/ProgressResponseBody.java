/*
 * Wraps an OkHttp response body so that reads through source() report cumulative progress to a
 * ProgressListener. The counting source is built once and cached, so repeated source() calls share
 * one running total. Type and length pass through unchanged, and contentLength may be -1 when the
 * size is unknown.
 */
package org.ellalor.account.net;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.IOException;

public class ProgressResponseBody extends ResponseBody {
    private final ResponseBody responseBody;
    private final ProgressListener progressListener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override public long contentLength() {
        return responseBody.contentLength();
    }

    @Override public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            long totalBytes = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // End of stream (-1) adds 0, so the total stays exact. Reads of 8192 and 100
                // followed by -1 report 8192, 8292, then 8292 with done set to true.
                totalBytes += bytesRead != -1 ? bytesRead : 0;
                progressListener.onProgress(totalBytes, responseBody.contentLength(), bytesRead == -1);
                return bytesRead;
            }
        };
    }
}
