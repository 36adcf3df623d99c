/*
 * Card holder that shows a push message in a PushCardView whose banner is sized to the screen;
 * taps only animate the card.
 */
package com.taldario.battery.viewholder;

import android.view.View;
import android.widget.RelativeLayout;

import com.taldario.battery.model.BatteryItem;
import com.taldario.battery.model.PushItem;
import com.taldario.common.animation.ViewAnimator;
import com.taldario.common.util.DensityUtils;
import com.taldario.locker.R;
import com.taldario.push.LockerPushMessageBean;
import com.taldario.push.view.PushCardView;

/**
 * The push message view holder
 */
public class PushViewHolder extends BatteryBaseHolder implements View.OnClickListener {

    private final PushCardView pushCardView;

    public PushViewHolder(View itemView) {
        super(itemView);
        View cardLayout = itemView.findViewById(android.R.id.custom);
        int screenWidth = DensityUtils.getScreenWidth(itemView.getContext());

        // The cast requires the card layout's parent to be a RelativeLayout; other layout params
        // throw ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardLayout.getLayoutParams();
        // Banner width is the screen width minus the card's side margins, for example 1080 - 24 -
        // 24 = 1032 pixels.
        int cardBannerWidth = screenWidth - params.leftMargin - params.rightMargin;

        pushCardView = (PushCardView) itemView.findViewById(R.id.push_card_view);
        pushCardView.setBannerWidth(cardBannerWidth);

        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(BatteryItem item) {
        super.bind(item);
        PushItem pushItem = (PushItem) item;
        // A null item skips the update, so the card view keeps the message it last showed.
        if (pushItem != null) {
            LockerPushMessageBean messageBean = pushItem.getPushMessage();
            pushCardView.setData(messageBean);
        }
    }

    @Override
    public void onClick(View v) {
        ViewAnimator.zoomIn(v);
    }
}
