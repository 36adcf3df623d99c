/*
 * Downloads a queue of URL-to-file tasks one at a time on the calling thread, using one OkHttp
 * client built from the given timeouts and optional hostname verifier. Each task is polled off the
 * list, so the list is consumed as it runs. A task whose file cannot be opened is skipped without
 * a callback, each processed task triggers onTaskDone, and onAllDone runs once after the queue
 * drains. A request or write that throws propagates out of download, which stops the remaining
 * tasks and skips onAllDone.
 */
package org.ellalor.game.jackpot.download;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

public class Downloader {

    public static void download(LinkedList<DownloadTask> tasks, DownloadCallback callback,
                                int connectTimeoutInMS, int timeOutInSecond,
                                HostnameVerifier hostnameVerifier) throws IOException {

        // The connect timeout is in milliseconds, while the read and write timeouts are in
        // seconds, matching the parameter names.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(connectTimeoutInMS, TimeUnit.MILLISECONDS)
                .readTimeout(timeOutInSecond, TimeUnit.SECONDS).writeTimeout(timeOutInSecond, TimeUnit.SECONDS);

        if (hostnameVerifier != null) {
            builder.hostnameVerifier(hostnameVerifier);
        }

        // Also used as the slack allowed between the declared content length and the bytes written
        // before the task counts as failed.
        final int BUFFER_SIZE = 1024;
        final OkHttpClient client = builder.build();
        DownloadTask task;
        while ((task = tasks.poll()) != null) {
            FileOutputStream f_out = null;
            try {
                // Opening the stream truncates any existing file at filePath, even if the download
                // later fails.
                f_out = new FileOutputStream(task.filePath);
            } catch (Exception e) {
                // Ignore
            }
            if (f_out == null) {
                continue;
            }

            Response response = null;
            try {
            // FORCE_NETWORK makes the request skip any cached response.
            final Request request = new Request.Builder().url(task.url).cacheControl(CacheControl.FORCE_NETWORK).build();
            response = client.newCall(request).execute();
            final int code = response.code();
            // Only 2xx responses write to the file; for other codes the task is still reported,
            // with bytesWritten 0 and no FLAG_DONE.
            if (code >= 200 && code < 300) {
                final ResponseBody body = response.body();
                final String contentEncoding = response.header("Content-Encoding");
                // When a gzip Content-Encoding header is present, the body is unzipped while it is
                // copied.
                boolean isGzip = null != contentEncoding && "gzip".equalsIgnoreCase(contentEncoding);
                BufferedSource bin;
                if (isGzip) {
                    bin = Okio.buffer(new GzipSource(body.source()));
                } else {
                    bin = body.source();
                }
                BufferedSink bout = Okio.buffer(Okio.sink(f_out));

                task.bytesWritten = bout.writeAll(bin);
                // contentLength is -1 when unknown, which makes the difference negative, so the
                // check never fails. For a declared 10000 bytes, writing 8000 leaves 2000, which
                // exceeds 1024 and fails the task; writing 9500 passes.
                if (body.contentLength() - task.bytesWritten > BUFFER_SIZE) {
                    // Not the whole body was written, treat the download as failed
                    task.bytesWritten = 0;
                }
                // FLAG_DONE is set only for a non-zero write that passed the length check, so
                // callbacks can test isDone().
                if (task.bytesWritten > 0) {
                    task.addFlag(DownloadTask.FLAG_DONE);
                }
                try {
                    bout.flush();
                } finally {
                    if (f_out != null) {
                        f_out.close();
                    }
                    if (bin != null) {
                        bin.close();
                    }
                    if (bout != null) {
                        bout.close();
                    }
                }
            }
            } finally {
                if (response != null) {
                    response.close();
                }
                f_out.close();
            }
            callback.onTaskDone(task);
        }
        callback.onAllDone();
    }

    public static interface DownloadCallback {
        void onTaskDone(DownloadTask task);
        void onAllDone();
    }

    /**
     * Carries one download's inputs and outcome: download sets flags and bytesWritten and the
     * callbacks read them, while tag is carried along unchanged.
     */
    public static class DownloadTask {
        public static final int FLAG_DONE = 1;

        public final String url;
        public final String filePath;
        public final Object tag;
        public int flags = 0;
        public long bytesWritten = 0;
        public DownloadTask(String url, String filePath, Object tag) {
            this.url = url;
            this.filePath = filePath;
            this.tag = tag;
        }

        public void addFlag(int flag) {
            flags |= flag;
        }

        public boolean isDone() {
            return (flags & FLAG_DONE) != 0;
        }
    }
}
