package org.ellalor.game.jackpot.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameDBProviderTest {
    private ContentResolver resolver;
    private Uri uri;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(GameDBProvider.class, GameDBProvider.getAuthority(app));
        resolver = app.getContentResolver();
        uri = Uri.parse("content://" + app.getPackageName() + ".game.slot.provider/share_data");
    }

    @Test
    public void shareDataKeepsOneValuePerKeyAndIsClearedAsCreditDoes() {
        for (String value : new String[]{"10", "25"}) {
            ContentValues values = new ContentValues();
            values.put(DbSchema.ShareDataTable.KEY, "slot_score");
            values.put(DbSchema.ShareDataTable.VALUE, value);
            resolver.insert(uri, values);
        }
        assertEquals("25", value(resolver, uri));
        resolver.delete(uri, null, null);
        assertNull(value(resolver, uri));
    }

    @Test
    public void anUpdatedShareValueIsReadBack() {
        ContentValues values = new ContentValues();
        values.put(DbSchema.ShareDataTable.KEY, "slot_score");
        values.put(DbSchema.ShareDataTable.VALUE, "10");
        resolver.insert(uri, values);
        assertEquals("10", value(resolver, uri));
        ContentValues update = new ContentValues();
        update.put(DbSchema.ShareDataTable.VALUE, "25");
        resolver.update(uri, update, DbSchema.ShareDataTable.KEY + "=?", new String[]{"slot_score"});
        assertEquals("25", value(resolver, uri));
    }

    private static String value(ContentResolver resolver, Uri uri) {
        try (Cursor c = resolver.query(uri, null, null, new String[]{"slot_score"}, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }
}
