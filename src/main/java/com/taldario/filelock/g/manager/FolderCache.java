package com.taldario.filelock.g.manager;

import com.taldario.filelock.g.model.FolderInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder for the four folder lists and the folder currently open in each view.
 */
public class FolderCache {
    public String currentPath;
    public FolderInfo currentVideo;
    public FolderInfo currentHidden;
    public FolderInfo currentLocked;
    public FolderInfo currentImage;
    public List<FolderInfo> videoFolders = new ArrayList<>();
    public List<FolderInfo> imageFolders = new ArrayList<>();
    public List<FolderInfo> lockedFolders = new ArrayList<>();
    public List<FolderInfo> hiddenFolders = new ArrayList<>();
    private static FolderCache instance;

    private FolderCache() {
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized FolderCache getInstance() {
        if (instance == null) {
            instance = new FolderCache();
        }
        return instance;
    }

    /**
     * Copies the contents into the cached list, so later changes to values do not show here.
     * Passing null leaves the list empty.
     */
    public void setVideoFolders(List<FolderInfo> values){
        videoFolders.clear();
        if (values != null) {
            videoFolders.addAll(values);
        }
    }

    /**
     * Returns the live cached list rather than a copy, so changes made through it change the
     * cache.
     */
    public List<FolderInfo> getVideoFolders() {
        return videoFolders;
    }

    public void setImageFolders(List<FolderInfo> values){
        imageFolders.clear();
        if (values != null) {
            imageFolders.addAll(values);
        }
    }

    public List<FolderInfo> getImageFolders() {
        return imageFolders;
    }

    /**
     * True both after setImageFolders(null) and after an empty list.
     */
    public boolean isImageEmpty(){
        return imageFolders.size() <= 0;
    }

    public boolean isVideoEmpty(){
        return videoFolders.size() <= 0;
    }

    public void setLockedFolders(List<FolderInfo> values) {
        lockedFolders.clear();
        if (values != null) {
            lockedFolders.addAll(values);
        }
    }

    public List<FolderInfo> getLockedFolders() {
        return lockedFolders;
    }

    public void setHiddenFolders(List<FolderInfo> values) {
        hiddenFolders.clear();
        if (values != null) {
            hiddenFolders.addAll(values);
        }
    }

    public List<FolderInfo> getHiddenFolders() {
        return hiddenFolders;
    }

    public boolean isHiddenEmpty(){
        return hiddenFolders.size() <= 0;
    }

    public boolean isLockedEmpty(){
        return lockedFolders.size() <= 0;
    }
}
