/*
 * Date-style lock-screen view made of a clock, a date line and an alarm icon. initViews, called
 * from the base constructor, sizes the clock text to 62dp and sets its font from an asset. It
 * copies each new date string from the clock into dateText and posts BusEvent 901. The alarm icon
 * is shown only when a next-alarm string is stored.
 */
package com.taldario.screenstyle;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.common.util.DensityUtils;
import com.taldario.screenstyle.settings.ScreenStyleSettings;
import com.taldario.screenstyle.ui.ClockView;
import com.taldario.screenstyle.ui.TextClock;

import java.util.Date;

public class LssDateView extends LssBaseView {
    /**
     * Has no initializer on purpose: it is assigned in initViews during the superclass
     * constructor, and an initializer would overwrite that value afterwards.
     */
    private TextView dateText;

    public LssDateView(Context context) {
        super(context);
    }

    public LssDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LssDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResID() {
        return ResourceIds.LayoutIds.layout_screen_style_date;
    }

    @Override
    protected void initViews() {
        ClockView clockView = (ClockView) findViewById(ResourceIds.ViewIds.clock_view_big);
        dateText = (TextView) findViewById(ResourceIds.ViewIds.date_txt_view);
        ImageView alarmIcon = (ImageView) findViewById(ResourceIds.ViewIds.img_alarm);

        TextClock textClock = (TextClock) clockView.findViewById(ResourceIds.ViewIds.v_clockview_textclock);
        // The size is converted to pixels first, to match the COMPLEX_UNIT_PX unit.
        textClock.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(getContext(), 62f));

        // The font file is read from assets each time one of these views is built.
        clockView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Simple-Time-Widget.ttf"));
        clockView.setOnDateChangeListener(new ClockView.OnDateChangeListener() {
            @Override
            public void onDateTextChanged(String date) {
                if (dateText != null) {
                    dateText.setText(date);
                }
                // The event is posted on every date change, even if dateText is null.
                EventBus.getDefault().post(new BusEvent(901));
            }

            @Override
            public void onTimeTextChanged(String time) {
            }

            @Override
            public void onDateChanged(Date date) {
            }
        });
        // Alarm icon visibility is set only once, during construction.
        if (!TextUtils.isEmpty(ScreenStyleSettings.getNextAlarm(getContext()))) {
            alarmIcon.setVisibility(VISIBLE);
        } else {
            alarmIcon.setVisibility(GONE);
        }
    }
}
