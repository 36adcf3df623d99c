package com.meldelia;

import android.util.Log;

import com.hb.util.PluginFiles;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a plug-in file (from the APK's assets, or from a path) into the plug-in folder.
 */
public class PluginInstaller {

    public static boolean install(String path, boolean fromFile) {
        File dir = new File(PluginFiles.getPluginDir());
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File target = new File(dir, new File(path).getName());
        File temp = new File(dir, target.getName() + ".tmp");
        try (InputStream in = fromFile ? new FileInputStream(path) : HummingBird.getContext().getAssets().open(path);
             OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            Log.e("HummingbirdInstaller", "install failed: " + path, e);
            temp.delete();
            return false;
        }
        return temp.renameTo(target);
    }
}
