/*
 * A lock-screen card that shows one of two panels: the password panel offering pattern or PIN
 * setup when LockerStats marks the device as a lock candidate, otherwise the system-lock panel
 * when a password setup is needed. refreshCards picks the panel once during init and records which
 * one was shown. Each inner click opens the matching guide or lock action, records stats, forwards
 * to this card's own click listener, and posts a bus event while LockNavigator reports no lock
 * set.
 */
package com.taldario.lock.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.taldario.common.event.EventBus;
import com.taldario.common.event.BusEvent;
import com.taldario.lock.unlock.LockNavigator;
import com.taldario.locker.R;
import com.taldario.locker.launch.LockerLauncher;
import com.taldario.locker.launch.LockerStats;
import com.taldario.stats.EventReporter;

public class PasswordAndSysCardView extends RelativeLayout implements View.OnClickListener{
    private Context context;

    private View systemRoot;
    private View passRoot;
    private View systemNowButton;

    public PasswordAndSysCardView(Context context) {
        super(context);
        init(context);
    }

    public PasswordAndSysCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PasswordAndSysCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_superlock_pass_sys_card, this);

        systemRoot = view.findViewById(R.id.lock_root_system);
        passRoot = view.findViewById(R.id.lock_root_pass);
        view.findViewById(R.id.tv_pass_pattern).setOnClickListener(this);
        view.findViewById(R.id.tv_pass_pin).setOnClickListener(this);
        systemNowButton = view.findViewById(R.id.lock_system_now);
        systemNowButton.setOnClickListener(this);
        refreshCards();
    }

    /**
     * If neither check passes, both panels keep the visibility given in the layout and no show
     * event is recorded; recordLockEvent runs in every case.
     */
    private void refreshCards(){
        if (LockerStats.isLockCandidate(context)) {
            passRoot.setVisibility(VISIBLE);
            systemRoot.setVisibility(GONE);

            EventReporter.recordEvent(1203);
            EventReporter.recordEvent(1421);
            com.taldario.stats2.EventReporter.reportEvent("card_pin_pattern_show");
        } else if (LockerStats.isPassSetupNeeded(context)) {
            passRoot.setVisibility(GONE);
            systemRoot.setVisibility(VISIBLE);

            EventReporter.recordEvent(1217);
            com.taldario.stats2.EventReporter.reportEvent("close_sys_locker_guide_card_show");
        }
        LockerStats.recordLockEvent(getContext());
    }

    /**
     * Only the pattern and PIN texts and the system-now button have this card as listener, so view
     * is one of those three.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_pass_pattern) {
            LockerLauncher.openPassGuide(getContext(), 2);
            EventReporter.recordEvent(1419);
            com.taldario.stats2.EventReporter.reportName("pass_card_pattern_click");
        } else if (view.getId() == R.id.tv_pass_pin) {
            LockerLauncher.openPassGuide(getContext(), 1);
            EventReporter.recordEvent(1420);
            com.taldario.stats2.EventReporter.reportName("pass_card_pin_click");
        } else if (view.getId() == R.id.lock_system_now) {
            LockerLauncher.dispatchLockAction(getContext(), 6);
            EventReporter.report(context, 1218);
            com.taldario.stats2.EventReporter.reportName("card_disable_sys_locker_click");
        }
        // Runs this card's own OnClickListener, letting a parent react to any inner click after
        // the guide or action was started.
        performClick();
        // The event is posted after every handled click, not only the first, for as long as no
        // lock is set.
        if(!LockNavigator.isLockSet(getContext())) {
            EventBus.getDefault().post(new BusEvent(330, Integer.valueOf(9)));
        }
    }
}
