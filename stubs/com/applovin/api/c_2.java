// Stand-in for the AppLovin native SDK's ad loader: fills with a plain ad when online, else fails with its error code.
package com.applovin.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.applovin.api.entity.AppLovinAd;

import java.io.File;
import java.io.FileOutputStream;

public class c_2 {
    public interface a_2 {
        void a(com.applovin.api.a_2 error);

        void a(AppLovinAd ad);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void a(final Context context, final String adUnitId, final a_2 listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    listener.a(new com.applovin.api.a_2(com.applovin.api.a_2.INVALID_PARAMETER));
                    return;
                }
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
                if (info == null || !info.isConnected()) {
                    listener.a(new com.applovin.api.a_2(com.applovin.api.a_2.NO_FILL));
                    return;
                }
                String icon = solidImage(context, "al_icon.png", Color.rgb(0x3F, 0x51, 0xB5));
                String banner = solidImage(context, "al_banner.png", Color.rgb(0x00, 0x96, 0x88));
                listener.a(new AppLovinAd("AppLovin ad", "A plain native ad for " + adUnitId, "Install",
                        icon, banner, "applovin://impression/" + adUnitId, "https://127.0.0.1/click/" + adUnitId));
            }
        });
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
