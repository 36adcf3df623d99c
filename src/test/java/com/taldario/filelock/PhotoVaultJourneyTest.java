package com.taldario.filelock;

import static com.taldario.app.AppJourney.await;
import static com.taldario.app.AppJourney.draw;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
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
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.taldario.app.AppJourney;
import com.taldario.battery.LockerSettingActivity;
import com.taldario.battery.PrivacyVaultActivity;
import com.taldario.filelock.dialog.LockProgressDialog;
import com.taldario.filelock.g.manager.FolderCache;
import com.taldario.filelock.storage.LockPathManager;
import com.taldario.filelock.storage.StorageUtil;
import com.taldario.filelock.zphoto.activity.GalleryFolderActivity;
import com.taldario.filelock.zphoto.activity.GalleryGridActivity;
import com.taldario.filelock.zphoto.activity.PhotoVaultFolderActivity;
import com.taldario.filelock.zphoto.activity.PhotoVaultGridActivity;
import com.taldario.filelock.zphoto.activity.PhotoVaultPreviewActivity;
import com.taldario.filelock.zvideo.activity.SystemVideoFolderActivity;
import com.taldario.filelock.zvideo.activity.SystemVideoGridActivity;
import com.taldario.filelock.zvideo.activity.VaultVideoFolderActivity;
import com.taldario.filelock.zvideo.activity.VaultVideoGridActivity;
import com.taldario.filelock.zvideo.activity.VaultVideoPreviewActivity;
import com.taldario.lock.activity.PassGuideActivity;
import com.taldario.locker.R;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

