/*
 * One folder listing: name, root, path (empty by default), type, first and cover file, items.
 */
package com.taldario.filelock.g.model;

import java.io.File;
import java.util.List;

public class FolderInfo {
    public File firstFile;
    public int type;
    public String name;
    public String root;
    public String path = "";
    public File coverFile;
    public List<FileItem> items;
}
