/*
 * Shows three wallpaper thumbnails, or a description view in their place, and launches wallpapers
 * when they are tapped. The constructor inflates the layout, sizes the thumbnails from the screen
 * width, and fills the slots from WallpaperLoader, all in one pass with no later refresh. Each
 * visible slot keeps its WallpaperInfo as its view tag, and onClick reads that tag back to launch
 * the wallpaper and report the click.
 */
package com.taldario.throne.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taldario.common.util.DensityUtils;
import com.taldario.throne.ResourceIds;
import com.taldario.throne.launcher.AppLauncher;
import com.taldario.throne.setup.ThroneReporter;
import com.taldario.wallpaper.module.loader.WallpaperLoader;
import com.taldario.wallpaper.module.model.entity.WallpaperInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * 王座的壁纸控件
 */
public class ThroneBoxWallpaperView extends FrameLayout implements View.OnClickListener {

    /**
     * Kept so initViews and onClick can reach the context given to the constructor, which is also
     * what getContext() returns.
     */
    private Context context;
    private ImageView wallpaperImage1;
    private ImageView wallpaperImage2;
    private ImageView wallpaperImage3;
    private View wallpaperLayout1;
    private View wallpaperLayout2;
    private View wallpaperLayout3;
    private View descView;

    public ThroneBoxWallpaperView(Context context) {
        this(context, null);
    }

    public ThroneBoxWallpaperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThroneBoxWallpaperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Runs after super so the inflated children exist for the findViewById calls.
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the layout's views as children of this FrameLayout,
        // which lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.layout_throne_box_wallpaper, this);

        wallpaperImage1 = (ImageView) findViewById(ResourceIds.ViewIds.img_wallpaper1);
        wallpaperImage2 = (ImageView) findViewById(ResourceIds.ViewIds.img_wallpaper2);
        wallpaperImage3 = (ImageView) findViewById(ResourceIds.ViewIds.img_wallpaper3);

        wallpaperLayout1 = findViewById(ResourceIds.ViewIds.ll_wallpaper1);
        wallpaperLayout2 = findViewById(ResourceIds.ViewIds.ll_wallpaper2);
        wallpaperLayout3 = findViewById(ResourceIds.ViewIds.ll_wallpaper3);

        descView = findViewById(ResourceIds.ViewIds.tv_throne_wallpaper_desc);

        wallpaperLayout1.setOnClickListener(this);
        wallpaperLayout2.setOnClickListener(this);
        wallpaperLayout3.setOnClickListener(this);
        // The description view also gets this listener, so the empty state can be tapped too.
        descView.setOnClickListener(this);

        // Width is the screen width minus 48dp, split three ways with integer division. For
        // example, a 1080 px screen at density 3 gives (1080 - 144) / 3 = 312 px.
        int itemWidth = (DensityUtils.getScreenWidth(getContext()) - DensityUtils.dpToPx(getContext(), 48.0f)) / 3;
        List<WallpaperInfo> list = WallpaperLoader.loadWallpapers(getContext());
        // Heights are set before the list is checked, so the sizes apply even when the slots end
        // up hidden.
        setViewHeight(wallpaperImage1, itemWidth);
        setViewHeight(wallpaperImage2, itemWidth);
        setViewHeight(wallpaperImage3, itemWidth);

        // A null list or one with fewer than three entries hides the three items and shows the
        // description instead; otherwise the first three entries fill the slots in order.
        if (list != null && list.size() >= 3) {
            wallpaperLayout1.setVisibility(View.VISIBLE);
            wallpaperLayout2.setVisibility(View.VISIBLE);
            wallpaperLayout3.setVisibility(View.VISIBLE);
            descView.setVisibility(View.GONE);
            WallpaperInfo entity1 = list.get(0);
            WallpaperInfo entity2 = list.get(1);
            WallpaperInfo entity3 = list.get(2);
            // Tags are set only in this branch. onClick relies on them to know which entry each
            // slot shows.
            wallpaperLayout1.setTag(entity1);
            wallpaperLayout2.setTag(entity2);
            wallpaperLayout3.setTag(entity3);
            // Each slot gets its own placeholder color while its thumbnail loads.
            // DiskCacheStrategy.ALL asks Glide to keep the loaded images in its disk cache.
            Glide.with(context).load(entity1.thumbsUrl)
                    .placeholder(ResourceIds.ColorIds.throne_wp_def_1).diskCacheStrategy(DiskCacheStrategy.ALL).into(wallpaperImage1);
            Glide.with(context).load(entity2.thumbsUrl).placeholder(ResourceIds.ColorIds.throne_wp_def_2)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(wallpaperImage2);
            Glide.with(context).load(entity3.thumbsUrl).placeholder(ResourceIds.ColorIds.throne_wp_def_3)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(wallpaperImage3);
        } else {
            wallpaperLayout1.setVisibility(View.GONE);
            wallpaperLayout2.setVisibility(View.GONE);
            wallpaperLayout3.setVisibility(View.GONE);
            descView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes the view 1.6 times as tall as it is wide. For example, 312 becomes (int) 499.2 = 499
     * px. The view must already have layout params, which inflation into a parent provides.
     */
    private void setViewHeight(View view, int itemWidth) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = (int) (itemWidth * 1.6f);
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Each slot branch casts its tag back to
        // WallpaperInfo, launches it with false, and reports the entry's id as a string.
        if (v.getId() == ResourceIds.ViewIds.ll_wallpaper1) {
            WallpaperInfo entity = (WallpaperInfo) wallpaperLayout1.getTag();
            AppLauncher.getInstance().launchWallpaper(getContext(), entity, false);
            ThroneReporter.reportEventExtra("throne_click_wallpaper_item", "" + entity.id);
        } else if (v.getId() == ResourceIds.ViewIds.ll_wallpaper2) {
            WallpaperInfo entity = (WallpaperInfo) wallpaperLayout2.getTag();
            AppLauncher.getInstance().launchWallpaper(getContext(), entity, false);
            ThroneReporter.reportEventExtra("throne_click_wallpaper_item", "" + entity.id);
        } else if (v.getId() == ResourceIds.ViewIds.ll_wallpaper3) {
            WallpaperInfo entity = (WallpaperInfo) wallpaperLayout3.getTag();
            AppLauncher.getInstance().launchWallpaper(getContext(), entity, false);
            ThroneReporter.reportEventExtra("throne_click_wallpaper_item", "" + entity.id);
        } else if (v.getId() == ResourceIds.ViewIds.tv_throne_wallpaper_desc) {
            // The description has no entry, so it launches with null and true.
            AppLauncher.getInstance().launchWallpaper(context, null, true);
            ThroneReporter.reportEvent("throne_click_wallpaper_desc");
        }
    }
}
