package com.taldario.battery.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.taldario.prefs.ChargingPrefs;

import java.io.File;

/**
 * Keeps the screens that draw the system wallpaper behind them (keyed by their class hash) and
 * hands each the wallpaper when it is loaded or changes.
 */
public class ActivityTracker {

    public interface WallpaperChangeListener {
        void onWallpaperChanged(Drawable drawable);

        default void onWallpaperLoading(Drawable loadingDrawable) {
        }

        default void onWallpaperCleared(Drawable originalWallpaper) {
        }

        default void onPanoramaImageChanged(Drawable drawable) {
        }
    }

    private static ActivityTracker instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SparseArray<WallpaperChangeListener> listeners = new SparseArray<>();
    private Drawable wallpaper;

    private ActivityTracker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ActivityTracker getInstance(Context context) {
        if (instance == null) {
            instance = new ActivityTracker(context);
        }
        return instance;
    }

    public void register(WallpaperChangeListener listener, int key) {
        listeners.put(key, listener);
    }

    public void unregister(int key) {
        WallpaperChangeListener listener = listeners.get(key);
        listeners.remove(key);
        if (listener != null) {
            listener.onWallpaperCleared(wallpaper);
        }
    }

    public void unregister() {
        listeners.clear();
    }

    /** Hands the cached wallpaper to the listeners at once, then loads it anew. */
    public void start() {
        if (wallpaper != null) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.valueAt(i).onWallpaperLoading(wallpaper);
            }
        }
        onWallpaperChanged();
    }

    public void onWallpaperChanged() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Drawable loaded = load();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        wallpaper = loaded;
                        for (int i = 0; i < listeners.size(); i++) {
                            listeners.valueAt(i).onWallpaperChanged(loaded);
                        }
                    }
                });
            }
        }).start();
    }

    /** The locker's own wallpaper (set from a preview: "sp_k_wp_sc" 2), else the system's. */
    private Drawable load() {
        try {
            File own = context.getFileStreamPath("L-Wallpaper");
            if (ChargingPrefs.getInt(context, "sp_k_wp_sc", 1) == 2 && own.isFile()) {
                return Drawable.createFromPath(own.getPath());
            }
            return WallpaperManager.getInstance(context).getDrawable();
        } catch (Throwable e) {
            return null;
        }
    }
}
