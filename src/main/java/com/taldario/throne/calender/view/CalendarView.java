package com.taldario.throne.calender.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldario.throne.ResourceIds.StyleableIds;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Month calendar of the throne box: a title with previous/next arrows, the weekday names and six
 * weeks of days. The month shown is counted from today's month (monthOffset 0).
 */
public class CalendarView extends LinearLayout implements View.OnClickListener {

    public interface OnMonthChangeListener {
        void onMonthChanged(Date date, int monthOffset);

        void onPreviousMonth();

        void onNextMonth();
    }

    private final TextView titleView;
    private final TextView prevView;
    private final TextView nextView;
    private final TextView[] dayViews = new TextView[42];
    private int dayTextColor;
    private int currentDayTextColor;
    private int weekendTextColor;
    private int disabledDayTextColor;
    private boolean overflowVisible;
    private int monthOffset;
    private OnMonthChangeListener listener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.ThroneCalendarView);
        dayTextColor = a.getColor(StyleableIds.ThroneCalendarView_calendarDayOfWeekTextColor, Color.WHITE);
        currentDayTextColor = a.getColor(StyleableIds.ThroneCalendarView_calendarCurrentDayTextColor, Color.YELLOW);
        weekendTextColor = a.getColor(StyleableIds.ThroneCalendarView_calendarWeekendTextColor, Color.LTGRAY);
        disabledDayTextColor = a.getColor(StyleableIds.ThroneCalendarView_calendarDisabledDayTextColor, Color.GRAY);
        overflowVisible = a.getBoolean(StyleableIds.ThroneCalendarView_calendarIsOverflowDatesVisible, true);
        a.recycle();

        LinearLayout header = newRow();
        prevView = newCell(header, "<", dayTextColor);
        titleView = newCell(header, "", dayTextColor);
        ((LayoutParams) titleView.getLayoutParams()).weight = 5;
        nextView = newCell(header, ">", dayTextColor);
        prevView.setOnClickListener(this);
        nextView.setOnClickListener(this);

        LinearLayout weekRow = newRow();
        String[] names = new SimpleDateFormat("", Locale.getDefault()).getDateFormatSymbols().getShortWeekdays();
        for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
            newCell(weekRow, names[i], dayTextColor);
        }
        for (int w = 0; w < 6; w++) {
            LinearLayout row = newRow();
            for (int d = 0; d < 7; d++) {
                dayViews[w * 7 + d] = newCell(row, "", dayTextColor);
            }
        }
        showMonth();
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView newCell(LinearLayout row, String text, int color) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setText(text);
        cell.setTextColor(color);
        row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return cell;
    }

    /**
     * First day of the month shown.
     */
    public Date getMonth() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, monthOffset);
        return c.getTime();
    }

    private void showMonth() {
        Calendar today = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTime(getMonth());
        titleView.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(c.getTime()));
        int month = c.get(Calendar.MONTH);
        c.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
        for (TextView day : dayViews) {
            boolean inMonth = c.get(Calendar.MONTH) == month;
            int weekDay = c.get(Calendar.DAY_OF_WEEK);
            int color = weekDay == Calendar.SUNDAY || weekDay == Calendar.SATURDAY ? weekendTextColor : dayTextColor;
            if (!inMonth) {
                color = disabledDayTextColor;
            } else if (monthOffset == 0 && c.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)) {
                color = currentDayTextColor;
            }
            day.setText(inMonth || overflowVisible ? String.valueOf(c.get(Calendar.DAY_OF_MONTH)) : "");
            day.setTextColor(color);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        if (listener != null) {
            listener.onMonthChanged(getMonth(), monthOffset);
        }
    }

    public void goToToday() {
        monthOffset = 0;
        showMonth();
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == prevView) {
            monthOffset--;
            if (listener != null) listener.onPreviousMonth();
        } else {
            monthOffset++;
            if (listener != null) listener.onNextMonth();
        }
        showMonth();
    }
}
