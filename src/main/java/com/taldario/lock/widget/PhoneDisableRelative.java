/*
 * Shows a lockout countdown that swallows touches meant for views beneath it and offers an
 * emergency call button. Construction starts the countdown when the phone call state is 0 and
 * DisableTimer reports an active lockout, using the remaining time it gives; startCountdown can
 * also be called directly. The shared DisableTimer.disabled flag is set while the countdown runs,
 * and onFinished clears it and hides the view.
 */
package com.taldario.lock.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldario.stats.EventReporter;
import com.taldario.common.util.DensityUtils;
import com.taldario.common.util.NavigationBarUtil;
import com.taldario.lock.unlock.DisableTimer;
import com.taldario.lock.unlock.ErrorCountdownTimer;
import com.taldario.locker.R;
import com.taldario.util.LockerUtils;
import com.taldario.util.TimeFormatter;

public class PhoneDisableRelative extends RelativeLayout implements ErrorCountdownTimer.OnFinishListener {

    private ErrorCountdownTimer countdown;
    private TextView timeText;
    private Context context;

    public PhoneDisableRelative(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public PhoneDisableRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public PhoneDisableRelative(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_phone_disable, this);
        timeText = (TextView) findViewById(R.id.text_phone_disable_time);
        TextView emergency = (TextView) findViewById(R.id.text_phone_disable_emergency);

        emergency.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialEmergency(context);
            }
        });

        // A lockout still in force resumes only when the call state is 0, counting down from the
        // time DisableTimer reports as remaining.
        if (LockerUtils.getPhoneCallState() == 0
                && DisableTimer.isDisableActive(context)) {
            long time = DisableTimer.getRemainingDisableTime(context);
            startCountdown(time);
        }

        //在底部加上对应虚拟键的距离。
        int navigationBarHeight = NavigationBarUtil.getNavigationBarHeight(getContext());
        // Lifts the emergency button above a navigation bar: the bottom margin becomes 22 dp in
        // pixels plus the bar height, so a 96 px bar adds 96 px. With no bar, the layout's own
        // margin stays.
        if (navigationBarHeight != 0) {
            RelativeLayout.LayoutParams lp = (LayoutParams) emergency.getLayoutParams();
            lp.bottomMargin = DensityUtils.dpToPx(getContext(), 22.0F) + navigationBarHeight;
            emergency.setLayoutParams(lp);
        }
    }

    public void startCountdown(long time) {
        DisableTimer.disabled = true;
        setVisibility(VISIBLE);
        // Returning true consumes every touch, so nothing under the overlay reacts while it is
        // shown.
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Each call builds a new timer with a 1000 ms interval, gives it timeText, and has it call
        // onFinished on this view when it ends.
        countdown = new ErrorCountdownTimer(time, 1000L, context);
        countdown.setTextView(timeText);
        countdown.setOnFinishListener(this);
        countdown.start();

        // Filling in the text now shows the remaining time before the timer's first tick.
        if (timeText != null) {
            //set text
            timeText.setText(context.getResources().getString(R.string.unlock_error_time, TimeFormatter.formatLockoutRemaining(context, time)));
        }
    }

    /**
     * Tries the system emergency dialer action first. If starting it throws, falls back to the
     * standard dial screen with an empty tel: number. Both paths report the same events and reset
     * the call state when it is 0.
     */
    private void dialEmergency(Context context) {
        try {
            Intent intent = new Intent();
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setAction("com.android.phone.EmergencyDialer.DIAL");
            context.startActivity(intent);
            EventReporter.report(context, 1278);
            com.taldario.stats2.EventReporter.reportName("phone_disable_emergency");
            if (LockerUtils.getPhoneCallState() == 0) {
                LockerUtils.clearPhoneCallState();
            }
        } catch (Exception e) {
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"));
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                EventReporter.report(context, 1278);
                com.taldario.stats2.EventReporter.reportName("phone_disable_emergency");
                if (LockerUtils.getPhoneCallState() == 0) {
                    LockerUtils.clearPhoneCallState();
                }
            } catch (Exception e2) {
                // If both launches fail, the error is only printed and the overlay stays as it
                // was.
                e2.printStackTrace();
            }
        }
    }

    @Override
    public void onFinished() {
        setVisibility(INVISIBLE);
        DisableTimer.disabled = false; //设置为false
    }
}
