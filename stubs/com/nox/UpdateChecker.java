// Stand-in for the maker's nox update SDK's manual check: asks the update host (update.host in assets/nox.prop) for the app's newest version.
package com.nox;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nox.data.NoxInfo;
import com.velnerix.AzckActivityWrapper;

import org.interlaken.common.config.a_2;
import org.interlaken.common.utils.PackageUtils;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class UpdateChecker {
    /**
     * Checks in the background; when the newest version is above the installed one, the app's
     * update dialog comes up (source "manual"). A current app, or no answer, shows nothing.
     */
    public static boolean checkUpdate(final Activity activity) {
        final Context context = activity.getApplicationContext();
        final String pkg = context.getPackageName();
        final String host = new a_2(context, "nox.prop").get("update.host");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final NoxInfo info = newest(host, pkg);
                if (info != null && info.version_code > PackageUtils.getVersionCode(context, pkg)) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            AzckActivityWrapper.start(activity, info, "manual");
                        }
                    });
                }
            }
        }, "nox-update").start();
        return true;
    }

    private static NoxInfo newest(String host, String pkg) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(host + "?pkg=" + URLEncoder.encode(pkg, "UTF-8")).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != 200) {
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    bytes.write(buf, 0, n);
                }
            }
            JSONObject json = new JSONObject(bytes.toString("UTF-8"));
            NoxInfo info = new NoxInfo();
            info.package_name = json.getString("package_name");
            info.version_code = json.getInt("version_code");
            info.version_name = json.optString("version_name");
            info.action = json.optString("action");
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
