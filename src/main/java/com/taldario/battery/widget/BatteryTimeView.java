/*
 * Shows the battery level as a large number with a smaller "%" sign, and one description line
 * below it for the charging or discharging state. setBatteryInfo is the entry point: it updates
 * the level text, re-posts the event on the shared bus, then picks the description by battery
 * status. isCharging is written only by setBatteryInfo and read by showChargeFinished, so the
 * finished text can appear only after a charging status has been seen. Charging estimates are
 * formatted by setChargingTime into hours and minutes.
 */
package com.taldario.battery.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldario.battery.model.BatteryEvent;
import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.common.util.DensityUtils;
import com.taldario.common.util.TimeUtils;
import com.taldario.locker.R;

public class BatteryTimeView extends LinearLayout {

    private TextView levelText;
    private TextView descText;

    private boolean isCharging;
    /**
     * One span instance, built once in the constructor, is reused for every level string to size
     * only the "%" character.
     */
    private AbsoluteSizeSpan sizeSpan;

    private String hourUnit;
    private String minuteUnit;

    public BatteryTimeView(Context context) {
        this(context, null);
    }

    public BatteryTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        sizeSpan = new AbsoluteSizeSpan(DensityUtils.dpToPx(getContext(), 30));
        hourUnit = getResources().getString(R.string.battery_time_countdown_h);
        minuteUnit = getResources().getString(R.string.battery_time_countdown_m);
        initView(context);
    }

    private void initView(Context context){
        setOrientation(VERTICAL);
        // 30dp of padding above and below the inflated content; no horizontal padding.
        setPadding(0, DensityUtils.dpToPx(getContext(), 30), 0, DensityUtils.dpToPx(getContext(), 30));
        inflate(context, R.layout.battery_locker_time_layout, this);
        levelText = (TextView) findViewById(R.id.tv_battery_level);
        Log.d("Assets","btv");
        // The asset font is loaded on each construction and applied only to the level text, not to
        // the description.
        Typeface mTypeface = Typeface.createFromAsset(getContext().getAssets(), "Lock-screen.ttf");
        levelText.setTypeface(mTypeface);

        descText = (TextView) findViewById(R.id.des);
    }


    /**
     * A null event is ignored and leaves both texts unchanged. Otherwise the level is updated
     * first, then the event is forwarded, and only then is the description chosen.
     */
    public void setBatteryInfo(BatteryEvent batteryInfo) {
        if (batteryInfo == null) {
            return;
        }
        int batteryLevel = batteryInfo.getLevel();
        setBatteryLevel(batteryLevel);

        // The same BatteryEvent object is wrapped with code 327 and posted to the default bus, so
        // subscribers get each update this view receives.
        EventBus.getDefault().post(new BusEvent(327, batteryInfo));

        switch (batteryInfo.getStatus()) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                isCharging = true;
                // At 100% the time estimate is skipped. TrickleTimeUtil returns -2 only when the
                // stored trickle start is 10 or more minutes old or lies in the future, and only
                // then is the finished text shown. For example, a start stored 12 minutes ago
                // gives -2 and shows it; one stored 5 minutes ago gives 5 and leaves the
                // description as it was. The return skips the estimate below.
                if (batteryLevel >= 100) {
                    int trickleMinutes = TrickleTimeUtil.getTrickleMinutes(getContext());
                    if (trickleMinutes == -2) {
                        showChargeFinished();
                    }
                    return;
                }
                long leftTimeMs = batteryInfo.getTimeMillis();
                // -1 from getTimeMillis means no estimate, so a generic running text replaces the
                // time.
                if (leftTimeMs == -1) {
                    descText.setText(R.string.battery_time_running);
                } else {
                    setChargingTime(false, leftTimeMs);
                }
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                // Cleared here so that later showChargeFinished calls do nothing until charging is
                // reported again.
                isCharging = false;
                // An AC plug type while not charging or discharging gets its own message; every
                // other plug type gets the no-time text.
                if (batteryInfo.getPlugType() == BatteryManager.BATTERY_PLUGGED_AC) {
                    descText.setText(R.string.battery_time_power_low);
                } else {
                    descText.setText(R.string.battery_no_time);
                }
                break;
            // Full, unknown and any other status leave isCharging and the description untouched.
            default:
                // do nothing!
        }
    }

    /**
     * Splits the milliseconds into [hours, minutes] with TimeUtils and fills one format string:
     * the protection text when isOnTrickle is true, otherwise the remaining text. The argument is
     * built from the hour-unit and minute-unit resource strings, so 2 h 5 min gives "2 <hour unit>
     * 5 <minute unit>".
     */
    public void setChargingTime(boolean isOnTrickle, long timeLeftInMilliSeconds) {
        int[] hourAndMinute = TimeUtils.toHoursAndMinutes(timeLeftInMilliSeconds);
        if (hourAndMinute[0] != 0) {
            descText.setText(getResources().getString(isOnTrickle ? R.string.battery_time_charging_protection : R.string.battery_time_charging_remaining, (hourAndMinute[0] + " " + hourUnit)));
        }
        if (hourAndMinute[0] != 0) {
            descText.setText(getResources().getString(isOnTrickle ? R.string.battery_time_charging_protection : R.string.battery_time_charging_remaining, (hourAndMinute[0] + " " + hourUnit + " " + hourAndMinute[1] + " " + minuteUnit)));
        } else {
            // Below one hour, zero minutes is shown as 1 so a short time never reads as 0. For
            // example, 30 seconds gives [0, 0] and is shown as "1 <minute unit>".
            if (hourAndMinute[1] == 0) {
                hourAndMinute[1] = 1;
            }
            descText.setText(getResources().getString(isOnTrickle ? R.string.battery_time_charging_protection : R.string.battery_time_charging_remaining, (hourAndMinute[1] + " " + minuteUnit)));
        }
    }

    /**
     * Level 0 and levels above 100 are ignored, so the last shown value stays. For 85 the text is
     * "85%", and the span covers index 2 to 3, which is only the "%".
     */
    private void setBatteryLevel(int level) {
        if (level == 0 || level > 100) {
            return;
        }
        String levelString = String.valueOf(level);
        SpannableString levelSpan = new SpannableString(levelString + "%");
        levelSpan.setSpan(sizeSpan, levelString.length(), levelString.length() + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The text is reset to a single leading space and the styled level is appended after it,
        // so the span keeps its own range.
        levelText.setText(" ");
        levelText.append(levelSpan);
    }

    /**
     * Writes the bare number with no "%" and no span, replacing whatever setBatteryLevel showed.
     */
    public void setProgress(int progress){
        levelText.setText(String.valueOf(progress));
    }

    /**
     * Only has an effect while the last status passed to setBatteryInfo was charging; the same
     * check applies to calls made from setBatteryInfo itself.
     */
    public void showChargeFinished() {
        if(!isCharging){
            return;
        }
        descText.setText(R.string.battery_time_finish);
    }
}
