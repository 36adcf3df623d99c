// Stand-in for the Bat (mnt) ad SDK: needs its app key, fills with plain ads when online.
package com.mnt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MntLib {
    private static String appKey;

    public static void init(Context context, String key) {
        appKey = key;
    }

    public static void load(final MntBuild build) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdError error = check(build);
                if (error != null) {
                    build.listener.onAdError(error);
                    return;
                }
                String icon = solidImage(build.context, "bat_icon.png", Color.rgb(0xFF, 0x98, 0x00));
                String image = solidImage(build.context, "bat_image.png", Color.rgb(0x79, 0x55, 0x48));
                List<Ad> ads = new ArrayList<>();
                for (int i = 0; i < build.adsNum; i++) {
                    Map<String, List<String>> creatives = new HashMap<>();
                    creatives.put(build.creatives, Collections.singletonList(image));
                    ads.add(new Ad("Bat ad " + (i + 1), "A plain native ad for " + build.placementId, "Open", icon, creatives));
                }
                build.listener.onAdLoadFinish(new MntNative(ads));
            }
        });
    }

    private static AdError check(MntBuild build) {
        if (appKey == null || appKey.isEmpty()) {
            return AdError.NO_APPKEY;
        }
        ConnectivityManager cm = (ConnectivityManager) build.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return AdError.NO_NETWORK;
        }
        return build.placementId == null || build.placementId.isEmpty() ? AdError.NO_OFFERS : null;
    }

    private static String solidImage(Context context, String name, int color) {
        File file = new File(context.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            return null;
        }
        return file.toURI().toString();
    }
}
