/*
 * Card holder that shows one notification inside a reply card view; taps on the card only play a
 * zoom-in animation.
 */
package com.taldario.battery.viewholder;

import android.view.View;

import com.taldario.battery.model.BatteryItem;
import com.taldario.battery.model.NotificationCardItem;
import com.taldario.common.animation.ViewAnimator;
import com.taldario.locker.R;
import com.taldario.notification.model.NotificationInfo;
import com.taldario.notification.widget.NotifyReplyCardView;

/**
 * The notify reply view holder
 */
public class NotifyReplyViewHolder extends BatteryBaseHolder implements View.OnClickListener {

    private NotifyReplyCardView replyCardView;

    public NotifyReplyViewHolder(View itemView) {
        super(itemView);
        replyCardView = itemView.findViewById(R.id.m_notify_card_view);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(BatteryItem item) {
        super.bind(item);
        // The item must be a NotificationCardItem, and any other type throws ClassCastException;
        // the card view then draws from its NotificationInfo.
        NotificationCardItem cardItem = (NotificationCardItem) item;
        NotificationInfo notificationInfo = cardItem.getNotificationInfo();
        replyCardView.setData(notificationInfo);
    }

    @Override
    public void onClick(View v) {
        ViewAnimator.zoomIn(v);
    }
}
