/*
 * Card suggesting a junk file clean. The constructor measures the tip, title and open button to
 * size the button and to leave room for it beside the text. Bind picks one of two tip strings at
 * random and shows the ad label only for booster status 102. Tapping open stores the tap time,
 * dispatches lock action 4 and posts bus event 330 with 14 when no lock is set; other taps zoom
 * the card.
 */
package com.taldario.battery.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldario.app.LockerApplication;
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

public class JunkHolder extends BatteryBaseHolder implements View.OnClickListener {

    private final TextView tipView;
    private TextView adView;
    private View openButton;

    public JunkHolder(View view) {
        super(view);
        view.setOnClickListener(this);
        tipView = (TextView) view.findViewById(R.id.text_junk_file_tip);
        adView = (TextView) view.findViewById(R.id.ad);
        final LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_text_parent);
        final TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        ViewUtils.measureWrapContent(tipView);
        ViewUtils.measureWrapContent(titleView);
        openButton = view.findViewById(R.id.tv_open_btn);
        ViewUtils.measureWrapContent(openButton);

        // Button height is two tip heights plus the title height plus 18 dp; with a 40 px tip, a
        // 50 px title and density 2 it is 80 + 50 + 36 = 166 px.
        openButton.getLayoutParams().height = tipView.getMeasuredHeight() * 2 + titleView.getMeasuredHeight()
                + DensityUtils.dpToPx(openButton.getContext(), 18);
        openButton.setOnClickListener(this);
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        // The right margin of the text block is the button's measured width less 16 dp; a 200 px
        // button at density 2 gives a 168 px margin.
        params.setMargins(DensityUtils.dpToPx(layout.getContext(), 8), 0, openButton.getMeasuredWidth() - DensityUtils.dpToPx(layout.getContext(), 16) ,0);
    }

    @Override
    public void bind(BatteryItem item) {
        super.bind(item);
        // nextInt(2) yields 0 or 1 with equal odds, so the tip can change each time the card is
        // rebound.
        int random = new Random().nextInt(2);
        if(random == 0) {
            tipView.setText(R.string.junk_notification_title);
        } else {
            tipView.setText(R.string.junk_notification_summary);
        }
        if(BoosterHelper.getBoosterVersionStatus(LockerApplication.appContext) == 102) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_open_btn) {
            ChargingPrefs.putLong(view.getContext(), "sp_junk_file_t", System.currentTimeMillis());
            LockerLauncher.dispatchLockAction(view.getContext(), 4);
            showLockIfNeeded(view.getContext());
            EventReporter.recordEvent(1464);
        } else {
            ViewAnimator.zoomIn(view);
        }
    }

    private void showLockIfNeeded(Context context) {
        if(!LockNavigator.isLockSet(context)) {
            EventBus.getDefault().post(new BusEvent(330, Integer.valueOf(14)));
        }
    }
}
