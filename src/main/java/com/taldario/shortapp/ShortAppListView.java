/*
 * Full-screen picker for short apps that feeds its embedded AllAppsListSelectView with sections
 * and keys from InstalledAppCache. It shows the tick button only while ShortAppPrefs holds at
 * least one app. setListVisible either shows and refreshes the list, or hides it and clears the
 * app cache so the next show reloads installed apps. It can also set which slot later additions go
 * to. The back and tick buttons both just close the list, because the adapter stores each toggle
 * as it happens.
 */
package com.taldario.shortapp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taldario.allapps.config.AppsLogger;
import com.taldario.allapps.config.OffsetDispatcherHolder;
import com.taldario.allapps.model.AppSection;
import com.taldario.allapps.view.AllAppsListSelectView;
import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.common.util.NavigationBarUtil;
import com.taldario.locker.R;

import java.util.List;

/**
 * 快捷应用列表页面
 */

public class ShortAppListView extends FrameLayout implements View.OnClickListener {

    private AllAppsListSelectView appListView;

    private View tickView;

    private ImageView backgroundView;

    public ShortAppListView(Context context) {
        this(context, null);
    }

    public ShortAppListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortAppListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_short_app, this);
        int navigationBarHeight = NavigationBarUtil.getNavigationBarHeight(getContext());
        // The top spacer takes the navigation bar's height.
        findViewById(R.id.view_top_space).getLayoutParams().height = navigationBarHeight;
        appListView = (AllAppsListSelectView) findViewById(R.id.app_list_view);
        tickView = findViewById(R.id.img_tick);
        backgroundView = (ImageView) findViewById(R.id.backgroundView);
        tickView.setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        updateTickVisibility();
        // The list pulls its data through this listener. getSectionKeys returns the key list that
        // buildGroups fills, so it only holds current keys after loadGroups has run.
        appListView.setOnAppListSelectViewListener(new AllAppsListSelectView.SelectViewListener() {
            @Override
            public void onSelectionChanged() {
                updateTickVisibility();
            }

            @Override
            public ArrayMap<String, AppSection> loadGroups(Context context) {
                return InstalledAppCache.buildGroups(context);
            }

            @Override
            public List<String> getSectionKeys() {
                return InstalledAppCache.getSelectedPackages();
            }
        });
    }

    /**
     * Counts stored slots, not list rows. INVISIBLE keeps the button's layout space, so nearby
     * views do not move when it toggles.
     */
    private void updateTickVisibility() {
        int count = ShortAppPrefs.getInstance().countSelected(getContext());
        if (count <= 0) {
            tickView.setVisibility(View.INVISIBLE);
        } else {
            tickView.setVisibility(View.VISIBLE);
        }
    }

    public void setAppViewBackground(Drawable drawable) {
        if (drawable != null && backgroundView != null) {
            // mutate gives this drawable its own state, so setting alpha does not change other
            // users of the same drawable; 255 is fully opaque.
            Drawable tinteDrawable = DrawableCompat.wrap(drawable.mutate());
            tinteDrawable.setAlpha(255);
            backgroundView.setBackgroundDrawable(tinteDrawable);
        }
    }

    /**
     * A slot above zero sets where later additions go in ShortAppPrefs. Zero or a negative number,
     * such as the -1 that onClick passes, keeps the current slot.
     */
    public void setListVisible(boolean visible, int slot) {
        if (visible) {
            setVisibility(View.VISIBLE);
            appListView.refresh();
            EventBus.getDefault().post(new BusEvent(373));
            OffsetDispatcherHolder.dispatch(3501);
            AppsLogger.log("short_app_list_show");
        } else {
            setVisibility(View.GONE);
            // Clearing here makes the next show reload installed apps and their selection states.
            InstalledAppCache.clearCache();
            EventBus.getDefault().post(new BusEvent(374));
        }
        if (slot > 0) {
            ShortAppPrefs.getInstance().setSlot(slot);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_back) {
            OffsetDispatcherHolder.dispatch(3502);
            AppsLogger.log("short_app_list_back");
        } else if (viewId == R.id.img_tick) {
            OffsetDispatcherHolder.dispatch(3503);
            AppsLogger.log("short_app_list_tick");
        }
        setListVisible(false, -1);//退出列表
    }
}
