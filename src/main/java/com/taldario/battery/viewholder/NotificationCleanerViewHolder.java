/*
 * Guide card for the notification cleaner. The constructor resolves its title and description
 * strings by name at runtime, wires the dismiss and open clicks, and records showing statistics
 * once per holder created. Open may post bus event 24 once and then launches locker settings with
 * mode 5. Both buttons report their click and may post event 330 with argument 26 through
 * postDismissEvent, while other taps only animate the card.
 */
package com.taldario.battery.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taldario.battery.model.BatteryItem;
import com.taldario.stats.EventReporter;
import com.taldario.common.animation.ViewAnimator;
import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.lock.unlock.LockNavigator;
import com.taldario.locker.R;
import com.taldario.locker.launch.LockerLauncher;
import com.taldario.locker.launch.LockerStats;
import com.taldario.notification.prefs.CleanPrefs;
import com.taldario.notification.service.NotificationAccessHelper;

/**
 * Notification cleaner.
 */

public class NotificationCleanerViewHolder extends BatteryBaseHolder implements View.OnClickListener {
    private Context context;

    private TextView openView;

    /**
     * The constructor
     */
    public NotificationCleanerViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        context = itemView.getContext();

        TextView titleView = itemView.findViewById(R.id.tv_nc_title);
        // getIdentifier looks the string up by name in the app's own package, so the resource need
        // not be referenced through R.
        int title_id = context.getResources().getIdentifier("title_notification_cleaner",
                "string", context.getPackageName());
        titleView.setText(title_id);

        int des_id = context.getResources().getIdentifier("notification_cleaner_des",
                "string", context.getPackageName());
        TextView desView = itemView.findViewById(R.id.tv_nc_des);
        desView.setText(des_id);

        itemView.findViewById(R.id.tv_dismiss).setOnClickListener(this);
        openView = itemView.findViewById(R.id.tv_open);
        openView.setText(R.string.al_enable_now);
        openView.setOnClickListener(this);

        EventReporter.recordEvent(1528);
        com.taldario.stats2.EventReporter.reportEvent("notification_clean_guide_card_show");

        LockerStats.recordNoCardGuideShown(context);
    }

    @Override
    public void bind(BatteryItem item) {
        super.bind(item);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_dismiss) {
            postDismissEvent(true);
            EventReporter.recordEvent(1510);
            com.taldario.stats2.EventReporter.reportName("card_notification_clean_dismiss");
        } else if (id == R.id.tv_open) {
            // Event 24 goes out only when notification access is already enabled and the stored
            // flag is still false. Setting the flag first means later opens skip the post while
            // the flag stays set.
            if (NotificationAccessHelper.isEnabled(context)
                    && !CleanPrefs.getCleanFlag(context, "key_is_nc_mg_o", false)) {
                CleanPrefs.setCleanFlag(context, "key_is_nc_mg_o", true);
                EventBus.getDefault().post(new BusEvent(24));
            }

            // Settings open on every open click, whether or not event 24 was posted.
            LockerLauncher.openLockerSettings(context, 5);

            postDismissEvent(false);
            EventReporter.recordEvent(1511);
            com.taldario.stats2.EventReporter.reportName("card_notification_clean_open");
        } else {
            ViewAnimator.zoomIn(v);
        }
    }

    private void postDismissEvent(boolean isCard) {
        // Dismiss passes true and always posts, while open posts only when no lock is set.
        if (!LockNavigator.isLockSet(context) || isCard) {
            EventBus.getDefault().post(new BusEvent(330, Integer.valueOf(26)));
        }
    }
}
