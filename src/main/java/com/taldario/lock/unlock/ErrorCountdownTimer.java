/*
 * CountDownTimer that writes the remaining lockout time into an attached TextView on each tick and
 * fires an OnFinishListener from onTick rather than from onFinish. Call setTextView and
 * setOnFinishListener before start(); without them the ticks still run but show and notify
 * nothing.
 */
package com.taldario.lock.unlock;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.taldario.locker.R;
import com.taldario.util.TimeFormatter;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class ErrorCountdownTimer extends CountDownTimer {
    private int secondsLeft;
    private TextView timeView;
    private OnFinishListener listener;
    private Context context;
    private final DecimalFormat formatter;
    public ErrorCountdownTimer(long millisInFuture, long countDownInterval, Context context) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        formatter = new DecimalFormat("00");
        formatter.setRoundingMode(RoundingMode.HALF_UP);
    }
    @Override
    public void onTick(long millisUntilFinished) {
        // Whole seconds minus one, so it reaches 0 while 1000 to 1999 ms remain. For example, 1500
        // ms gives 1 - 1 = 0, and the listener fires about a second before onFinish.
        secondsLeft = (int) ((millisUntilFinished / 1000) - 1);
        if (timeView != null) {
            long time = millisUntilFinished - 1;

            timeView.setText(context.getResources().getString(R.string.unlock_error_time,
                    TimeFormatter.formatLockoutRemaining(context, time)));
        }
        if (secondsLeft == 0 && listener != null) {
            listener.onFinished();
        }
    }
    /**
     * Left empty because finishing is signalled by the listener call in onTick.
     */
    @Override
    public void onFinish() {
    }
    /**
     * Makes the view visible as soon as it is attached, before any tick has set its text; textView
     * must not be null.
     */
    public void setTextView(TextView textView) {
        timeView = textView;
        timeView.setVisibility(View.VISIBLE);
    }
    public void setOnFinishListener(OnFinishListener finishListener) {
        listener = finishListener;
    }
    public interface OnFinishListener {
        void onFinished();
    }
}
