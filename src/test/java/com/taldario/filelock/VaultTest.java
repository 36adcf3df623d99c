package com.taldario.filelock;

import static com.taldario.app.AppJourney.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taldario.filelock.anim.FileLockHelper;
import com.taldario.filelock.callback.ListCallback;
import com.taldario.filelock.config.LockConfig;
import com.taldario.filelock.g.manager.FolderCache;
import com.taldario.filelock.g.manager.FolderLoader;
import com.taldario.filelock.g.model.FileItem;
import com.taldario.filelock.g.model.FolderInfo;
import com.taldario.filelock.storage.LockPathManager;
import com.taldario.filelock.storage.StorageUtil;
import com.taldario.filelock.task.FileTransferManager;
import com.taldario.filelock.dialog.LockProgressDialog;
import com.taldario.filelock.dialog.SdGrantDialog;
import com.taldario.filelock.storage2.SdCardFileHelper;
import com.taldario.filelock.zphoto.activity.PhotoVaultFolderActivity;
import com.taldario.filelock.zphoto.activity.PhotoVaultGridActivity;
import com.taldario.filelock.zphoto.activity.PhotoVaultPreviewActivity;
import com.taldario.filelock.zvideo.activity.SystemVideoGridActivity;
import com.taldario.filelock.zvideo.activity.VaultVideoFolderActivity;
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
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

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


    private File photo(String name) throws Exception {
        File dir = new File(root, "DCIM/Camera");
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        return f;
    }

    private List<FolderInfo> scanVault() throws Exception {
        final List<FolderInfo> found = new ArrayList<>();
        final boolean[] done = {false};
        new FolderLoader(app).scanHiddenFolders(new ListCallback<FolderInfo>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoaded(List<FolderInfo> list) {
                if (list != null) {
                    found.addAll(list);
                }
                done[0] = true;
            }
        });
        await(() -> done[0]);
        return found;
    }

    @Test
    public void hiddenPhotoGoesIntoTheVaultAndComesBack() throws Exception {
        File original = photo("beach.png");
        FileItem item = new FileItem();
        item.mediaFile = original;
        item.selected = true;
        final List<FileItem> picked = new ArrayList<>();
        picked.add(item);

        FileTransferManager.getInstance(app).restoreFiles(picked, root);
        await(picked::isEmpty);
        assertFalse(original.exists());

        FolderInfo vaultFolder = null;
        for (FolderInfo f : scanVault()) {
            if (f.items != null && !f.items.isEmpty()
                    && "beach.png".equals(StorageUtil.decodeName(app, f.items.get(0).file.getName()))) {
                vaultFolder = f;
            }
        }
        assertNotNull(vaultFolder);
        File hidden = vaultFolder.items.get(0).file;
        assertTrue(hidden.getAbsolutePath().startsWith(LockPathManager.getInstance(app).getPrimaryDir(root).getPath()));
        assertNotEquals("beach.png", hidden.getName());

        vaultFolder.items.get(0).selected = true;
        final List<FileItem> vaultItems = vaultFolder.items;
        FileTransferManager.getInstance(app).unlockFiles(vaultItems, new File(vaultFolder.root, vaultFolder.path).getAbsolutePath());
        await(vaultItems::isEmpty);
        assertFalse(hidden.exists());
        assertTrue(new File(new File(vaultFolder.root, vaultFolder.path), "beach.png").exists());
    }

    @Test
    public void photoVaultScreenListsTheHiddenFolders() throws Exception {
        FileItem item = new FileItem();
        item.mediaFile = photo("cat.png");
        item.selected = true;
        List<FileItem> picked = new ArrayList<>();
        picked.add(item);
        FileTransferManager.getInstance(app).restoreFiles(picked, root);
        await(picked::isEmpty);

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PhotoVaultFolderActivity activity = Robolectric.buildActivity(PhotoVaultFolderActivity.class).setup().get();
        await(() -> !FolderCache.getInstance().isImageEmpty());
        assertFalse(FolderCache.getInstance().isImageEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());
        Fragment albums = activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        RecyclerView list = albums.getView().findViewById(R.id.list_file);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.ll_root).performClick();
        Intent grid = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PhotoVaultGridActivity.class.getName(), grid.getComponent().getClassName());

        PhotoVaultGridActivity gridScreen = Robolectric.buildActivity(PhotoVaultGridActivity.class, grid).setup().get();
        assertNotNull(gridScreen.getSupportFragmentManager().findFragmentById(R.id.fl_container));
        Intent preview = new Intent(app, PhotoVaultPreviewActivity.class).putExtra("extra_position", 0);
        PhotoVaultPreviewActivity previewScreen = Robolectric.buildActivity(PhotoVaultPreviewActivity.class, preview).setup().get();
        assertEquals("1/" + FolderCache.getInstance().currentImage.items.size(),
                ((TextView) previewScreen.findViewById(R.id.title_bar_title)).getText().toString());
    }

    @Test
    public void pickedVideoIsLockedThroughTheProgressDialogAndListedInTheVideoVault() throws Exception {
        File dir = new File(root, "Movies");
        dir.mkdirs();
        File clip = new File(dir, "trip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[2048]);
        }
        FileItem item = new FileItem();
        item.mediaFile = clip;
        item.selected = true;
        FolderInfo folder = new FolderInfo();
        folder.root = root;
        folder.name = "Movies";
        folder.items = new ArrayList<>();
        folder.items.add(item);
        FolderCache.getInstance().currentLocked = folder;
        FolderCache.getInstance().currentPath = root;

        SystemVideoGridActivity grid = Robolectric.buildActivity(SystemVideoGridActivity.class).setup().get();
        grid.findViewById(R.id.operate_btn).performClick();
        await(() -> folder.items.isEmpty() && !clip.exists());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(clip.exists());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LockProgressDialog);

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        VaultVideoFolderActivity vault = Robolectric.buildActivity(VaultVideoFolderActivity.class).setup().get();
        await(() -> !FolderCache.getInstance().isHiddenEmpty());
        boolean found = false;
        for (FolderInfo f : FolderCache.getInstance().getHiddenFolders()) {
            for (FileItem i : f.items) {
                found |= "trip.mp4".equals(StorageUtil.decodeName(app, i.file.getName()));
            }
        }
        assertTrue(found);
        assertEquals(View.GONE, vault.findViewById(R.id.empty).getVisibility());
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
        FolderCache.getInstance().currentLocked = folder;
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
