/*
 * Moves files into and out of a locked folder, encoding or decoding their names through
 * StorageUtil, and carries those moves onto and off the removable SD card using the Storage Access
 * Framework. A single shared instance loads a persisted tree URI when it is built and takes its
 * permission again, deriving the root document ID. The SD card root path comes from
 * StorageUtils.secondaryPath, so isSdCardPath and every SAF branch depend on that value.
 * moveFileTo is the hub: on Lollipop and later, when either side is on the SD card, it copies
 * through copyPath and then renames through renamePath; otherwise it uses File.renameTo. Copies
 * run chunk by chunk through copyStream, which checks the shared cancelled flag and reports
 * progress, and the SD grant is obtained by requestSdCardAccess followed by onActivityResult.
 */
package com.taldario.filelock.storage2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.support.v4.provider.DocumentFile;
import android.text.TextUtils;

import com.taldario.filelock.anim.FileLockHelper;
import com.taldario.filelock.callback.ProgressCallback;
import com.taldario.filelock.prefs.FileLockPrefs;
import com.taldario.filelock.storage.StorageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.List;

/**
 * 处理外置SD卡访问 (Storage Access Framework)
 */

public class SdCardFileHelper {

    /**
     * Created once under the class lock in getInstance; it keeps the Context from the first call,
     * and later calls ignore their argument.
     */
    private static SdCardFileHelper instance;
    private Context context;
    /**
     * 存放 *SD卡根目录* 在外部存储（内置sd及外置sd）的 绝对路径
     */
    private String sdCardRoot;
    /**
     * 存放 *SD卡根目录* 在外部存储（内置sd及外置sd）的 rootDocumentId
     * rootDocumentId:外部存储id(primary)/sdcard根目录
     */
    private String rootDocumentId;
    /**
     * "content://com.android.externalstorage.documents/tree/0000-1111%3A/document/0000-1111%3A"
     */
    private String treeUri;
    /**
     * Volatile because cancel() may set it from another thread while copyStream checks it before
     * each chunk; moveFile and moveFileInto reset it to false when they start, so a cancel only
     * affects the move running when it was raised.
     */
    private volatile boolean cancelled;
    /**
     * Receives byte progress from copyStream after each chunk; null disables reporting.
     */
    private ProgressCallback progressListener;

    private SdCardFileHelper(Context context) {
        this.context = context;
        treeUri = loadTreeUri();
        restorePermission();
    }

