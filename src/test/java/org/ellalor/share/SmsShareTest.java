package org.ellalor.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.ellalor.account.AccountTestSupport;
import org.ellalor.account.server.AccountServer;
import org.ellalor.share.sms.contact.ContactItem;
import org.ellalor.share.sms.send.SmsUtils;
import org.ellalor.share.sms.ui.SmsSelectContactActivity;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmsShareTest {
    static Object[][] rows = {};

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
    public void pickedContactsGetTheTextInTheSmsApp() {
        rows = new Object[][]{{1L, "555-0100", "Ann"}, {2L, "555 0101", "Bob"}};
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        ShareHelper.share(ShareHelper.newBuilder(host).setPackageName("sms").setText("Join me"));
        Intent picker = shadowOf(host).getNextStartedActivity();
        SmsSelectContactActivity screen = Robolectric.buildActivity(SmsSelectContactActivity.class, picker).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycle_view_sms);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Rows: header A, Ann, header B, Bob.
        assertEquals(4, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder bob = list.findViewHolderForAdapterPosition(3);
        assertEquals("Bob", ((TextView) bob.itemView.findViewById(R.id.tv_sms_name)).getText().toString());
        bob.itemView.performClick();
        screen.findViewById(R.id.btn_send).performClick();

        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:5550101", sms.getDataString());
        assertEquals("Join me", sms.getStringExtra("sms_body"));
        assertTrue(screen.isFinishing());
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
