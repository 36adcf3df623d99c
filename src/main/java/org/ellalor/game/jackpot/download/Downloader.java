package org.ellalor.game.jackpot.download;

import h.ab;
import h.ac;
import h.d_2;
import h.w;
import h.z;

import i.e_2;
import i.k_2;
import i.m;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

public class Downloader {

    /**
     * Drains the tasks list, since poll removes each task. The connect timeout is in milliseconds
     * and the other two are in seconds. An IOException from a request aborts the remaining tasks,
     * and onAllDone is then never called.
     */
    public static void download(LinkedList<DownloadTask> tasks, DownloadCallback callback,
                                int connectTimeoutInMS, int timeOutInSecond,
                                HostnameVerifier hostnameVerifier) throws IOException {

        w.a_2 builder = new w.a_2().a(connectTimeoutInMS, TimeUnit.MILLISECONDS)
                .b(timeOutInSecond, TimeUnit.SECONDS).c(timeOutInSecond, TimeUnit.SECONDS);

        if (hostnameVerifier != null) {
            builder.a(hostnameVerifier);
        }

        final int BUFFER_SIZE = 1024;
        final w client = builder.a();
        DownloadTask task;
        while ((task = tasks.poll()) != null) {
            FileOutputStream f_out = null;
            try {
                f_out = new FileOutputStream(task.filePath);
            } catch (Exception e) {
                // Ignore
            }
            // A task whose file cannot be opened is dropped without any onTaskDone callback.
            if (f_out == null) {
                continue;
            }

            final z request = new z.a_2().a(task.url).a(d_2.a).b();
            final ab response = client.a(request).b();
            final int code = response.c();
            // Non-2xx responses still reach onTaskDone, but never get FLAG_DONE.
            if (code >= 200 && code < 300) {
                final ac body = response.h();
                final String contentEncoding = response.a("Content-Encoding");
                boolean isGzip = null != contentEncoding && "gzip".equalsIgnoreCase(contentEncoding);
                e_2 bin;
                if (isGzip) {
                    bin = m.a(new k_2(body.c()));
                } else {
                    bin = body.c();
                }
                i.d_2 bout = m.a(m.a(f_out));

                task.bytesWritten = bout.a(bin);
                // A shortfall of up to 1024 bytes still counts as complete. For example, 5000
                // expected and 4000 written leaves 1000, which is kept. 3900 written leaves 1100,
                // which resets to 0.
                if (body.b() - task.bytesWritten > BUFFER_SIZE) {
                    // Not the whole body was written, treat the download as failed
                    task.bytesWritten = 0;
                }
                // FLAG_DONE is set only when at least one byte was kept, so an empty body never
                // counts as done.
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
            callback.onTaskDone(task);
        }
        callback.onAllDone();
    }

    public static interface DownloadCallback {
        void onTaskDone(DownloadTask task);
        void onAllDone();
    }

    /**
     * One download job. The fields flags and bytesWritten are filled in by download(), and the
     * caller reads them back in the callbacks.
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
