/*
 * Inflates the wallpaper card and wires its "more" text to call AppLauncher.launchWallpaper, then
 * report the click.
 */
package com.taldario.throne.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taldario.throne.ResourceIds.LayoutIds;
import com.taldario.throne.ResourceIds.ViewIds;
import com.taldario.throne.launcher.AppLauncher;
import com.taldario.throne.setup.ThroneReporter;

public class WallpaperHolder extends ThroneViewHolder {
    /**
     * The context is final because the click listener captures it, so every click launches with
     * this constructor's context.
     */
    public WallpaperHolder(final Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(LayoutIds.layout_throne_wallpaper_item, parent, false));
        itemView.findViewById(ViewIds.tv_wallpaper_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLauncher.getInstance().launchWallpaper(context, null, true);
                ThroneReporter.reportOperation("throne_click_wallpaper_more");
            }
        });
    }

    @Override
    public int getViewType() {
        return 7;
    }
}
