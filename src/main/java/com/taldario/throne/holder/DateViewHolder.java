/*
 * Header card showing the weekday, day of month and month name at the moment the holder is
 * created, formatted in the device's default locale. The text is set once in the constructor and
 * isn't refreshed afterwards.
 */
package com.taldario.throne.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldario.throne.ResourceIds.LayoutIds;
import com.taldario.throne.ResourceIds.ViewIds;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间日期
 */
public class DateViewHolder extends ThroneViewHolder {

    public DateViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(LayoutIds.layout_throne_date_item, parent, false));
        TextView week = (TextView) itemView.findViewById(ViewIds.tv_throne_week);
        TextView day = (TextView) itemView.findViewById(ViewIds.tv_throne_day);
        TextView month = (TextView) itemView.findViewById(ViewIds.tv_throne_month);
        Date date = new Date(System.currentTimeMillis());
        //设置星期、日、月
        SimpleDateFormat weekFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
        // The patterns give the full weekday name ("EEEE"), the day without a leading zero ("d",
        // so 5 rather than 05) and the full month name ("MMMM").
        SimpleDateFormat dayFormat = new SimpleDateFormat("d", Locale.getDefault());
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM", Locale.getDefault());
        String strWeek = weekFormat.format(date);
        String strDay = dayFormat.format(date);
        String strMonth = monthFormat.format(date);
        week.setText(strWeek);
        day.setText(strDay);
        month.setText(strMonth);
    }

    @Override
    public int getViewType() {
        // Type code 0; getThroneItems always places a type-0 card first.
        return 0;
    }
}
