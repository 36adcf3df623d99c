package com.taldario.filelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;

import com.taldario.app.AppJourney;
import com.taldario.filelock.anim.FileLockHelper;
import com.taldario.filelock.callback.ProgressCallback;
import com.taldario.filelock.config.LockConfig;
import com.taldario.filelock.g.manager.FolderCache;
import com.taldario.filelock.g.model.FileItem;
import com.taldario.filelock.g.model.FolderInfo;
import com.taldario.filelock.storage.LockPathManager;
import com.taldario.filelock.storage.StorageUtil;
import com.taldario.filelock.dialog.LockProgressDialog;
import com.taldario.filelock.dialog.SdGrantDialog;
import com.taldario.filelock.storage2.SdCardFileHelper;
import com.taldario.filelock.task.FileTransferManager;
import com.taldario.filelock.zvideo.activity.SystemVideoGridActivity;
import com.taldario.locker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VaultTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private String root;
    private String sdRoot;

    @Before
    public void setUp() {
        LockConfig.Builder.getInstance().setReporter(new FileLockTimer()).setLogger(new FileLockLogger()).build();
        // One mounted internal volume, the same folder for every test (the paths are cached per process).
        File storage = new File(System.getProperty("java.io.tmpdir"), "vault-test-storage");
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "primary", storage, "Internal", Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
        File sdCard = new File(System.getProperty("java.io.tmpdir"), "vault-test-sd");
        sdCard.mkdirs();
        ShadowEnvironment.setExternalStorageRemovable(sdCard, true);
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "sd", sdCard, "SD card", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsRemovable(true).build());
        root = LockPathManager.getInstance(app).getSuffixes().get(0);
        sdRoot = LockPathManager.getInstance(app).getSuffixes().get(1);
    }


    @Test
    public void sdCardFilesAskForTheCardOnceThenLock() throws Exception {
        FileItem item = new FileItem();
        item.mediaFile = new File(sdRoot, "clip.mp4");
        item.selected = true;
        FolderInfo folder = new FolderInfo();
        folder.root = sdRoot;
        folder.name = "SD";
        folder.items = new ArrayList<>();
        folder.items.add(item);
        FolderCache.getInstance().currentSystemVideo = folder;
        FolderCache.getInstance().currentPath = sdRoot;

        SystemVideoGridActivity grid = Robolectric.buildActivity(SystemVideoGridActivity.class).setup().get();
        grid.findViewById(R.id.operate_btn).performClick();
        ShadowLooper.idleMainLooper();
        SdGrantDialog grant = (SdGrantDialog) ShadowDialog.getLatestDialog();
        grant.findViewById(R.id.btn_right).performClick();
        Intent pick = shadowOf(grid).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());

        // A primary-storage tree is refused; the SD card's whole volume is kept.
        shadowOf(grid).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(
                Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADCIM")));
        assertEquals(null, SdCardFileHelper.getInstance(app).loadTreeUri());
        String tree = "content://com.android.externalstorage.documents/tree/1A2B-3C4D%3A";
        shadowOf(grid).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(tree)));
        assertEquals(tree, SdCardFileHelper.getInstance(app).loadTreeUri());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LockProgressDialog);
    }

    @Test
    public void aLockRunEndsEvenWhenAFileCannotBeMoved() throws Exception {
        FileItem item = new FileItem();
        item.mediaFile = new File(root, "DCIM/gone.png");
        item.selected = true;
        List<FileItem> items = new ArrayList<>();
        items.add(item);
        final int[] ended = {-1};
        FileTransferManager.getInstance(app).setListener(new ProgressCallback() {
            public void onStart() {}
            public void onProgress(int progress) { ended[0] = progress; }
            public void onProgressRange(int start, int end) {}
            public void onBytesProgress(long current, long total) {}
        });
        FileTransferManager.getInstance(app).encryptImageFiles(items, root);
        AppJourney.await(() -> ended[0] != -1);
        assertEquals(0, ended[0]);
        assertEquals(1, items.size());
    }

    @Test
    public void vaultNamesAreEncodedReversiblyAndVideosAreToldApart() {
        String encoded = StorageUtil.encodeName(app, "DCIM/Camera");
        assertNotEquals("DCIM/Camera", encoded);
        assertFalse(encoded.contains("/"));
        assertEquals("DCIM/Camera", StorageUtil.decodeName(app, encoded));

        assertTrue(FileLockHelper.isMediaFile("clip.MP4"));
        assertFalse(FileLockHelper.isMediaFile("beach.png"));
        assertTrue(FileLockHelper.isFolderMedia(app, new File(root, StorageUtil.encodeName(app, "clip.mp4"))));
        assertTrue(FileLockHelper.isGifFile(new File("a.GIF")));
    }
}
