package org.ellalor.game.jackpot.dao;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameDBProviderTest {

    @Test
    public void shareDataKeepsOneValuePerKeyAndIsClearedAsCreditDoes() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(GameDBProvider.class, GameDBProvider.getAuthority(app));
        ContentResolver resolver = app.getContentResolver();
        Uri uri = Uri.parse("content://" + app.getPackageName() + ".game.slot.provider/share_data");
        for (String value : new String[]{"10", "25"}) {
            ContentValues values = new ContentValues();
            values.put(DbSchema.ShareDataTable.KEY, "slot_score");
            values.put(DbSchema.ShareDataTable.VALUE, value);
            resolver.insert(uri, values);
        }
        try (Cursor c = resolver.query(uri, null, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("25", c.getString(c.getColumnIndex(DbSchema.ShareDataTable.VALUE)));
        }
        resolver.delete(uri, null, null);
        try (Cursor c = resolver.query(uri, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
    }
}
