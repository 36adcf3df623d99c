package org.ellalor.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.List;
import java.util.Map;

import org.ellalor.account.AccountTestSupport;
import org.ellalor.account.server.AccountServer;
import org.ellalor.share.sms.contact.ContactItem;
import org.ellalor.share.sms.send.SmsUtils;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmsShareTest {
    public static Object[][] rows = {};

    /** The phone's contacts, as the contacts provider answers a phone query. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private Application app;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AccountTestSupport.setUp(app);
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        AccountServer.stop();
    }

    @Test
    public void withoutContactAccessTheSmsAppOpensWithNoRecipients() {
        SmsUtils.shareBySms(host, "Join me");
        Intent sms = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
    }

    @Test
    public void contactsAreGroupedByLetterWithRepeatsDroppedAndOthersLast() {
        rows = new Object[][]{{1L, "+1 555-0100", "ann"}, {1L, "+15550100", "ann"}, {2L, "--", "Zed"},
                {3L, "777", "Émile"}, {4L, "888", "42"}};
        Map<String, List<ContactItem>> groups = SmsUtils.loadContactGroups(app);
        List<String> keys = SmsUtils.sortedKeys(groups);
        assertEquals("[A, E, #]", keys.toString());
        List<ContactItem> flat = SmsUtils.collectContacts(keys, groups);
        assertEquals(6, flat.size());
        assertEquals("+15550100", flat.get(1).phone);
        assertEquals(1, flat.get(2).type);
    }
}
