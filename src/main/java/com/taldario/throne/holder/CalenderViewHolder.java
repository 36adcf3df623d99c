/*
 * Month calendar card with a "today" shortcut. Tapping the shortcut calls goToToday. The
 * month-change listener hides the shortcut at offset 0 and shows it at any other offset. Arrow
 * presses and taps are only reported as operation events.
 */
package com.taldario.throne.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taldario.throne.ResourceIds.LayoutIds;
import com.taldario.throne.ResourceIds.ViewIds;
import com.taldario.throne.calender.view.CalendarView;
import com.taldario.throne.setup.ThroneReporter;

import java.util.Date;

/**
 * 日历
 */
public class CalenderViewHolder extends ThroneViewHolder {

    public CalenderViewHolder(Context context, ViewGroup parent) {

        super(LayoutInflater.from(context).inflate(LayoutIds.layout_throne_calender_item, parent, false));

        // Both views are final so the anonymous listeners below can capture them.
        final CalendarView cv = (CalendarView) itemView.findViewById(ViewIds.throne_calender_view);
        final View todayView = itemView.findViewById(ViewIds.tv_calender_today);

        // Looks up the same view as todayView again; the click asks the calendar to jump back to
        // today.
        itemView.findViewById(ViewIds.tv_calender_today).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cv.goToToday();
                ThroneReporter.reportOperation("throne_click_calender_today");
            }
        });

        cv.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChanged(Date date, int monthOffset) {
                // Example: moving one month ahead gives an offset of 1, which shows the shortcut;
                // returning to offset 0 hides it again.
                if (monthOffset == 0) {
                    todayView.setVisibility(View.GONE);
                } else {
                    todayView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPreviousMonth() {
                ThroneReporter.reportOperation("throne_click_calender_left");
            }

            @Override
            public void onNextMonth() {
                ThroneReporter.reportOperation("throne_click_calender_right");
            }
        });
    }

    @Override
    public int getViewType() {
        // Type code 5, which getItemNames reports as "throne_calender".
        return 5;
    }
}
