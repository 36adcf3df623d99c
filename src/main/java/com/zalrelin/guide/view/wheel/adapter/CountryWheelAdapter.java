package com.zalrelin.guide.view.wheel.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrelin.guide.activity.dialog.CountryData;

import java.util.ArrayList;
import java.util.List;

/**
 * One centred row per country name.
 */
public class CountryWheelAdapter extends BaseAdapter {
    private final Context context;
    private List<CountryData.Country> data = new ArrayList<>();

    public CountryWheelAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CountryData.Country> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CountryData.Country getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight((int) (48 * context.getResources().getDisplayMetrics().density));
        view.setText(getItem(position).getName());
        return view;
    }
}
