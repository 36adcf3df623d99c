/*
 * Builds FolderInfo lists from two sources: MediaStore image and video rows, grouped by parent
 * directory, and the per-root lock directories that LockPathManager exposes for each suffix. Each
 * public load or scan resets the shared cancelled flag, does its walk on a Bolts background thread
 * and hands the result to a ListCallback through handler, so onStart and onLoaded run on the
 * thread that built this object. A walk that sees cancelled posts onStart, stops early and still
 * delivers what it gathered. A failure to start a walk and an empty MediaStore result are both
 * reported as onLoaded(null).
 */
package com.taldario.filelock.g.manager;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import bolts.Continuation;
import bolts.Task;

import com.taldario.filelock.comparator.FileDateComparator;
import com.taldario.filelock.comparator.FileNameComparator;
import com.taldario.filelock.storage.LockPathManager;
import com.taldario.filelock.storage.StorageUtil;
import com.taldario.filelock.callback.ListCallback;
import com.taldario.filelock.g.model.FileItem;
import com.taldario.filelock.g.model.FolderInfo;
import com.taldario.filelock.anim.FileLockHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.interlaken.common.f.q;

public class FolderLoader {
    /**
     * Used to build the CursorLoaders and for the LockPathManager and StorageUtil lookups.
     */
    private Context context;
    /**
     * Read by background walks between cursor rows or directories; volatile so a cancel() from
     * another thread is seen without locking. Every load or scan sets it back to false when it
     * starts, so it only stops walks that are already running.
     */
    private volatile boolean cancelled = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this loader, so
     * that thread must have one; every callback in this class is posted through it.
     */
    private Handler handler = new Handler();

    public FolderLoader(Context context) {
        this.context = context;
    }

