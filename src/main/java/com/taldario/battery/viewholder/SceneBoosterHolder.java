/*
 * Card for a scene booster that can show a grid of app icons above its open button. The
 * constructor caches the views and measures the title and button. Bind stores the item as a
 * SceneItem and, unless it is dismissed, resets the extra views and sets the title and icon. For a
 * DismissibleCardItem with icons it also inflates the grid and resizes the button to fit. Tapping
 * open on such an item reports the click, starts a BoostTimer and dismisses the item, while
 * tapping the content area zooms the card.
 */
package com.taldario.battery.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldario.battery.model.BatteryItem;
import com.taldario.battery.model.DismissibleCardItem;
import com.taldario.battery.model.SceneItem;
import com.taldario.battery.shuffle.BoostTimer;
import com.taldario.battery.view.RevealLayout;
import com.taldario.config.ChargingGuideConfig;
import com.taldario.stats.EventReporter;
import com.taldario.common.animation.ViewAnimator;
import com.taldario.common.util.DensityUtils;
import com.taldario.locker.R;
import com.taldario.util.ViewUtils;

import java.util.List;

public class SceneBoosterHolder extends BatteryBaseHolder implements View.OnClickListener {

    private DrawableAdapter adapter;
    private Context context;
    private GridView gridView;

    private BoostTimer booster;
    private Handler handler = new Handler();
    private final TextView titleView;
    private final TextView descView;
    private final ImageView iconView;
    private final RevealLayout revealLayout;
    private final LinearLayout contentLayout;
    private final View openButton;
    private final View topLayout;
    private final ViewStub boosterStub;

    private int selectedPosition = -1;

    private View extraView;
    /**
     * Holds the last bound item, which onClick reads to decide whether taps act.
     */
    private SceneItem item;

    public SceneBoosterHolder(View view) {
        super(view);
        context = view.getContext();
        view.setOnClickListener(this);

        revealLayout = (RevealLayout) view.findViewById(R.id.revealLayout);
        contentLayout = (LinearLayout) view.findViewById(R.id.content);
        topLayout = view.findViewById(R.id.top_layout);
        titleView = (TextView) view.findViewById(R.id.title);
        ViewUtils.measureWrapContent(titleView);
        openButton = view.findViewById(R.id.tv_open_btn);
        openButton.setOnClickListener(this);
        ViewUtils.measureWrapContent(openButton);
        iconView = (ImageView) view.findViewById(R.id.icon);
        descView = (TextView) view.findViewById(R.id.description);
        descView.setVisibility(View.GONE);
        boosterStub = (ViewStub) view.findViewById(R.id.battery_scene_booster_stub);
        contentLayout.setOnClickListener(this);
        // When ChargingGuideConfig reports isAsoeAllEnabled, the left corner label reads open, but
        // only if that view is a TextView.
        if (ChargingGuideConfig.getInstance(itemView.getContext()).isAsoeAllEnabled()) {
            View leftCorner = itemView.findViewById(R.id.battery_left_corner);
            if (leftCorner instanceof TextView) {
                ((TextView) leftCorner).setText(R.string.open);
            }
        }
    }

    @Override
    public void recycle() {
        super.recycle();
    }

    @Override
    public void bind(BatteryItem item) {
        super.bind(item);
        this.item = (SceneItem) item;
        // A dismissed item keeps the title, icon and grid the previous bind left, apart from the
        // base reset.
        if(!this.item.isDismissed()) {
            hideExtras();
            titleView.setText(this.item.getTitle());
            iconView.setImageResource(this.item.getIconRes());
            showBooster(this.item);
        }
    }

    /**
     * Hides the grid and description a previous bind may have shown and restores the open button,
     * so a card without icons shows no stale grid.
     */
    private void hideExtras() {
        descView.setVisibility(View.GONE);
        openButton.setVisibility(View.VISIBLE);
        if(extraView != null) {
            extraView.setVisibility(View.GONE);
        }
        if (gridView != null) {
            gridView.setVisibility(View.GONE);
        }
    }

    private void showBooster(SceneItem item) {
        if (item instanceof DismissibleCardItem) {
            final List<Drawable> drawables = ((DismissibleCardItem) item).getIcons();
            if(drawables != null) {
                // Making a ViewStub visible inflates its layout on the first call, which is why
                // the grid is looked up only afterwards.
                boosterStub.setVisibility(View.VISIBLE);
                gridView = (GridView) contentLayout.findViewById(R.id.battery_scene_booster);
                adapter = new DrawableAdapter(contentLayout.getContext());
                adapter.setDrawables(drawables);
                gridView.setAdapter(adapter);

                ViewUtils.measureWrapContent(gridView);

                // Button height is the grid height plus the title height plus 28 dp; a 60 px grid
                // and a 50 px title at density 2 give 60 + 50 + 56 = 166 px.
                openButton.getLayoutParams().height = gridView.getMeasuredHeight() + titleView.getMeasuredHeight()
                        + DensityUtils.dpToPx(openButton.getContext(), 28);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Taps do nothing unless the bound item is a DismissibleCardItem.
        if(item instanceof DismissibleCardItem) {
            final int vid = view.getId();
            if (vid == R.id.tv_open_btn) {
                EventReporter.report(context, 1099);
                com.taldario.stats2.EventReporter.reportName("card_explode_click");
                // Each tap creates a new BoostTimer with argument 2 and starts it before the item
                // is dismissed.
                booster = new BoostTimer(context, 2);
                booster.startBooster();
                item.dismiss();
            } else if (vid == R.id.content) {
                ViewAnimator.zoomIn(itemView);
            }
        }
    }

    /**
     * Feeds the icon grid; each cell is a new 14 dp square ImageView showing one drawable.
     */
    private static class DrawableAdapter extends BaseAdapter {

        private Context context;

        private List<Drawable> drawables;

        public DrawableAdapter(Context context) {
            this.context = context;
        }

        public void setDrawables(List<Drawable> drawables) {
            this.drawables = drawables;
        }

        @Override
        public int getCount() {
            // At most 8 icons are shown, so 12 drawables give 8 cells and 5 give 5; setDrawables
            // must be called first, or size() throws on the null list.
            int count = drawables.size();
            return count > 8 ? 8 : count;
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
            // convertView is not reused, so every call allocates a fresh view.
            ImageView imageView = new ImageView(context);
            int pixel = DensityUtils.dpToPx(context, 14);
            imageView.setLayoutParams(new AbsListView.LayoutParams(pixel, pixel));
            imageView.setImageResource(R.drawable.app_icon);
            imageView.setImageDrawable(drawables.get(position));
            return imageView;
        }
    }


}
