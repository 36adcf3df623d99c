package com.lanvavik.libzurich.redirect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import com.lanvavik.libzurich.ResultCallback;
import com.lanvavik.libzurich.ipc.BinderStub;
import com.lanvavik.libzurich.utils.BinderParcel;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RedirectProviderTest {
    private HttpServer server;
    private Application app;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18452), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            String to = path.equals("/ad") ? "/hop" : path.equals("/hop") ? "market://details?id=com.example.game" : null;
            if (to == null) {
                ex.sendResponseHeaders(404, -1);
            } else {
                ex.getResponseHeaders().add("Location", to);
                ex.sendResponseHeaders(302, -1);
            }
            ex.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private BinderStub binder() {
        Uri status = Uri.parse("content://" + RedirectProvider.buildAuthority(app) + "/r");
        Cursor cursor = app.getContentResolver().query(status, null, null, null, null);
        BinderParcel eb = cursor.getExtras().getParcelable("eb");
        Parcel parcel = Parcel.obtain();
        eb.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        IBinder binder = parcel.readStrongBinder();
        return (BinderStub) binder.queryLocalInterface(BinderStub.DESCRIPTOR);
    }

    private void resolve(String url, String sign) throws Exception {
        binder().resolveRedirect(url, sign, 0, new ResultCallback.Stub() {
            @Override
            public void onResult(String s, String u, int st) {
                results.add(s + " " + st + " " + u);
            }
        });
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** An ad link is followed to its store page; the result goes to the caller and the table. */
    @Test
    public void adLinkIsFollowedToTheStore() throws Exception {
        resolve("http://127.0.0.1:18452/ad", "s1");
        assertEquals("[s1 0 market://details?id=com.example.game]", results.toString());
        Cursor rows = app.getContentResolver().query(Uri.parse("content://" + RedirectProvider.buildAuthority(app) + "/e"),
                new String[]{"u"}, "s = ?", new String[]{"s1"}, null);
        rows.moveToFirst();
        assertEquals("market://details?id=com.example.game", rows.getString(0));
    }

    /** A link that fails to load is reported as failed at the address reached. */
    @Test
    public void brokenLinkIsReportedFailed() throws Exception {
        resolve("http://127.0.0.1:18452/gone", "s2");
        assertEquals("[s2 1 http://127.0.0.1:18452/gone]", results.toString());
    }
}
