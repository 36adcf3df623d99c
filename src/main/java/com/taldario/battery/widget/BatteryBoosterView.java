/*
 * Hosts a card whose body is a grid of app icons. The shared card container is inflated first, and
 * the booster layout is inflated into it. The inner GridAdapter draws each icon from the drawables
 * list, at most ten of them, as fixed 48dp ImageViews.
 */
package com.taldario.battery.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldario.battery.BaseCardFragment;
import com.taldario.common.util.DensityUtils;
import com.taldario.locker.R;

import java.util.ArrayList;
import java.util.List;

public class BatteryBoosterView extends FrameLayout {
    private List<Drawable> drawables;
    private TextView titleView, descView;
    private GridView gridView;
    private GridAdapter adapter;

    public BatteryBoosterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The list exists before init runs, because the adapter installed there reads it for its
        // count and views.
        drawables = new ArrayList<>();
        init(context);
    }

    public BatteryBoosterView(Context context) {
        this(context, null);
    }

    public BatteryBoosterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        setClipToPadding(false);
        setClipChildren(false);
        View.inflate(context, R.layout.battery_locker_item_container, BatteryBoosterView.this);
        // This must follow the container inflate, because it looks up battery_card_container in
        // the views that inflate just added.
        View.inflate(context, R.layout.battery_booster_layout, (ViewGroup) BatteryBoosterView.this.findViewById(R.id.battery_card_container));
        gridView = (GridView) findViewById(R.id.gridView);
        titleView = (TextView) findViewById(R.id.tv_title);
        descView = (TextView) findViewById(R.id.tv_des);
        adapter = new GridAdapter();
        gridView.setAdapter(adapter);
    }

    public void setListener(BaseCardFragment card) {
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Caps the grid at ten cells. An empty list yields an empty grid.
            return Math.min(drawables.size(), 10);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is not reused, so each call builds a new ImageView sized 48dp square in
            // pixels for the current density.
            ImageView imageView = new ImageView(getContext());
            int px = DensityUtils.dpToPx(getContext(), 48.0F);
            imageView.setLayoutParams(new AbsListView.LayoutParams(px, px));
            imageView.setImageResource(R.drawable.app_icon);
            // This replaces the app_icon resource set just above with the list entry, so the
            // app_icon resource shows only until this call.
            imageView.setImageDrawable(drawables.get(position));
            return imageView;
        }
    }
}
