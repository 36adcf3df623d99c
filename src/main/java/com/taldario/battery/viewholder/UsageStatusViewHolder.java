/*
 * Card holder for usage access that switches its texts between the layout defaults and a
 * granted-permission variant on each bind. The permissionGranted flag set in bind decides, on
 * click, whether the usage-stats shown statistic is recorded. Dismiss and open report their clicks
 * and may post bus event 330 with argument 17 through postDismissEvent. Open also dispatches lock
 * action 3, and other taps only animate the card.
 */
package com.taldario.battery.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldario.battery.model.BatteryItem;
import com.taldario.battery.model.SpareItem17;
import com.taldario.common.animation.ViewAnimator;
import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.lock.unlock.LockNavigator;
import com.taldario.locker.R;
import com.taldario.locker.launch.LockerLauncher;
import com.taldario.locker.launch.LockerStats;
import com.taldario.stats.EventReporter;

/**
 * The notify usage status
 */
public class UsageStatusViewHolder extends BatteryBaseHolder implements View.OnClickListener {
    private Context context;
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView summaryView;
    /**
     * Captured from the inflated layout in the constructor, so bind can restore them after a
     * recycled holder showed the granted variant.
     */
    private final CharSequence defaultTitle;
    private final CharSequence defaultSummary;

    private View dismissView;
    private View openView;

    /**
     * Reset on every bind to match the last bound item, and false before the first bind.
     */
    private boolean permissionGranted = false;

    /**
     * The constructor
     */
    public UsageStatusViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        context = itemView.getContext();

        iconView = itemView.findViewById(R.id.img_usage_icon);
        titleView = itemView.findViewById(R.id.text_usage_title);
        summaryView = itemView.findViewById(R.id.text_usage_summary);
        defaultTitle = titleView.getText();
        defaultSummary = summaryView.getText();

        dismissView = itemView.findViewById(R.id.tv_dismiss);
        dismissView.setOnClickListener(this);
        openView = itemView.findViewById(R.id.tv_open);
        openView.setOnClickListener(this);

        com.taldario.stats2.EventReporter.reportEvent("card_usage_status_show");
    }

    @Override
    public void bind(BatteryItem item) {
        super.bind(item);
        // Texts and the flag change only for a SpareItem17 with permission granted; otherwise
        // the layout texts are restored and the flag is reset to false.
        if (item != null && item instanceof SpareItem17 && ((SpareItem17) item).enabled) {
            permissionGranted = true;
            titleView.setText(R.string.al_app_name);
            summaryView.setText(R.string.applock_usage_permission_summary);
        } else {
            permissionGranted = false;
            titleView.setText(defaultTitle);
            summaryView.setText(defaultSummary);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_dismiss) {
            // Recorded only while permission is not granted; for example, a bound SpareItem17 with
            // enabled true skips it.
            if (!permissionGranted) {
                LockerStats.recordUsageStatsShown(context);
            }

            postDismissEvent(true);
            EventReporter.recordEvent(1344);
            com.taldario.stats2.EventReporter.reportName("card_usage_status_click_dismiss");
        } else if (id == R.id.tv_open) {
            if (!permissionGranted) {
                LockerStats.recordUsageStatsShown(context);
            }

            // Dispatched before the dismiss event, whatever permissionGranted holds.
            LockerLauncher.dispatchLockAction(context, 3);
            postDismissEvent(false);
            EventReporter.recordEvent(1345);
            com.taldario.stats2.EventReporter.reportName("card_usage_status_click_open");
        } else {
            ViewAnimator.zoomIn(v);
        }
    }

    private void postDismissEvent(boolean isCard) {
        // Dismiss passes true and always posts; open posts only when no lock is set.
        if (!LockNavigator.isLockSet(context) || isCard) {
            EventBus.getDefault().post(new BusEvent(330, Integer.valueOf(17)));
        }
    }
}
