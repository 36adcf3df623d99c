/*
 * Card holder for a point ad with dismiss and open buttons. The constructor records a shown event
 * once per holder created. Each click path writes a ChargingPrefs value and reports its own
 * statistic. Open and taps elsewhere on the card also dispatch lock action 12, and every path may
 * post bus event 330 with argument 25 through postDismissEvent.
 */
package com.taldario.battery.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taldario.battery.model.BatteryItem;
import com.taldario.prefs.ChargingPrefs;
import com.taldario.stats.EventReporter;
import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.lock.unlock.LockNavigator;
import com.taldario.locker.R;
import com.taldario.locker.launch.LockerLauncher;

/**
 * point ad holder
 */

public class PointAdViewHolder extends BatteryBaseHolder implements View.OnClickListener {
    private Context context;

    private View dismissView;
    private TextView openView;

    /**
     * The constructor
     */
    public PointAdViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        context = itemView.getContext();

        dismissView = itemView.findViewById(R.id.tv_dismiss);
        dismissView.setOnClickListener(this);
        openView = itemView.findViewById(R.id.tv_open);
        openView.setOnClickListener(this);

        EventReporter.recordEvent(1496);
        com.taldario.stats2.EventReporter.reportEvent("card_point_ad_show");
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
            EventReporter.recordEvent(1500);
            com.taldario.stats2.EventReporter.reportName("card__point_ad_dismiss_click");
            // Dismiss stores 0 under its own key, while both open paths store 2 under
            // key_c_has_p_ad.
            ChargingPrefs.putInt(context, "key_c_remove_a_account", 0);
        } else if (id == R.id.tv_open) {
            // Posted before the lock action is dispatched; with a lock set and isCard false,
            // nothing is posted.
            postDismissEvent(false);
            LockerLauncher.dispatchLockAction(context, 12);
            EventReporter.recordEvent(1499);
            com.taldario.stats2.EventReporter.reportName("card_point_ad_open_click");
            ChargingPrefs.putInt(context, "key_c_has_p_ad", 2);
        } else {
            // A tap on the card body does the same work as open but reports a separate event
            // number and name.
            postDismissEvent(false);
            LockerLauncher.dispatchLockAction(context, 12);
            ChargingPrefs.putInt(context, "key_c_has_p_ad", 2);
            EventReporter.recordEvent(1580);
            com.taldario.stats2.EventReporter.reportName("card_remove_point_all_ad_open_click");
        }
    }

    private void postDismissEvent(boolean isCard) {
        if (!LockNavigator.isLockSet(context) || isCard) {
            EventBus.getDefault().post(new BusEvent(330, Integer.valueOf(25)));
        }
    }
}