    public static SdCardFileHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (SdCardFileHelper.class) {
                if (instance == null) {
                    instance = new SdCardFileHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Takes the persistable read/write grant on the saved tree again and derives rootDocumentId
     * from it; if that throws, treeUri is cleared, so copyPath and renamePath later return false
     * for SD card paths. Below Lollipop it returns before sdCardRoot is set, leaving it null and
     * isSdCardPath false for every path.
     */
    private void restorePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (!TextUtils.isEmpty(treeUri)) {
            try {
                context.getContentResolver().takePersistableUriPermission(Uri.parse(treeUri),
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                rootDocumentId = DocumentsContract.getTreeDocumentId(Uri.parse(treeUri));
            } catch (Exception e) {
                e.printStackTrace();
                treeUri = null;
            }
        }
        // StorageUtils.secondaryPath is only filled by StorageUtils.getStoragePaths; until that
        // has run it keeps its initial empty value and isSdCardPath matches nothing.
        sdCardRoot = StorageUtils.secondaryPath;
    }

    public void setProgressListener(ProgressCallback listener) {
        progressListener = listener;
    }

    public void cancel() {
        // Only raises the flag; the copy in progress stops at its next chunk and, in
        // copyUsingDocuments, the partial target is then deleted.
        cancelled = true;
    }

    // 移动文件到加密文件夹中
    public boolean moveFile(File oldFile, File toDir, String fileName) {
        if (!oldFile.exists() || !oldFile.isFile() || toDir == null || TextUtils.isEmpty(fileName)) {
            return false;
        }
        cancelled = false;
        // Both the requested name and the source's current name are encoded; the encoded requested
        // name becomes a folder under toDir, and the encoded source name is the final file name
        // passed to moveFileTo.
        String encodeName = StorageUtil.encodeName(context, fileName);
        String oldName = StorageUtil.encodeName(context, oldFile.getName());
        File to = new File(toDir + File.separator + encodeName);
        boolean result = moveFileTo(oldFile, to.getPath(), oldName);
        if (result) {
            FileLockHelper.notifyFileChanged(context, oldFile);
        }
        return result;
    }

    // 移动文件解密出来
    public boolean moveFileInto(File oldFile, String folder, boolean isVideo) {
        if (!oldFile.exists() || !oldFile.isFile()) {
            return false;
        }
        cancelled = false;
        String oldName = oldFile.getName();
        String decodeName = StorageUtil.decodeName(context, oldName);
        if (decodeName == null) {
            // 异常文件: 空文件直接删除
            if (oldFile.length() <= 0) {
                deleteRecursively(oldFile);
                return true;
            }
            // 没有解密的文件名，同时要确保要有一个后缀
            decodeName = oldName + (isVideo ? ".mp4" : ".png");
        }
        // When decoding fails the stored name is kept and an extension added, e.g. "a1b2" with
        // isVideo becomes "a1b2.mp4"; an empty file that cannot be decoded is deleted instead and
        // reported as moved.
        File toFile = new File(folder, decodeName);

        boolean result = moveFileTo(oldFile, folder, decodeName);
        if (result) {
            FileLockHelper.notifyFileChanged(context, toFile);
        }
        return result;
    }

    /** 移动/重命名文件
     * @param fromPath  原文件，用于判断是否是外置sd
     * @param toFullPath  目标目录 绝对路径
     * @param fromName 移动后的文件名
     * @return 是否移动/重命名成功
     */
    public boolean moveFileTo(File fromPath, String toFullPath, String fromName) {
        // toFullPath is a directory and fromName the final name inside it. Example with sdCardRoot
        // /storage/X: moving /storage/X/a/v.mp4 to /storage/emulated/0/box as "enc" first copies
        // to /storage/emulated/0/box/v.mp4, deletes the source, then renames the copy to enc.
        String oldPath = fromPath.getPath();

        // On Lollipop and later, SD card sources or targets are copied under their own name and then renamed.
        // Because copyPath deletes the source after copying, a failed rename leaves the copy under
        // its old name in the target.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && (isSdCardPath(oldPath) || isSdCardPath(toFullPath))) {
            // android5.0+ 原路径或目标路径是外置sd卡
            if (!isSdCardPath(toFullPath)) {
                // A target outside the SD card is created with mkdirs; an SD card target is
                // checked through its document URI and, if missing, created segment by segment by
                // ensureDirectoryExists.
                ensureDirectory(new File(toFullPath));
            } else {
                Uri uri = buildDocumentUri(toFullPath);
                DocumentFile doc = DocumentFile.fromSingleUri(context, uri);
                if(!doc.exists()) {// 目标目录不存在，创建目标目录
                ensureDirectoryExists(toFullPath);
                }
            }
            // 拼接 目标文件的绝对路径, ex:  "documentfile_test_1/test.mp4 -> "test小米Note7/test.mp4"
            toFullPath = toFullPath + File.separator + fromPath.getName();
            // A false result can also mean the copy completed but deleting the source failed,
            // since copyPath reports the outcome of that deletion.
            if(!copyPath(oldPath,toFullPath)) {
                return false;
            }

            return renamePath(toFullPath,fromName);
        }

        File toFolder = new File(toFullPath);
        if (!toFolder.exists()) {
            // mkdirs runs under the instance lock; its result is not checked, so a folder that
            // could not be created shows up as false from renameTo.
            synchronized (this) {
                toFolder.mkdirs();
            }
        }
        // File.renameTo() doesn't work across filesystems
        return fromPath.renameTo(new File(toFullPath, fromName));
    }

    // 获取路径相对于sd卡根目录的部分,eg:
    //parentPath: /storage/1B11-DEF1/test/test小米
    //sdCardRoot: /storage/1B11-DEF1
    //relativePath: /test/test小米
    private String relativePath(String parentPath) {
        String relativePath = null;
        if (!TextUtils.isEmpty(parentPath)){
            // Only the length of sdCardRoot is cut from the front, not compared, so callers pass
            // paths that isSdCardPath has already matched.
            relativePath = parentPath.substring(sdCardRoot.length());
        }
        return relativePath;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private Uri buildDocumentUri(String parentPath) {
        // The document ID is the tree's root ID followed by the path below the SD card root; with
        // root ID "0000-1111:", root /storage/0000-1111 and path /storage/0000-1111/test/a.mp4 it
        // is "0000-1111:/test/a.mp4".
        String fileDocumentId = rootDocumentId + relativePath(parentPath);
        Uri treeDocumentUri = Uri.parse(treeUri);
        return DocumentsContract.buildDocumentUriUsingTree(treeDocumentUri, fileDocumentId);
    }

    /**
     * 复制文件夹 oldPath-->newPath
     * @param oldPath  原文件/目录绝对路径
     * @param newPath  目标文件/目录绝对路径
     * @return
     */
    private boolean copyDirectory(String oldPath, String newPath) {
        // Plain java.io copy for the non-SAF case: a file is copied directly, while a directory is
        // recreated and walked depth-first. The first failed entry aborts the walk and leaves
        // entries already copied in place, and a listing that cannot be read returns false.
        File oldFile = new File(oldPath);
        File newFile = new File(newPath);
        if (oldFile.isFile()) {
            return copyFile(oldFile, newFile);
        }
        if (!newFile.exists())
            newFile.mkdirs();
        File[] files = oldFile.listFiles();
        if (files == null) {
            return false;
        }
        for (File f : files) {
            if (f.isFile()) {

                boolean copyResult = copyFile(new File(f.getPath()), new File(newPath + "/" + f.getName()));
                if (!copyResult) {
                    return false;
                }

            } else if (f.isDirectory()) {
                if (!copyDirectory(f.getPath(), newPath + "/" + f.getName())) {
                    return false;
                }
            }
        }
        return true;
    }

    // 复制流，被取消时返回false
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean copyStream(FileInputStream from, FileOutputStream to) {
        int bufferSize;
        // Takes ownership of both streams: they are closed on completion, on cancellation and on
        // any exception.
        try {
            // 这里加上缓存
            bufferSize = bufferSizeFor(from.available());
            FileChannel srcChannel = from.getChannel();
            FileChannel dstChannel = to.getChannel();
            long progressCount = 0;
            int times = from.available();
            while (true) {
                if (cancelled) {
                    break;
                }
                // Completion is checked before each chunk by the source position reaching its
                // size, so an empty file returns true without writing.
                if (srcChannel.position() == srcChannel.size()) {
                    // 已经全部复制完
                    srcChannel.close();
                    dstChannel.close();
                    from.close();
                    to.close();
                    return true;
                }
                if ((srcChannel.size() - srcChannel.position()) < bufferSize) {
                    bufferSize = (int) (srcChannel.size() - srcChannel.position());
                }
                final ByteBuffer byteBuffer = ByteBuffer.allocateDirect(bufferSize);
                srcChannel.read(byteBuffer);
                // 将Buffer从写模式切换到读模式
                byteBuffer.flip();
                dstChannel.write(byteBuffer);
                dstChannel.force(false);

                if (progressListener != null) {
                    // Progress adds the requested chunk size, not the count returned by read.
                    progressCount += bufferSize;
                    progressListener.onBytesProgress(times, progressCount);
                }
            }
            srcChannel.close();
            dstChannel.close();
            from.close();
            to.close();
            return false;
        } catch (Exception e) {
            try {
                from.close();
            } catch (Exception ignored) {
            }
            try {
                to.close();
            } catch (Exception ignored) {
            }
            return false;
        }

    }

    /**
     * If the output cannot be opened, the input that is already open is closed before the
     * exception reaches the outer catch; once both are open, copyStream closes them.
     */
    private boolean copyFile(File oldFile, File newFile) {
        try {
            FileInputStream inFiles = new FileInputStream(oldFile);
            FileOutputStream outFiles;
            try {
                outFiles = new FileOutputStream(newFile);
            } catch (FileNotFoundException e) {
                try {
                    inFiles.close();
                } catch (Exception ignored) {
                }
                throw e;
            }
            return copyStream(inFiles, outFiles);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    // 仅仅移动文件到目录后，会删除原目录
    public boolean copyPath(String from, String to) {

        // do-while(false) works as a block that can be left with break: break falls through to the
        // java.io path, while the SAF path returns directly. On Lollipop and later with either
        // path on the SD card, a missing tree grant fails at once instead of trying direct file
        // access.
        do
        {
            // （1）android5.0+ 外置sd卡机型 直接操作外置sd卡中的文件
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                    || !(isSdCardPath(from)
                        || isSdCardPath(to))){
                break;
            }
            if (TextUtils.isEmpty(treeUri)) {
                return false;
            }
            if (copyUsingDocuments(from, to)) {
                return true;
            }
            return false;
        }
        while (false);

        // （2）低版本或不在外置sd卡上的路径
        return moveDirectory(from, to);
    }

    /** 复制目录/文件后删除原目录/文件，取消时删除已复制的目标
    *
    * @param fromPath  原目录/文件的绝对路径
    * @param toPath   目标目录/文件的绝对路径
    * @return
    */
    private boolean copyUsingDocuments(String fromPath, String toPath) {
        // The source is removed only after the whole tree has copied, through its document URI on
        // the SD card or with deleteRecursively elsewhere, and the result of that deletion is
        // returned. After a failed copy, only a cancel removes the target through its document
        // URI; other failures leave partial output.
        if (copyDirectoryTree(fromPath, toPath)) {
            try {
                return isSdCardPath(fromPath) ? deleteDocument(buildDocumentUri(fromPath))
                        : deleteRecursively(new File(fromPath));
            } catch (FileNotFoundException e) {
            }
        } else if (cancelled) {
            try {
                deleteDocument(buildDocumentUri(toPath));
            } catch (FileNotFoundException e) {
            }
        }
        return false;
    }

    private boolean moveDirectory(String srcPath, String newPath) {
        if (copyDirectory(srcPath, newPath)) {
            File srcFile = new File(srcPath);
            return deleteRecursively(srcFile);
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private boolean deleteDocument(Uri uri) throws FileNotFoundException {
        return DocumentsContract.deleteDocument(context.getContentResolver(), uri);
    }

    // 递归删除文件/目录
    private boolean deleteRecursively(File dir) {
        // Children are deleted before their directory, stopping at the first failure, and a
        // StackOverflowError from a very deep tree becomes false.
        try {
            if (dir.isDirectory()) {
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteRecursively(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }

            // The directory is now empty so delete it
            return dir.delete();
        } catch (StackOverflowError e) {
            return false;
        }
    }

    /**
     * @param from 原文件/目录绝对路径
     * @param to   目标文件/目录绝对路径
     * @return
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean copyDirectoryTree(String from, String to) {
        // SAF counterpart of copyDirectory: a file goes to copyFileToDocument, and a missing
        // target directory is created as a directory document on the SD card or with mkdirs
        // elsewhere. A failure to create it is ignored here and shows up later as failed file
        // copies.
        File fromFile = new File(from);
        if (fromFile.isFile()) {
            return copyFileToDocument(from, to);
        }

        File toFile = new File(to);
        // 拷贝目标文件夹不存在，在外置sd卡上创建
        if (!toFile.exists()) {
            if (isSdCardPath(to)) {
                try {
                    Uri toParentUri = buildDocumentUri(toFile.getParent());
                    String toFileName = StorageUtil.getLastPathSegment(to, true);
                    createDirectoryDocument(toParentUri, toFileName);
                } catch (FileNotFoundException e) {
                }
            } else {
                ensureDirectory(new File(to));
            }
        }
        File[] files = fromFile.listFiles();
        if (files == null) {
            return false;
        }
        for (File f : files) {
            if (f.isFile()) {
                boolean copyResult = copyFileToDocument(f.getAbsolutePath(), new File(to, f.getName()).getAbsolutePath());
                if (!copyResult) {
                    return false;
                }

            } else if (f.isDirectory()) {
                if (!copyDirectoryTree(f.getAbsolutePath(), new File(to, f.getName()).getAbsolutePath())) {
                    return false;
                }
            }
        }
        return true;
    }

    // 拷贝单个文件，源或目标可以在外置sd卡上
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean copyFileToDocument(String from, String to) {
        try {
            // Output is opened before input; if opening the input throws, the output is closed and
            // false returned, and copyStream owns both streams after that.
            ContentResolver resolver = context.getContentResolver();
            FileInputStream inStream;
            FileOutputStream outStream;
            File toFile = new File(to);
            if (isSdCardPath(to)) {
                // An SD card target is first created as a document named after the file in its
                // parent, then its URI is rebuilt from the path rather than taken from
                // createDocument; the resolver's stream is cast to FileOutputStream because
                // copyStream needs its channel.
                Uri toParent = buildDocumentUri(toFile.getParent());
                createDocumentFile(toParent, toFile.getName());
                Uri toDoc = buildDocumentUri(to);
                outStream = (FileOutputStream) resolver.openOutputStream(toDoc);
            } else {
                // Off the SD card the file is created if absent and then truncated by
                // FileOutputStream.
                toFile.createNewFile();
                outStream = new FileOutputStream(to);
            }

            try {
                if (isSdCardPath(from)) {
                    Uri fromUri = buildDocumentUri(from);
                    inStream = (FileInputStream) resolver.openInputStream(fromUri);
                } else {
                    inStream = new FileInputStream(from);
                }
            } catch (Exception e) {
                outStream.close();
                return false;
            }
            return copyStream(inStream, outStream);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Renames within the same parent; name is the new last segment, e.g. /a/b/v.mp4 with name x
     * becomes /a/b/x. On the SD card the rename goes through DocumentsContract and success is
     * confirmed by checking that the returned document exists; a missing grant or a
     * FileNotFoundException gives false.
     */
    public boolean renamePath(String path, String name) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && (isSdCardPath(path))
                ) {
            // android5.0+ 路径是外置sd卡
            if (TextUtils.isEmpty(treeUri)) {
                return false;
            } else {
                Uri documentUri = buildDocumentUri(path);
                try {
                    Uri toUri = DocumentsContract.renameDocument(context.getContentResolver(),documentUri,name);
                    DocumentFile doc = DocumentFile.fromSingleUri(context, toUri);
                    if(doc.exists()){
                        return true;
                    }
                } catch (FileNotFoundException e) {
                    return false;
                }
            }
            return false;
        }

        File file = new File(path);
        return file.renameTo(new File(file.getParent(), name));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private Uri createDocumentFile(Uri parent, String displayName) throws FileNotFoundException {
        return DocumentsContract.createDocument(context.getContentResolver(), parent, null, displayName);
    }

    /**
     * 创建文件夹（如果不存在的话）
     * @param fullPath 目录绝对路径  "/storage/00D1-69FB/documentfile_test_1"
     * @return 成功或已经存在
     */
    private boolean ensureDirectoryExists(String fullPath) {
        File parentFile = new File(fullPath);
        if (parentFile.exists()) {
            return true;
        }
        // Each segment is checked with File.exists before createDirectoryInTree is asked to create
        // it, and the first failure stops the loop.
        boolean result = true;
        // The +1 skips the separator after the root, so fullPath must lie strictly below
        // sdCardRoot. For example, "/storage/00D1-69FB/a/b" gives the segments "a" and "b", which
        // are created in that order when missing.
        String documentUri = fullPath.substring(fullPath.indexOf(sdCardRoot) + sdCardRoot.length() + 1,
                fullPath.length());
        String[] paths = documentUri.split("/");
        String parentPath = sdCardRoot;
        for (String path : paths) {
            result = new File(parentPath, path).exists() || createDirectoryInTree(parentPath, path);
            if (!result) {
                break;
            }
            parentPath = parentPath + "/" + path;
        }

        return result;
    }

    private boolean createDirectoryInTree(String parentPath, String name) {
        // With an existing parent, one directory document is created and confirmed by
        // DocumentFile.exists. Otherwise the whole chain below sdCardRoot is rebuilt by calling
        // this method for each segment from the root down; e.g. a missing parent /storage/X/a with
        // name b calls it for (/storage/X, a) then (/storage/X/a, b).
        File parentFile = new File(parentPath);
        if (parentFile.exists()) {
            try {
                Uri parentDocumentFile = buildDocumentUri(parentPath);
                Uri dir = createDirectoryDocument(parentDocumentFile, name);
                DocumentFile docFile = DocumentFile.fromSingleUri(context, dir);
                return docFile.exists();
            } catch (FileNotFoundException e) {
                return false;
            }
        } else {
            String fullPath = parentPath + "/" + name;
            String documentUri = fullPath.substring(fullPath.indexOf(sdCardRoot) + sdCardRoot.length() + 1,
                    fullPath.length());
            String[] paths = documentUri.split("/");
            String currentPath = sdCardRoot;
            boolean result = true;
            for (String path : paths) {
                result = createDirectoryInTree(currentPath, path);
                if (!result) {
                    break;
                }
                currentPath = currentPath + "/" + path;
            }
            return result;
        }
    }

    private boolean ensureDirectory(File dir) {
        // True for an existing directory or a successful mkdirs; an existing regular file at that
        // path gives false.
        return (dir.exists() && dir.isDirectory()) || dir.mkdirs();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private Uri createDirectoryDocument(Uri file, String name) throws FileNotFoundException {
        return DocumentsContract.createDocument(context.getContentResolver(), file, DocumentsContract.Document.MIME_TYPE_DIR, name);
    }

    public boolean isSdCardPath(String path) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(sdCardRoot)) {
            return false;
        }
        if (path.startsWith(sdCardRoot) && path.contains(sdCardRoot)) {
            return true;
        }
        return false;
    }

    // 是否是tree Uri
    private boolean isTreeUri(Uri uri) {
        final List<String> paths = uri.getPathSegments();
        return (paths.size() >= 2 && "tree".equals(paths.get(0)));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean isSecondaryStorageUri(Uri treeUri) {
        if (isTreeUri(treeUri)) {
            // Accepts only the root of a non-primary volume: String.split drops the trailing empty
            // part, so "0000-1111:" gives one piece and passes, "primary:" is rejected by name,
            // and "0000-1111:Music" gives two pieces and is rejected.
            final String docId = DocumentsContract.getTreeDocumentId(treeUri);
            final String[] split = docId.split(":");
            if ((split.length == 1) && !split[0].equalsIgnoreCase("primary")) {
                return true;
            }
        }

        return false;
    }

    private void saveTreeUri(String uri) {
        treeUri = uri;
        // Persisted so the constructor can reload the grant through loadTreeUri when the instance
        // is next created.
        FileLockPrefs.setValue(context, "key_sd_b_uri", uri);
    }

    // 获取外置sd卡的授权Uri
    public String loadTreeUri() {
        return FileLockPrefs.getValue(context, "key_sd_b_uri", null);
    }

    // 接收授权Uri
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean successful = false;

        // Request code 100 matches requestSdCardAccess; a grant is kept only when it is a volume
        // root on secondary storage, after which restorePermission takes the persistable
        // permission and refreshes rootDocumentId and sdCardRoot.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Uri grantedUri = data.getData();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (isSecondaryStorageUri(grantedUri)) {
                    saveTreeUri(grantedUri.toString());
                    restorePermission();
                    successful = true;
                }
            }

        }
        return successful;
    }

    public void requestSdCardAccess(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Opens the system tree picker; a failure to start it, like any call below
                // Lollipop, leaves the helper's state unchanged.
                activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 100);
            } catch (Exception e) {

            }

        }
    }

    private int bufferSizeFor(int size) {
        final int bufSize;
        // Thresholds use the starting available() count: over 10 MiB gives 2 MiB chunks, over 10
        // KiB gives 204,800 bytes, and anything else 10,240 bytes; e.g. 5,000,000 bytes falls in
        // the middle band.
        if (size > 1024 * 1024 * 10) {
            bufSize = 2 * 1024 * 1024;
        } else if (size > 1024 * 10) {
            bufSize = 100 * 2048;
        } else {
            bufSize = 1024 * 10;
        }

        return bufSize;
    }
}