    /**
     * Chained after the two MediaStore walks: when the walk's task faulted, it posts
     * onLoaded(null) so the caller still gets a reply; a task that completed normally has already
     * posted its own result and is ignored here.
     */
    private Continuation<Object, Void> loadFailed(final ListCallback callback) {
        return new Continuation<Object, Void>() {
            @Override
            public Void then(Task<Object> task) throws Exception {
                if (task.isFaulted() && callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoaded(null);
                        }
                    });
                }
                return null;
            }
        };
    }

    /**
     * Only DATA is read below; it gives the file path whose parent directory becomes the folder.
     */
    private static final String[] VIDEO_PROJECTION = new String[] {
            MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.TITLE
    };

    public void loadVideoFolders(LoaderManager loaderManager, final ListCallback callback) {
        // Cleared first so a cancel() meant for an earlier load does not stop this one.
        cancelled = false;
        try {
            // Id 2000 keeps this loader apart from the image loader's 1000. initLoader reuses an
            // existing loader with the same id, and a CursorLoader can deliver again when its
            // content changes, so onLoadFinished may run more than once, each time starting a new
            // walk and a new onLoaded.
            loaderManager.initLoader(2000, null, new LoaderManager.LoaderCallbacks<Cursor>() {
                @Override
                public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                    // All external video rows, ordered by TITLE; the folders and their files are
                    // sorted again below.
                    return new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_PROJECTION, null,
                        null, MediaStore.Video.Media.TITLE);
                }

                @Override
                public void onLoadFinished(Loader<Cursor> loader, final Cursor cursor) {
                    // A null or empty cursor is answered with onLoaded(null), not an empty list.
                    if (cursor != null && cursor.getCount() != 0) {
                        // The row walk and all file work run off the main thread; any exception
                        // here faults the task, and loadFailed turns that into onLoaded(null).
                        Task.callInBackground(new Callable() {
                            @Override
                            public Void call() throws Exception {
                                List<FolderInfo> folders = new ArrayList<>();

                                int dataIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);

                                // fParents keeps each distinct parent directory once, and filesMap
                                // groups the files under their parent's absolute path. Example:
                                // rows /s/A/x.mp4, /s/B/y.mp4, /s/A/z.mp4 give fParents [/s/A,
                                // /s/B] and filesMap {/s/A: [x, z], /s/B: [y]}.
                                ArrayList<File> fParents = new ArrayList<>();

                                HashMap<String, ArrayList<File>> filesMap = new HashMap<>();

                                FileNameComparator nameComparator = new FileNameComparator();
                                FileDateComparator dateComparator = new FileDateComparator();

                                // Rewinds before the walk so every row is read even if this cursor
                                // was moved by an earlier delivery.
                                cursor.moveToPosition(-1);
                                while (cursor.moveToNext()) {
                                    // On cancel, onStart is posted and the row walk stops, but the
                                    // rows read so far are still grouped and delivered through
                                    // onLoaded below.
                                    if (cancelled) {
                                        if (callback != null) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    callback.onStart();
                                                }
                                            });
                                        }
                                        break;
                                    }
                                    String filePath = cursor.getString(dataIndex);
                                    File f = new File(filePath);

                                    // A path with no parent directory gives null here, and
                                    // getAbsolutePath below then throws, faulting the task.
                                    File fParent = f.getParentFile();
                                    // contains compares with File.equals in a linear scan over the
                                    // folders seen so far; filesMap is keyed by the path string
                                    // instead.
                                    if (!fParents.contains(fParent)) {
                                        fParents.add(fParent);
                                    }

                                    String parentPath = fParent.getAbsolutePath();
                                    ArrayList<File> files = filesMap.get(parentPath);
                                    if (files == null) {
                                        files = new ArrayList<>();
                                        filesMap.put(parentPath, files);
                                    }
                                    files.add(f);
                                }

                                // The delivered folder list follows FileNameComparator order,
                                // since FolderInfo objects are built in this order.
                                Collections.sort(fParents,nameComparator);

                                for (File fParent : fParents) {
                                    FolderInfo folder = new FolderInfo();
                                    String path = fParent.getAbsolutePath();
                                    // root is the suffix LockPathManager matches to this folder's
                                    // path, linking a MediaStore folder to a lock root.
                                    folder.root = LockPathManager.getInstance(context).matchSuffix(path);
                                    folder.name = fParent.getName();
                                    folder.path = path;

                                    List<File> files = filesMap.get(path);
                                    // Sorts the list stored in filesMap in place, so files.get(0)
                                    // below is the first file in FileDateComparator order.
                                    Collections.sort(files,dateComparator);

                                    List<FileItem> items = new ArrayList<>();
                                    for (File tf : files) {
                                        // Only names FileLockHelper accepts as media become items;
                                        // other files still count for firstFile and coverFile.
                                        if (FileLockHelper.isMediaFile(tf.getName())) {
                                            FileItem fileItem = new FileItem();
                                            fileItem.mediaFile = tf;
                                            fileItem.mode = 0;
                                            items.add(fileItem);
                                        }
                                    }
                                    folder.items = items;
                                    // get(0) cannot fail, because each parent was added together
                                    // with at least one file in the same row.
                                    folder.firstFile = files.get(0);
                                    folder.coverFile = files.get(0);

                                    // A folder whose files all fail the media check is dropped, so
                                    // a directory can be in filesMap and still be missing from the
                                    // result.
                                    if (items.size() > 0) {
                                        folders.add(folder);
                                    }
                                }
                                // Posted even when nothing qualified, so a non-empty cursor with
                                // no media files yields an empty list rather than null.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onLoaded(folders);
                                        }
                                    }
                                });
                                return null;
                            }
                        }).continueWith(loadFailed(callback));
                    } else {
                        if (callback != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onLoaded(null);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onLoaderReset(Loader<Cursor> loader) {
                }
            
            });
        } catch (Exception e) {
            // Reached only if initLoader itself throws; exceptions in the walk are captured by the
            // task instead.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onLoaded(null);
                    }
                }
            });
        }
    }

    public void scanLockedFolders(final ListCallback callback) {
        cancelled = false;
        try {
            // An exception inside call() is captured in the returned Bolts task rather than
            // reaching the catch below.
            Task.callInBackground(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    List<FolderInfo> folders = new ArrayList<>();
                    FileDateComparator comparator = new FileDateComparator();

                    // Each suffix is a lock root; each child directory of its secondary directory
                    // becomes at most one FolderInfo.
                    List<String> suffixes = LockPathManager.getInstance(context).getSuffixes();
                    roots:
                    for (String root : suffixes) {
                        // defaultFolder is the root's last path segment: root a/b/c gives c, and
                        // because split drops trailing empty strings, a/b/ gives b. A decoded name
                        // equal to it gets an empty folder path below.
                        String[] parts = root.split(File.separator);
                        String defaultFolder = parts[parts.length - 1];

                        // listFiles returns null for a missing or unreadable directory; such a
                        // root, like an empty one, is skipped.
                        File[] lockedDirs = LockPathManager.getInstance(context).getSecondaryDir(root).listFiles();

                        if(lockedDirs == null || lockedDirs.length < 1){
                            continue;
                        }
                        for (File lockedDir : lockedDirs) {
                            // On cancel, onStart is posted and the walk of all remaining roots
                            // ends. Folders gathered so far are still delivered.
                            if (cancelled) {
                                if (callback != null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onStart();
                                        }
                                    });
                                }
                                break roots;
                            }
                            // Plain files and empty subdirectories give no folder.
                            if (lockedDir == null || !lockedDir.isDirectory()) {
                                continue;
                            }
                            if (lockedDir.listFiles() == null || lockedDir.listFiles().length == 0) {
                                continue;
                            }
                            FolderInfo folder = new FolderInfo();
                            String path = lockedDir.getName();
                            try {
                                // Turns the stored directory name into the folder's path text.
                                path = StorageUtil.decodeName(context, path);
                            } catch (Throwable tr) {
                                // the undecoded name is used further on
                                try {
                                    q.b(lockedDir);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // A null decode result drops this directory.
                            if (path == null) {
                                continue;
                            }

                            String name = null;
                            // The root's own default folder: name is the decoded text with
                            // separators removed, and path is left empty.
                            if (path.equals(defaultFolder)) {
                                name = path.replace(File.separator, "");
                                folder.path = "";
                            } else {
                                // Otherwise the decoded text is read as a path whose separators
                                // are written as StorageUtil.escapedSeparatorToken, which
                                // replaceAll and split treat as a regular expression. Example,
                                // with T for the token: DCIMTCamera gives path /DCIM/Camera and
                                // name Camera.
                                String fullPath = path.replaceAll(StorageUtil.escapedSeparatorToken, File.separator);
                                // Makes the path start with one separator whether or not the
                                // decoded text did.
                                if (!fullPath.startsWith(File.separator)) {
                                    fullPath = File.separator + fullPath;
                                }
                                folder.path = fullPath;
                                String[] routes = path.split(StorageUtil.escapedSeparatorToken);
                                name = routes[routes.length - 1];
                            }

                            folder.root = root;
                            folder.name = name;
                            // type 1 marks folders from the lock scans; MediaStore folders keep
                            // the default 0.
                            folder.type = 1;

                            // Listed once more because the directory can change after the check
                            // above; an empty result here still skips the folder.
                            File[] files = lockedDir.listFiles();
                            if (files == null || files.length <= 0) {
                                continue;
                            }
                            // Taken before sorting, so firstFile and coverFile are the first entry
                            // in listFiles order, which is unspecified, not the first by date.
                            folder.firstFile = files[0];
                            folder.coverFile = files[0];
                            // Arrays.asList is backed by files, so sorting fileList reorders the
                            // array too, after firstFile was already read.
                            List<File> fileList = Arrays.asList(files);
                            Collections.sort(fileList, comparator);
                            List<FileItem> items = new ArrayList<>();
                            for (File file : fileList) {
                                FileItem item = new FileItem();
                                // mode 1 items hold the locked file in file, while the MediaStore
                                // walks use mediaFile with mode 0.
                                item.mode = 1;
                                item.file = file;
                                items.add(item);
                            }
                            folder.items = items;
                            folders.add(folder);
                        }
                    }
                    // Posted after all roots or on cancel; when no directory qualified the
                    // callback gets an empty list, not null.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onLoaded(folders);
                            }
                        }
                    });
                    return null;
                }
            });
        } catch (Exception e) {
            // Only a failure to schedule the task lands here.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onLoaded(null);
                    }
                }
            });
        }
    }

    private static final String[] IMAGE_PROJECTION = new String[] {
            MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.TITLE
    };

    public void loadImageFolders(LoaderManager loaderManager, final ListCallback callback) {
        cancelled = false;
        try {
            // Id 1000 separates this loader from the video loader's 2000; the same reuse and
            // redelivery rules apply.
            loaderManager.initLoader(1000, null, new LoaderManager.LoaderCallbacks<Cursor>() {
                @Override
                public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                    // Rows ordered by BUCKET_DISPLAY_NAME; folders are sorted again by
                    // FileNameComparator below.
                    return new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, null, null,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                }

                @Override
                public void onLoadFinished(Loader<Cursor> loader, final Cursor cursor) {
                    // A null or empty cursor yields onLoaded(null).
                    if (cursor != null && cursor.getCount() != 0) {
                        Task.callInBackground(new Callable() {
                            @Override
                            public Void call() throws Exception {
                                List<FolderInfo> folders = new ArrayList<>();

                                int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

                                ArrayList<File> fParents = new ArrayList<>();

                                HashMap<String, ArrayList<File>> filesMap = new HashMap<>();

                                FileNameComparator nameComparator = new FileNameComparator();
                                FileDateComparator dateComparator = new FileDateComparator();

                                // Rewinds so a cursor moved by an earlier delivery is still read
                                // from its first row.
                                cursor.moveToPosition(-1);
                                while (cursor.moveToNext()) {
                                    // Same cancel handling as the video walk: onStart is posted
                                    // and the rows read so far are still delivered.
                                    if (cancelled) {
                                        if (callback != null) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    callback.onStart();
                                                }
                                            });
                                        }
                                        break;
                                    }
                                    String filePath = cursor.getString(dataIndex);
                                    File f = new File(filePath);

                                    File fParent = f.getParentFile();
                                    if (!fParents.contains(fParent)) {
                                        fParents.add(fParent);
                                    }

                                    String parentPath = fParent.getAbsolutePath();
                                    ArrayList<File> files = filesMap.get(parentPath);
                                    if (files == null) {
                                        files = new ArrayList<>();
                                        filesMap.put(parentPath, files);
                                    }
                                    files.add(f);
                                }

                                Collections.sort(fParents, nameComparator);

                                for (File fParent : fParents) {
                                    FolderInfo folder = new FolderInfo();
                                    String path = fParent.getAbsolutePath();
                                    folder.root = LockPathManager.getInstance(context).matchSuffix(path);
                                    folder.name = fParent.getName();
                                    folder.path = path;

                                    List<File> files = filesMap.get(path);
                                    Collections.sort(files, dateComparator);

                                    List<FileItem> items = new ArrayList<>();
                                    // Unlike the video walk, every file becomes an item with no
                                    // media-name check, so every parent directory yields a
                                    // FolderInfo.
                                    for (File tf : files) {
                                        FileItem fileItem = new FileItem();
                                        fileItem.mediaFile = tf;
                                        fileItem.mode = 0;
                                        items.add(fileItem);
                                    }
                                    folder.items = items;
                                    // Each parent was added together with at least one file, so
                                    // the sorted list is never empty.
                                    folder.firstFile = files.get(0);
                                    folder.coverFile = files.get(0);
                                    folders.add(folder);
                                }
                                // An empty list can only come from a cancel before the first row;
                                // a null or empty cursor took the else branch.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onLoaded(folders);
                                        }
                                    }
                                });
                                return null;
                            }
                        }).continueWith(loadFailed(callback));
                    } else {
                        if (callback != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onLoaded(null);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onLoaderReset(Loader<Cursor> loader) {
                }
            });
        } catch (Exception e) {
            // Reached only if initLoader throws; walk exceptions go through loadFailed.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onLoaded(null);
                    }
                }
            });
        }
    }

    public void scanHiddenFolders(final ListCallback callback) {
        cancelled = false;
        try {
            Task.callInBackground(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    List<FolderInfo> folders = new ArrayList<>();
                    FileNameComparator nameComparator = new FileNameComparator();
                    FileDateComparator dateComparator = new FileDateComparator();

                    List<String> suffixes = LockPathManager.getInstance(context).getSuffixes();
                    roots:
                    for (String root : suffixes) {
                        String[] parts = root.split(File.separator);
                        String defaultFolder = parts[parts.length - 1];

                        // Same walk as scanLockedFolders, but over each root's primary directory
                        // instead of the secondary one.
                        File[] lockedDirs = LockPathManager.getInstance(context).getPrimaryDir(root).listFiles();

                        if (lockedDirs == null || lockedDirs.length < 1) {
                            continue;
                        }
                        for (File lockedDir : lockedDirs) {
                            // On cancel, onStart is posted, the remaining roots are skipped and
                            // the folders found so far are delivered.
                            if (cancelled) {
                                if (callback != null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onStart();
                                        }
                                    });
                                }
                                break roots;
                            }
                            if (lockedDir == null || !lockedDir.isDirectory()) {
                                continue;
                            }
                            if (lockedDir.listFiles() == null || lockedDir.listFiles().length == 0) {
                                continue;
                            }
                            FolderInfo folder = new FolderInfo();
                            String path = lockedDir.getName();
                            try {
                                // On a Throwable the undecoded name stays in path.
                                path = StorageUtil.decodeName(context, path);
                            } catch (Throwable tr) {
                                // the undecoded name is used further on
                                try {
                                    q.b(lockedDir);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            if (path == null) {
                                continue;
                            }


                            String name = null;
                            // Decoded name equal to the root's last segment: name without
                            // separators and an empty folder path.
                            if (path.equals(defaultFolder)) {
                                name = path.replace(File.separator, "");
                                folder.path = "";
                            } else {
                                // The token in the decoded name stands for each separator, so it
                                // is rebuilt as a path starting with one separator, and the last
                                // token-separated piece becomes the name.
                                String fullPath = path.replaceAll(StorageUtil.escapedSeparatorToken, File.separator);
                                if (!fullPath.startsWith(File.separator)) {
                                    fullPath = File.separator + fullPath;
                                }
                                folder.path = fullPath;
                                String[] routes = path.split(StorageUtil.escapedSeparatorToken);
                                name = routes[routes.length - 1];
                            }

                            folder.root = root;
                            folder.name = name;
                            folder.type = 1;

                            // Listed once more; an empty or null result skips the folder.
                            File[] files = lockedDir.listFiles();
                            if (files == null || files.length <= 0) {
                                continue;
                            }
                            // Taken before the sort below, so these are the first entry in
                            // listFiles order.
                            folder.firstFile = files[0];
                            folder.coverFile = files[0];
                            List<File> fileList = Arrays.asList(files);
                            // Sorting through Arrays.asList also reorders files itself; items
                            // follow FileDateComparator order.
                            Collections.sort(fileList, dateComparator);
                            List<FileItem> items = new ArrayList<>();
                            for (File file : fileList) {
                                FileItem item = new FileItem();
                                item.mode = 1;
                                item.file = file;
                                items.add(item);
                            }
                            folder.items = items;
                            folders.add(folder);
                        }
                    }
                    // Delivers the folders gathered, as an empty list when none qualified.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onLoaded(folders);
                            }
                        }
                    });
                    return null;
                }
            });
        } catch (Exception e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onLoaded(null);
                    }
                }
            });
        }
    }

    /**
     * Only sets the flag; walks check it between cursor rows or between directories, so a step in
     * progress finishes first, and the next load or scan clears it again.
     */
    public void cancel() {
        cancelled = true;
    }
}