/** The photo vault from the settings hub, on the real app (one journey a class: the app's SDKs keep one state a process). */
@RunWith(RobolectricTestRunner.class)
public class PhotoVaultJourneyTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The device's media index: the photo and the video while they lie in the gallery. */
    public static class MediaIndex extends ContentProvider {
        static File photo;
        static File video;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            File media = uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ? photo : video;
            if (media.exists()) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = MediaStore.MediaColumns.DATA.equals(projection[i]) ? media.getPath() : media.getName();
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

    /** Presses the grid's lock or unlock button and waits until the file has moved; the vault box's tick then closes the dialog. */
    private static void moveAndClose(FragmentActivity grid, File gone) throws Exception {
        grid.findViewById(R.id.operate_btn).performClick();
        await(() -> !gone.exists());
        AppJourney.idle(3);
        LockProgressDialog dialog = (LockProgressDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.m_text_cancel_check).performClick();
        AppJourney.idle(1);
    }

    /** The screen is left (back pressed, or it finished itself) and goes away. */
    private static void leave(ActivityController<?> screen) {
        if (!screen.get().isFinishing()) {
            screen.get().onBackPressed();
        }
        screen.pause().stop().destroy();
    }

    /** Back to a screen below: it comes to the front again. */
    private static void back(ActivityController<?> screen) {
        screen.pause().stop().restart().start().resume();
        AppJourney.idle(1);
    }

    @Test
    public void hidesAPhotoAndAVideoFromTheGalleryShowsThemInTheVaultAndUnhidesThem() throws Exception {
        // The device's shared storage, the one the app read its vault roots from at its start.
        File storage = new File(System.getenv("EXTERNAL_STORAGE"));
        FileUtils.cleanDirectory(storage);
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        File camera = new File(storage, "DCIM/Camera");
        camera.mkdirs();
        MediaIndex.photo = new File(camera, "beach.png");
        try (FileOutputStream out = new FileOutputStream(MediaIndex.photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        new File(storage, "Movies").mkdirs();
        MediaIndex.video = new File(storage, "Movies/trip.mp4");
        try (FileOutputStream out = new FileOutputStream(MediaIndex.video)) {
            out.write(new byte[2048]);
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
        assertEquals(View.VISIBLE, photos.get().findViewById(R.id.empty).getVisibility());

        // Add: no vault password yet, so it is set first; then the gallery opens.
        photos.get().findViewById(R.id.iv_add_photo).performClick();
        PassGuideActivity guide = AppJourney.follow(vault);
        draw(guide.findViewById(R.id.m_pattern_view), 0, 3, 6, 7);
        draw(guide.findViewById(R.id.m_pattern_view), 0, 3, 6, 7);
        ((EditText) guide.findViewById(R.id.et_answer)).setText("pizza");
        guide.findViewById(R.id.tv_save).performClick();
        ActivityController<GalleryFolderActivity> gallery = open(GalleryFolderActivity.class, shadowOf(guide).getNextStartedActivity());
        await(() -> gallery.get().getSupportFragmentManager().findFragmentById(R.id.fl_container) != null);
        firstRow(gallery.get(), R.id.list_file).findViewById(R.id.ll_root).performClick();
        ActivityController<GalleryGridActivity> picker = open(GalleryGridActivity.class,
                shadowOf(gallery.get()).getNextStartedActivityForResult().intent);

        // Pick the photo and lock it: it leaves the gallery for the vault.
        firstRow(picker.get(), R.id.rv_file).findViewById(R.id.ckb_select_layout).performClick();
        moveAndClose(picker.get(), MediaIndex.photo);
        assertTrue(picker.get().isFinishing());
        leave(picker);
        leave(gallery);
        back(photos);
        await(() -> photos.get().getSupportFragmentManager().findFragmentById(R.id.fl_container) != null);
        assertEquals(View.GONE, photos.get().findViewById(R.id.empty).getVisibility());

        // The album, its photo and the preview.
        firstRow(photos.get(), R.id.list_file).findViewById(R.id.ll_root).performClick();
        ActivityController<PhotoVaultGridActivity> album = open(PhotoVaultGridActivity.class,
                shadowOf(photos.get()).getNextStartedActivityForResult().intent);
        firstRow(album.get(), R.id.rv_file).findViewById(R.id.iv_album_item).performClick();
        ActivityController<PhotoVaultPreviewActivity> preview = open(PhotoVaultPreviewActivity.class,
                shadowOf(album.get()).getNextStartedActivity());
        assertEquals("1/1", ((TextView) preview.get().findViewById(R.id.title_bar_title)).getText().toString());
        leave(preview);
        back(album);

        // Unhide: select, unlock; the photo is back where it was, as it was.
        album.get().findViewById(R.id.file_bar_text_select).performClick();
        firstRow(album.get(), R.id.rv_file).findViewById(R.id.iv_album_item).performClick();
        File hidden = FolderCache.getInstance().currentPhotoVault.items.get(0).file;
        assertEquals(LockPathManager.getInstance(app).getPrimaryDir(storage.getPath()), hidden.getParentFile().getParentFile());
        assertEquals("beach.png", StorageUtil.decodeName(app, hidden.getName()));
        assertNotEquals("beach.png", hidden.getName());
        moveAndClose(album.get(), hidden);
        assertArrayEquals(new byte[]{1, 2, 3}, FileUtils.readFileToByteArray(MediaIndex.photo));

        // The video vault: add (the vault is set now, so the phone's video folders open), lock the video.
        vault.findViewById(R.id.preference_privacy_video).performClick();
        if (ShadowDialog.getLatestDialog().isShowing()) {
            AppJourney.click(ShadowDialog.getLatestDialog(), "Agree");
        }
        ActivityController<VaultVideoFolderActivity> videos = open(VaultVideoFolderActivity.class,
                shadowOf(vault).getNextStartedActivity());
        AppJourney.idle(1);
        videos.get().findViewById(R.id.iv_add_photo).performClick();
        ActivityController<SystemVideoFolderActivity> phoneVideos = open(SystemVideoFolderActivity.class,
                shadowOf(vault).getNextStartedActivity());
        await(() -> phoneVideos.get().getSupportFragmentManager().findFragmentById(R.id.fl_container) != null);
        firstRow(phoneVideos.get(), R.id.list_file).findViewById(R.id.ll_root).performClick();
        ActivityController<SystemVideoGridActivity> videoPicker = open(SystemVideoGridActivity.class,
                shadowOf(phoneVideos.get()).getNextStartedActivityForResult().intent);
        firstRow(videoPicker.get(), R.id.rv_file).findViewById(R.id.ckb_select_layout).performClick();
        moveAndClose(videoPicker.get(), MediaIndex.video);
        leave(videoPicker);
        leave(phoneVideos);
        back(videos);
        await(() -> videos.get().getSupportFragmentManager().findFragmentById(R.id.fl_container) != null);

        // Its album, the player, then unhide.
        firstRow(videos.get(), R.id.list_file).findViewById(R.id.ll_root).performClick();
        ActivityController<VaultVideoGridActivity> clips = open(VaultVideoGridActivity.class,
                shadowOf(videos.get()).getNextStartedActivityForResult().intent);
        firstRow(clips.get(), R.id.rv_file).findViewById(R.id.iv_album_item).performClick();
        ActivityController<VaultVideoPreviewActivity> player = open(VaultVideoPreviewActivity.class,
                shadowOf(clips.get()).getNextStartedActivity());
        assertEquals("trip.mp4", ((TextView) player.get().findViewById(R.id.title_bar_title)).getText().toString());
        File hiddenVideo = FolderCache.getInstance().currentVaultVideo.items.get(0).file;
        assertEquals(Uri.fromFile(hiddenVideo).toString(),
                shadowOf((VideoView) player.get().findViewById(R.id.video_view)).getVideoURIString());
        // Paused, left without closing, and back: the clip is loaded again and plays, so the
        // button is in its playing state again.
        View playPause = player.get().findViewById(R.id.m_play_or_pause);
        playPause.performClick();
        player.pause().stop().restart().start().resume();
        MediaPlayer clip = new MediaPlayer();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(hiddenVideo.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        clip.setDataSource(hiddenVideo.getPath());
        clip.prepare();
        shadowOf((VideoView) player.get().findViewById(R.id.video_view)).getOnPreparedListener().onPrepared(clip);
        assertFalse(playPause.isSelected());
        leave(player);
        back(clips);
        clips.get().findViewById(R.id.file_bar_text_select).performClick();
        firstRow(clips.get(), R.id.rv_file).findViewById(R.id.iv_album_item).performClick();
        moveAndClose(clips.get(), hiddenVideo);
        assertEquals(2048, MediaIndex.video.length());
    }
}
