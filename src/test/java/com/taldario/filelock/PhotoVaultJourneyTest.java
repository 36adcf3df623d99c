package com.taldario.filelock;

import static com.taldario.app.AppJourney.await;
import static com.taldario.app.AppJourney.draw;
import static org.junit.Assert.assertEquals;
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
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.taldario.app.AppJourney;
import com.taldario.battery.LockerSettingActivity;
import com.taldario.battery.PrivacyVaultActivity;
import com.taldario.filelock.zphoto.activity.GalleryFolderActivity;
import com.taldario.filelock.zphoto.activity.GalleryGridActivity;
import com.taldario.filelock.zphoto.activity.PhotoVaultFolderActivity;
import com.taldario.lock.activity.PassGuideActivity;
import com.taldario.locker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;

/** The photo vault from the settings hub, on the real app (one journey a class: the app's SDKs keep one state a process). */
@RunWith(RobolectricTestRunner.class)
public class PhotoVaultJourneyTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The device's media index: the photo while it lies in the gallery. */
    public static class MediaIndex extends ContentProvider {
        static File photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (photo.exists() && uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = MediaStore.Images.Media.DATA.equals(projection[i]) ? photo.getPath() : photo.getName();
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }



    /** The first row of the list in the screen's fragment, laid out as on a phone. */
    private static View firstRow(FragmentActivity screen, int listId) {
        RecyclerView list = screen.getSupportFragmentManager().findFragmentById(R.id.fl_container).getView().findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup();
    }

    @Test
    public void addingSetsTheVaultPatternThenTheGalleryShowsItsFoldersAndPhotos() throws Exception {
        File storage = new File(System.getProperty("java.io.tmpdir"), "vault-journey-" + System.nanoTime());
        File camera = new File(storage, "DCIM/Camera");
        camera.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "primary", storage, "Internal", Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
        MediaIndex.photo = new File(camera, "beach.png");
        try (FileOutputStream out = new FileOutputStream(MediaIndex.photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        LockerSettingActivity settings = AppJourney.openSettings();
        settings.findViewById(R.id.preference_applock).performClick();
        PrivacyVaultActivity vault = AppJourney.follow(settings);
        vault.findViewById(R.id.preference_privacy_photo).performClick();
        AppJourney.click(ShadowDialog.getLatestDialog(), "Agree");
        ActivityController<PhotoVaultFolderActivity> photos = open(PhotoVaultFolderActivity.class,
                shadowOf(vault).getNextStartedActivity());
        AppJourney.idle(1);

        // Add: no vault password yet, so it is set first; then the gallery opens.
        photos.get().findViewById(R.id.iv_add_photo).performClick();
        PassGuideActivity guide = AppJourney.follow(vault);
        draw(guide.findViewById(R.id.m_pattern_view), 0, 3, 6, 7);
        draw(guide.findViewById(R.id.m_pattern_view), 0, 3, 6, 7);
        ((EditText) guide.findViewById(R.id.et_answer)).setText("pizza");
        guide.findViewById(R.id.tv_save).performClick();
        GalleryFolderActivity gallery = AppJourney.follow(guide);
        await(() -> gallery.getSupportFragmentManager().findFragmentById(R.id.fl_container) != null);
        firstRow(gallery, R.id.list_file).findViewById(R.id.ll_root).performClick();
        ActivityController<GalleryGridActivity> picker = open(GalleryGridActivity.class,
                shadowOf(gallery).getNextStartedActivityForResult().intent);
        RecyclerView photosOfTheFolder = picker.get().getSupportFragmentManager().findFragmentById(R.id.fl_container)
                .getView().findViewById(R.id.rv_file);
        assertEquals(1, photosOfTheFolder.getAdapter().getItemCount());
    }
}
