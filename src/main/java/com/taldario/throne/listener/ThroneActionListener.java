/*
 * Callbacks supplied by the host for box opens, activity results, numbered events, wallpaper
 * choices, link clicks, credit-game tasks and page openings. ThroneSetupConfig holds one instance,
 * which is passed in through its builder.
 */
package com.taldario.throne.listener;

import android.content.Context;

import com.taldario.wallpaper.module.model.entity.WallpaperInfo;

import org.ellalor.credit.game.GameInfo;

public interface ThroneActionListener {
    void onThroneOpen(Context context);

    void onThroneResult(Context context, int requestCode, int resultCode);

    void onThroneEvent(Context context, int eventId, Object data);

    void onWallpaperSelected(Context context, WallpaperInfo wallpaperInfo, boolean isLockWallpaper);

    void onLinkClicked(Context context, String link);

    void onCreditTask(Context context, GameInfo info);

    void onPageOpened(Context context, String pageName);
}
