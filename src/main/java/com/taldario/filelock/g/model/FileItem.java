/*
 * Folder entry holding a media or locked file, a mode and a selection flag.
 */
package com.taldario.filelock.g.model;

import java.io.File;

public class FileItem {
    public int mode;
    public File mediaFile;
    public File file;
    public boolean selected;
}
