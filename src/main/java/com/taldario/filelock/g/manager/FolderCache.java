/*
 * Process-wide holder, created lazily, of four folder lists and of current-selection fields for a
 * path, the gallery, the photo vault, system video and vault video. Each setter clears its list
 * and copies the given items in, so the lists are created once and never replaced, and a null
 * argument leaves a list empty rather than null. Getters return the live lists, so a caller sees
 * later sets and can change the cached contents directly.
 */
package com.taldario.filelock.g.manager;

import com.taldario.filelock.g.model.FolderInfo;

import java.util.ArrayList;
import java.util.List;

public class FolderCache {
    public String currentPath;
    public FolderInfo currentGallery;
    public FolderInfo currentVaultVideo;
    public FolderInfo currentSystemVideo;
    public FolderInfo currentPhotoVault;
    public List<FolderInfo> galleryFolders = new ArrayList<>();
    public List<FolderInfo> photoVaultFolders = new ArrayList<>();
    public List<FolderInfo> systemVideoFolders = new ArrayList<>();
    public List<FolderInfo> vaultVideoFolders = new ArrayList<>();
    private static FolderCache instance;

    private FolderCache() {
    }

    /**
     * Synchronized so two threads calling at once cannot each create an instance; the public
     * fields themselves are read and written without any locking.
     */
    public static synchronized FolderCache getInstance() {
        if (instance == null) {
            instance = new FolderCache();
        }
        return instance;
    }

    /**
     * Only the element references are copied, so later changes to the caller's list do not reach
     * the cache.
     */
    public void setGalleryFolders(List<FolderInfo> values){
        galleryFolders.clear();
        if (values != null) {
            galleryFolders.addAll(values);
        }
    }

    public List<FolderInfo> getGalleryFolders() {
        return galleryFolders;
    }

    public void setPhotoVaultFolders(List<FolderInfo> values){
        photoVaultFolders.clear();
        if (values != null) {
            photoVaultFolders.addAll(values);
        }
    }

    public List<FolderInfo> getPhotoVaultFolders() {
        return photoVaultFolders;
    }

    /**
     * True both after setPhotoVaultFolders(null) and after an empty list.
     */
    public boolean isPhotoVaultEmpty(){
        return photoVaultFolders.size() <= 0;
    }

    public boolean isGalleryEmpty(){
        return galleryFolders.size() <= 0;
    }

    public void setSystemVideoFolders(List<FolderInfo> values) {
        systemVideoFolders.clear();
        if (values != null) {
            systemVideoFolders.addAll(values);
        }
    }

    public List<FolderInfo> getSystemVideoFolders() {
        return systemVideoFolders;
    }

    public void setVaultVideoFolders(List<FolderInfo> values) {
        vaultVideoFolders.clear();
        if (values != null) {
            vaultVideoFolders.addAll(values);
        }
    }

    public List<FolderInfo> getVaultVideoFolders() {
        return vaultVideoFolders;
    }

    public boolean isVaultVideoEmpty(){
        return vaultVideoFolders.size() <= 0;
    }

    public boolean isSystemVideoEmpty(){
        return systemVideoFolders.size() <= 0;
    }
}
