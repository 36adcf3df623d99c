/*
 * Guide card that offers a dismiss button and an open button. Showing statistics are recorded in
 * the constructor, so they count each holder created rather than each bind. Dismiss and open both
 * report their click and may post bus event 330 with argument 15 through postDismissEvent. Open
 * also launches locker settings with mode 1, and taps elsewhere on the card only animate it.
 */
package com.taldario.battery.viewholder;

import android.content.Context;
import android.view.View;

import com.taldario.battery.model.BatteryItem;
import com.taldario.stats.EventReporter;
import com.taldario.common.animation.ViewAnimator;
import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.lock.unlock.LockNavigator;
import com.taldario.locker.R;
import com.taldario.locker.launch.LockerLauncher;
import com.taldario.locker.launch.LockerStats;

/**
 * 音乐引导
 */
public class MusicGuideViewHolder extends BatteryBaseHolder implements View.OnClickListener {
    private Context context;

    private View dismissView;
    private View openView;

    /**
     * The constructor
     */
    public MusicGuideViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        context = itemView.getContext();

        dismissView = itemView.findViewById(R.id.tv_dismiss);
        dismissView.setOnClickListener(this);
        openView = itemView.findViewById(R.id.tv_open);
        openView.setOnClickListener(this);


        // Runs once per holder creation, so rebinding a recycled holder records nothing again.
        LockerStats.recordMusicShown(context);
        EventReporter.recordEvent(1621);
        com.taldario.stats2.EventReporter.reportEvent("music_guide_card_show");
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
            EventReporter.recordEvent(1342);
            com.taldario.stats2.EventReporter.reportName("card_music_click_dismiss");
        } else if (id == R.id.tv_open) {
            LockerLauncher.openLockerSettings(context, 1);
            // Settings are launched first; with a lock already set, the open path then posts no
            // event.
            postDismissEvent(false);
            EventReporter.recordEvent(1343);
            com.taldario.stats2.EventReporter.reportName("card_music_click_open");
        } else {
            ViewAnimator.zoomIn(v);
        }
    }

    private void postDismissEvent(boolean isCard) {
        // Dismiss passes true and so always posts; open passes false and posts only when isLockSet
        // returns false.
        if (!LockNavigator.isLockSet(context) || isCard) {
            EventBus.getDefault().post(new BusEvent(330, Integer.valueOf(15)));
        }
    }
}
