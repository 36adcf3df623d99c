package com.taldario.throne.launcher;

import android.content.Context;

import com.taldario.throne.listener.ThroneActionListener;
import com.taldario.throne.setup.ThroneSetupConfig;
import com.taldario.wallpaper.module.model.entity.WallpaperInfo;

import org.ellalor.credit.game.GameInfo;

/**
 * Hands the box's actions to the host's ThroneActionListener; nothing happens while none is set.
 */
public class AppLauncher {
    private static final AppLauncher instance = new AppLauncher();

    public static AppLauncher getInstance() {
        return instance;
    }

    private ThroneActionListener listener() {
        return ThroneSetupConfig.getInstance().getEventListener();
    }

    public void launch(Context context) {
        if (listener() != null) listener().onThroneOpen(context);
    }

    public void launch(Context context, int eventId, Object data) {
        if (listener() != null) listener().onThroneEvent(context, eventId, data);
    }

    public void launch(Context context, int requestCode, int resultCode) {
        if (listener() != null) listener().onThroneResult(context, requestCode, resultCode);
    }

    public void launchWallpaper(Context context, WallpaperInfo info, boolean isDefault) {
        if (listener() != null) listener().onWallpaperSelected(context, info, isDefault);
    }

    public void launchApp(Context context, String packageName) {
        if (listener() != null) listener().onLinkClicked(context, packageName);
    }

    public void launchGame(Context context, GameInfo game) {
        if (listener() != null) listener().onCreditTask(context, game);
    }

    public void openSearch(Context context, String query) {
        if (listener() != null) listener().onPageOpened(context, query);
    }
}
