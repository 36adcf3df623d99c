/*
 * Guide card that fills two sample notification rows from fixed icons and strings, then offers
 * dismiss and open buttons. Both rows use the same child ids, so each row's views are looked up
 * inside its own container. Both buttons record the guide as shown at click time and report their
 * click. They may also post bus event 330 with argument 24 through postDismissEvent, and open also
 * launches locker settings with mode 1.
 */
package com.taldario.battery.viewholder;

import com.taldario.stats.EventReporter;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldario.common.animation.ViewAnimator;
import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.lock.unlock.LockNavigator;
import com.taldario.locker.R;
import com.taldario.locker.launch.LockerLauncher;
import com.taldario.locker.launch.LockerStats;
import com.taldario.util.TimeFormatter;

/**
 * Notification app.
 */

public class NotifyGuideViewHolder extends BatteryBaseHolder implements View.OnClickListener {
    private Context context;

    private View dismissView;
    private View openView;

    /**
     * The constructor
     */
    public NotifyGuideViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        context = itemView.getContext();

        //Notification one msg do
        View llAppOneMsg = itemView.findViewById(R.id.ll_app_one_msg);
        // m_notify_icon, m_notify_title and the other ids exist once per row, so searching
        // llAppOneMsg rather than itemView picks the first row's copies.
        ImageView avatar_left = llAppOneMsg.findViewById(R.id.m_notify_icon);
        avatar_left.setImageResource(R.drawable.ic_facebook);
        TextView title = llAppOneMsg.findViewById(R.id.m_notify_title);
        title.setText(R.string.facebook_label);

        TextView time = llAppOneMsg.findViewById(R.id.m_notify_time);
        // Formatting the current time gives the first row an elapsed time of zero.
        String format = TimeFormatter.formatElapsed(context, System.currentTimeMillis());
        time.setText(format);
        TextView message = llAppOneMsg.findViewById(R.id.m_notify_msg);
        message.setText(R.string.notify_guide_card_fb_des);

        //Notification two msg do
        View llAppTwoMsg = itemView.findViewById(R.id.ll_app_two_msg);
        ImageView avatar_right = llAppTwoMsg.findViewById(R.id.m_notify_icon);
        avatar_right.setImageResource(R.drawable.ic_whatsapp);
        TextView title2 = llAppTwoMsg.findViewById(R.id.m_notify_title);
        title2.setText(R.string.whatsapp_label);

        TextView time2 = llAppTwoMsg.findViewById(R.id.m_notify_time);
        // 3600 * 1000 ms is one hour, so the second row shows a time one hour before now.
        String format2 = TimeFormatter.formatElapsed(context, System.currentTimeMillis() - 3600 * 1000);
        time2.setText(format2);
        TextView message2 = llAppTwoMsg.findViewById(R.id.m_notify_msg);
        message2.setText(R.string.notify_guide_card_whatsapp_des);

        dismissView = itemView.findViewById(R.id.tv_dismiss);
        dismissView.setOnClickListener(this);
        openView = itemView.findViewById(R.id.tv_open);
        openView.setOnClickListener(this);

        com.taldario.stats2.EventReporter.reportEvent("notify_guide_show");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_dismiss) {
            // Recorded on either button, before any dismiss event is posted.
            LockerStats.recordNoGuideShown(context);

            postDismissEvent(true);
            EventReporter.recordEvent(1439);
            com.taldario.stats2.EventReporter.reportName("notify_guide_click_dismiss");
        } else if (id == R.id.tv_open) {
            LockerStats.recordNoGuideShown(context);
            LockerLauncher.openLockerSettings(context, 1);

            postDismissEvent(false);
            EventReporter.recordEvent(1438);
            com.taldario.stats2.EventReporter.reportName("notify_guide_click_open");
        } else {
            ViewAnimator.zoomIn(v);
        }
    }

    private void postDismissEvent(boolean isCard) {
        // isCard is true only for dismiss, so dismiss always posts; open posts only when
        // LockNavigator reports no lock set.
        if (!LockNavigator.isLockSet(context) || isCard) {
            EventBus.getDefault().post(new BusEvent(330, Integer.valueOf(24)));
        }
    }
}
