/*
 * Builds the result screen shown after notifications are cleared: a background with four copies of
 * one logo bitmap rotated to -45°, 45°, -135° and 135°, and a list with a header row over a
 * MixedCardAdapter. A row click is stored in selectedItem. For an item with visibility 0 and
 * importance 1, the click turns on the NotifyConfig callback, and a later refreshSelectedItem call
 * removes that item once the callback reports itself enabled. addPromoItem fills the list with one
 * item of visibility 2, and a click on it resets the callback and sends router id 7009. Each
 * method that uses the callback checks it for null first.
 */
package com.taldario.notification.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.taldario.notification.adapter.MixedCardAdapter;
import com.taldario.notification.config.NotifyCallback;
import com.taldario.notification.config.NotifyConfig;
import com.taldario.notification.config.NotifyRouter;
import com.taldario.notification.entity.NotificationData;
import com.taldario.notification.resources.ResourceIds;

import java.util.ArrayList;

public class NotificationClearResultView extends RelativeLayout implements AdapterView.OnItemClickListener {

    private ListView listView;
    private MixedCardAdapter adapter;
    /**
     * Row picked by the last click; it stays set only when that row has visibility 0, so
     * refreshSelectedItem can act on it later. Every other click leaves it null.
     */
    private NotificationData selectedItem;
    private boolean refreshNeeded;

    public NotificationClearResultView(Context context) {
        super(context);
        initView(context);
    }

    public NotificationClearResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NotificationClearResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all three constructors. The layout must be inflated before the findViewById calls.
     * The header is added before setAdapter, which older Android releases require.
     */
    private void initView(Context context) {
        setBackgroundResource(ResourceIds.ColorIds.sl_blue);
        inflate(context, ResourceIds.LayoutIds.view_result_notification_clear, this);

        // Decoded once; used as the source of all four rotations and as the fallback when a
        // rotation fails.
        Bitmap iconBmp = BitmapFactory.decodeResource(context.getResources(), ResourceIds.DrawableIds.icon_logo_nc_result);
        final ImageView ivBgIcon = (ImageView) findViewById(ResourceIds.ViewIds.iv_bg_icon_one);
        final ImageView ivBgIcon2 = (ImageView) findViewById(ResourceIds.ViewIds.iv_bg_icon_two);
        final ImageView ivBgIcon3 = (ImageView) findViewById(ResourceIds.ViewIds.iv_bg_icon_three);
        final ImageView ivBgIcon4 = (ImageView) findViewById(ResourceIds.ViewIds.iv_bg_icon_four);
        Bitmap newIcon = rotateBitmap(iconBmp, -45);
        // rotateBitmap returns null when memory runs out, so the unrotated logo is shown instead
        // and no image view is left empty.
        if (newIcon == null) newIcon = iconBmp;
        Bitmap newIcon2 = rotateBitmap(iconBmp, 45);
        if (newIcon2 == null) newIcon2 = iconBmp;
        Bitmap newIcon3 = rotateBitmap(iconBmp, -135);
        if (newIcon3 == null) newIcon3 = iconBmp;
        Bitmap newIcon4 = rotateBitmap(iconBmp, 135);
        if (newIcon4 == null) newIcon4 = iconBmp;

        ivBgIcon.setImageBitmap(newIcon);
        ivBgIcon2.setImageBitmap(newIcon2);
        ivBgIcon3.setImageBitmap(newIcon3);
        ivBgIcon4.setImageBitmap(newIcon4);

        listView = (ListView) findViewById(ResourceIds.ViewIds.lv_card);
        // list header
        final View header = View.inflate(getContext(), ResourceIds.LayoutIds.head_view_result_notification_clear, null);
        listView.addHeaderView(header);
        adapter = new MixedCardAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Removes the remembered item only if it still has visibility 0 and importance 1, a callback
     * exists, and isEnabled now returns true; otherwise the list is unchanged. selectedItem is not
     * cleared here.
     */
    public void refreshSelectedItem() {
        if (selectedItem != null && selectedItem.visibility == 0) {
            NotifyCallback callback = NotifyConfig.getInstance().getCallback();
            if (callback != null && selectedItem.importance == 1
                && callback.isEnabled(getContext())) {

                adapter.removeItem(selectedItem);
            }
        }
    }

    public void requestRefresh() {
        refreshNeeded = true;
    }

    public void reloadAdapter() {
        if (adapter != null) {
            adapter.clear();
        }
    }

    /**
     * Does nothing when no callback is registered. Otherwise it hands adapter.setItems a
     * one-element list holding a blank NotificationData with visibility 2, the kind onItemClick
     * treats as the reset entry.
     */
    public void addPromoItem() {
        if (NotifyConfig.getInstance().getCallback() == null) {
            return;
        }

        ArrayList<NotificationData> topList = new ArrayList<>();
        NotificationData item = new NotificationData();
        item.visibility = 2;
        topList.add(item);

        if (topList != null && adapter != null) {
            adapter.setItems(topList);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the first row is the header
        int index = position - 1;
        // ListView counts the header as position 0, so position 3 maps to item index 2. The header
        // itself gives -1 and clears the selection, as does any position past the adapter's items.
        if (index >= 0 && index < adapter.getItems().size()) {
            selectedItem = adapter.getItems().get(index);
        } else {
            selectedItem = null;
            return;
        }
        // If the callback is already enabled, nothing happens here, and the item waits for
        // refreshSelectedItem to remove it.
        if (selectedItem.visibility == 0) {
            NotifyCallback callback = NotifyConfig.getInstance().getCallback();
            if (callback != null && selectedItem.importance == 1) {
                if (!callback.isEnabled(getContext())) {
                    callback.enable(getContext());
                }
            }
        } else {
            if (selectedItem.visibility == 2) {
                NotifyCallback callback = NotifyConfig.getInstance().getCallback();
                if (callback != null) {
                    callback.reset(getContext());
                    NotifyRouter.notifyById(7009);
                }
            }
            // Reached for every visibility other than 0, so refreshSelectedItem ignores these
            // items.
            selectedItem = null;
        }
    }

    /**
     * Rotates about the bitmap's centre with filtering on. The result is sized to the rotated
     * bounds, so a 100x100 logo at 45° comes back about 142x142. Returns null instead of throwing
     * on OutOfMemoryError.
     */
    private Bitmap rotateBitmap(Bitmap origin, int angle) {
        Matrix matrix = new Matrix();
        matrix.setRotate(angle, (float) origin.getWidth() / 2, (float) origin.getHeight() / 2);
        try {
            return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
