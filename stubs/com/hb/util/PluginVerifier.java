// Stands in for the hb plug-in framework's file check: a plug-in must be a readable, non-empty zip archive.
package com.hb.util;

import java.io.File;
import java.util.zip.ZipFile;

public class PluginVerifier {
    public boolean verify(String path) {
        File file = new File(path);
        if (!file.isFile() || file.length() == 0) {
            return false;
        }
        try (ZipFile zip = new ZipFile(file)) {
            return zip.getEntry("AndroidManifest.xml") != null;
        } catch (Exception e) {
            return false;
        }
    }
}
