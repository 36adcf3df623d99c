/*
 * Feeds a two-page pager: a wallpaper list and a live-screen list, titled from string resources.
 * The wallpaper fragment is built once and cached; tapping an item opens WallpaperPreviewActivity
 * with the WallpaperInfo under "extra_data". Both pages share one scroll listener that fires the
 * remind close callback when one scroll step exceeds GoodsRemindAnimator.scrollThreshold.
 * instantiateItem and destroyItem track live fragments by position, and destroying any page
 * refreshes the wallpaper list.
 */
package com.taldario.battery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.taldario.account.credit.GoodsRemindAnimator;
import com.taldario.account.credit.GoodsRemindView;
import com.taldario.livescreen.ui.LiveScreenListFragment;
import com.taldario.locker.R;
import com.taldario.wallpaper.activity.WallpaperPreviewActivity;
import com.taldario.wallpaper.module.model.entity.WallpaperInfo;
import com.taldario.wallpaper.ui.adapter.BaseFooterAdapter;
import com.taldario.wallpaper.ui.fragment.WallpaperListFragment;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends FragmentPagerAdapter {
    /**
     * The page count is the size of this list, so pages exist only for positions 0 and 1.
     */
    private final List<String> titles = new ArrayList<>();
    /**
     * Holds the fragment currently instantiated at each position; entries are dropped in
     * destroyItem.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();
    private Context context;
    private WallpaperListFragment wallpaperFragment;
    private GoodsRemindView.OnCloseCallback remindListener;

    public CardPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        titles.add(context.getString(R.string.wallpaper_list_title));

        titles.add(context.getString(R.string.live_screen));
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            // Cached so the same instance is returned on every call and refreshWallpapers can
            // reach it.
            if (wallpaperFragment == null) {
                wallpaperFragment = new WallpaperListFragment();
                wallpaperFragment.setItemClickListener(new BaseFooterAdapter.OnItemClickListener<WallpaperInfo>() {
                    @Override
                    public void onItemClick(WallpaperInfo item, int position, RecyclerView.ViewHolder holder) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("extra_data", item);
                        Intent intent = new Intent(context, WallpaperPreviewActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                wallpaperFragment.setScrollListener(scrollListener);
            }
            return wallpaperFragment;
        } else if (position == 1) {
            // A new live-screen fragment is created on every call, with no reference kept.
            LiveScreenListFragment fragment = new LiveScreenListFragment();
            fragment.setScrollListener(scrollListener);
            return fragment;
        }
        // Unreachable through the pager while getCount stays at 2.
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class can return a fragment that the FragmentManager already holds instead of
        // calling getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
        // Runs after any page is destroyed, including the live-screen page, and does nothing until
        // the wallpaper fragment exists.
        refreshWallpapers();
    }

    /**
     * Field initializers run before the constructor body, so this listener is set before getItem
     * can hand it to a fragment.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only a single downward scroll step larger than the threshold counts; small steps
            // that add up past it do not.
            if (dy > GoodsRemindAnimator.scrollThreshold) {
                if (remindListener != null) {
                    remindListener.onClose();
                }
            }
        }
    };

    public void refreshWallpapers() {
        if (wallpaperFragment != null) {
            wallpaperFragment.refresh();
        }
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public CardPagerAdapter setRemindListener(GoodsRemindView.OnCloseCallback remindListener) {
        this.remindListener = remindListener;
        return this;
    }
}
