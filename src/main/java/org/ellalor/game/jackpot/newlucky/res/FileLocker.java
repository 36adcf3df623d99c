/*
 * Wraps an exclusive whole-file lock from java.nio. tryLock opens an existing file read-write and
 * blocks in FileChannel.lock until the lock is granted; release gives the lock up and closes the
 * channel and the file. ResourceLoadTask and ResourceUnzipTask each take this lock on the
 * LuckyLock path around their work on the resource files, and release it in a finally block.
 */
package org.ellalor.game.jackpot.newlucky.res;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class FileLocker {
    RandomAccessFile lockFile = null;
    FileLock lock = null;
    FileChannel lockChannel = null;

    public void release() {
        if (lock != null && lock.isValid()) {
            try {
                lock.release();
            } catch (Exception e) {
            }
        }
        if (lockChannel != null) {
            try {
                lockChannel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (lockFile != null) {
            try {
                lockFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Clearing the fields makes a second release call do nothing and lets the same instance
        // lock again.
        lockFile = null;
        lockChannel = null;
        lock = null;
    }

    /**
     * Returns false without locking when the path is empty or the file does not exist, since this
     * method never creates the file. Any exception while opening or locking closes what was opened
     * and returns false.
     */
    public boolean tryLock(String lockFilePath) {
        if (!TextUtils.isEmpty(lockFilePath)) {
            File lockFile = new File(lockFilePath);
            try {
                if (lockFile.exists()) {
                    this.lockFile = new RandomAccessFile(lockFile, "rw");
                    lockChannel = this.lockFile.getChannel();
                    lock = lockChannel.lock();
                    if (lock != null) {
                        return true;
                    }
                }
            } catch (Exception e) {
                release();
            }
        }
        return false;
    }
}
