/*
 * Card showing one notification. The constructor binds mNotifyCardView through ButterKnife, bind
 * passes the item's NotificationInfo to that view, and any tap zooms the card.
 */
package com.taldario.battery.viewholder;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taldario.battery.model.BatteryItem;
import com.taldario.battery.model.NotificationCardItem;
import com.taldario.common.animation.ViewAnimator;
import com.taldario.locker.R;
import com.taldario.notification.model.NotificationInfo;
import com.taldario.notification.widget.NotifyCardView;

public class NotifyMsgHolder extends BatteryBaseHolder implements View.OnClickListener {


    @BindView(R.id.m_notify_card_view)
    NotifyCardView mNotifyCardView;

    public NotifyMsgHolder(View view) {
        super(view);
        // This must run before any bind, because bind dereferences mNotifyCardView.
        ButterKnife.bind(this,view);
        view.setOnClickListener(this);
    }

    @Override
    public void bind(BatteryItem item) {
        super.bind(item);
        // The item is cast without a check, so every item bound here must be a
        // NotificationCardItem.
        final NotificationInfo data = ((NotificationCardItem) item).getNotificationInfo();
        mNotifyCardView.setData(data);
    }

    @Override
    public void onClick(View view) {
        ViewAnimator.zoomIn(view);
    }
}
