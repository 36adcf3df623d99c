/*
 * Card suggesting a memory boost, laid out and bound like the junk card. The constructor sizes the
 * open button from the measured tip and title, and bind picks one of two tips at random and shows
 * the ad label only for booster status 102. Tapping open stores the tap time, dispatches lock
 * action 5 and posts bus event 330 with 13 when no lock is set. It also implements
 * BatteryCardAdapter2.OptimizeCard, whose callbacks overwrite the tip with a default result when a
 * kill starts and with the cleaned size when it finishes.
 */
package com.taldario.battery.viewholder;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldario.app.LockerApplication;
import com.taldario.battery.BatteryCardAdapter2;
import com.taldario.battery.model.BatteryEvent;
import com.taldario.battery.model.BatteryItem;
import com.taldario.prefs.ChargingPrefs;
import com.taldario.stats.EventReporter;
import com.taldario.common.animation.ViewAnimator;
import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.common.util.DensityUtils;
import com.taldario.lock.unlock.LockNavigator;
import com.taldario.locker.R;
import com.taldario.locker.booster.BoosterHelper;
import com.taldario.locker.launch.LockerLauncher;
import com.taldario.util.ViewUtils;

import java.util.Random;

public class MemoryBoostHolder extends BatteryBaseHolder implements View.OnClickListener,
        BatteryCardAdapter2.OptimizeCard {

    private final TextView tipView;
    private TextView adView;
    private View openButton;

    public MemoryBoostHolder(View view) {
        super(view);
        view.setOnClickListener(this);
        final LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_text_parent);
        tipView = (TextView) view.findViewById(R.id.text_memory_boost_tip);
        adView = (TextView) view.findViewById(R.id.ad);
        final TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        ViewUtils.measureWrapContent(tipView);
        ViewUtils.measureWrapContent(titleView);
        openButton = view.findViewById(R.id.tv_open_btn);
        ViewUtils.measureWrapContent(openButton);

        // This is the same sizing as the junk card: two tip heights, the title height and 18 dp,
        // for example 2 × 40 + 50 + 36 = 166 px at density 2.
        openButton.getLayoutParams().height = tipView.getMeasuredHeight() * 2 + titleView.getMeasuredHeight()
                + DensityUtils.dpToPx(openButton.getContext(), 18);
        openButton.setOnClickListener(this);
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        params.setMargins(DensityUtils.dpToPx(layout.getContext(), 8), 0,
                openButton.getMeasuredWidth() - DensityUtils.dpToPx(layout.getContext(), 16), 0);
    }

    @Override
    public void bind(BatteryItem item) {
        super.bind(item);
        // A rebind may show a different tip, and so it also replaces any kill result shown
        // earlier.
        int random = new Random().nextInt(2);
        if(random == 0) {
            tipView.setText(R.string.memory_boost_tip);
        } else {
            tipView.setText(R.string.memory_boost_tip_2);
        }
        if(BoosterHelper.getBoosterVersionStatus(LockerApplication.appContext)
                == 102) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_open_btn) {
            ChargingPrefs.putLong(view.getContext(), "sp_memory_boost_t", System.currentTimeMillis());
            // The action is dispatched with the button's context while the stored time and the
            // lock check use the tapped view's context.
            LockerLauncher.dispatchLockAction(openButton.getContext(), 5);
            showLockIfNeeded(view.getContext());
            EventReporter.recordEvent(1348);
            com.taldario.stats2.EventReporter.reportName("card_memory_boost_click_open");
        } else {
            ViewAnimator.zoomIn(view);
        }
    }

    private void showLockIfNeeded(Context context) {
        if(!LockNavigator.isLockSet(context)) {
            EventBus.getDefault().post(new BusEvent(330, Integer.valueOf(13)));
        }
    }

    /**
     * Battery changes do not affect this card.
     */
    @Override
    public void onBatteryChanged(BatteryEvent event) {
    }

    /**
     * While a kill runs, the tip shows the default result text in place of the random tip.
     */
    @Override
    public void startKill() {
        tipView.setText(R.string.battery_booster_result_default);
    }

    @Override
    public void finishKill(boolean done, long cleanedSize) {
        // Only a successful kill shows the size; formatShortFileSize turns the byte count into a
        // short human-readable size, and a failed kill falls back to the default result text.
        tipView.setText(done ? tipView.getContext().getString(R.string.battery_booster_result_des,
                Formatter.formatShortFileSize(tipView.getContext(), cleanedSize))
                : tipView.getContext().getString(R.string.battery_booster_result_default));
    }
}
