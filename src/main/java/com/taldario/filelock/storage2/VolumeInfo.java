/*
 * Holds one storage volume's path, type and sizes, with used space derived and all three sizes
 * formatted as text by StorageUtil.formatSize when the object is constructed.
 */
package com.taldario.filelock.storage2;

import com.taldario.filelock.storage.StorageUtil;

import java.io.Serializable;

/** 获取 StorageVolume 信息扩展类,可以获取磁盘 总共 , 可用. 已用空间大小*/
public class VolumeInfo implements Serializable {
    /** 0: 内置存储, 1: 可移除的外置存储 */
    public int type = 0;
    public String path;
    public long totalBytes;
    public long availableBytes;
    public long usedBytes;

    public String totalText;
    public String availableText;
    public String usedText;

    public VolumeInfo(String path, int type, long totalBytes, long availableBytes) {
        this.path = path;
        this.type = type;
        this.totalBytes = totalBytes;
        this.availableBytes = availableBytes;
        // Used space is total minus available, e.g. 64,000,000,000 minus 20,000,000,000 gives
        // 44,000,000,000; the text fields are not refreshed if the numbers change later.
        this.usedBytes = this.totalBytes - this.availableBytes;
        totalText = StorageUtil.formatSize(this.totalBytes);
        availableText = StorageUtil.formatSize(this.availableBytes);
        usedText = StorageUtil.formatSize(this.usedBytes);
    }
}
