package com.syrenor.downloadlibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadServiceTest {
    private HttpServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18454), 0);
        server.createContext("/", ex -> {
            byte[] body = "package-bytes".getBytes();
            if (ex.getRequestURI().getPath().equals("/app.apk")) {
                ex.sendResponseHeaders(200, body.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(body);
                }
            } else {
                ex.sendResponseHeaders(404, -1);
            }
            ex.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private int download(String path, File dest) throws Exception {
        ContentValues row = new ContentValues();
        row.put(DownloadContract.Downloads.URI, "http://127.0.0.1:18454" + path);
        row.put(DownloadContract.Downloads.DEST, dest.getAbsolutePath());
        Uri uri = app.getContentResolver().insert(DownloadContract.Downloads.getContentUri(app), row);
        Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
        int status = DownloadContract.STATUS_PENDING;
        for (int i = 0; i < 100 && status < DownloadContract.STATUS_SUCCESS; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
                c.moveToFirst();
                status = c.getInt(c.getColumnIndexOrThrow(DownloadContract.Downloads.STATUS));
            }
        }
        return status;
    }

    /** A listed download is fetched into its file and marked done. */
    @Test
    public void listedDownloadIsFetched() throws Exception {
        File dest = new File(app.getFilesDir(), "dl/app.apk");
        assertEquals(DownloadContract.STATUS_SUCCESS, download("/app.apk", dest));
        assertEquals("package-bytes", new String(Files.readAllBytes(dest.toPath())));
    }

    /** A download the server does not have fails with the server's status. */
    @Test
    public void missingFileFails() throws Exception {
        assertEquals(404, download("/gone.apk", new File(app.getFilesDir(), "dl/gone.apk")));
    }
}
