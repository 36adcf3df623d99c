/*
 * Adapts a list of WeatherDetail rows to a RecyclerView, using each row's int type directly as its
 * view type. addItem appends most types. Types 1, 2, 3, 5 and 6 can occur only once: adding
 * another one replaces the existing row in place and notifies only that position. createHolder
 * maps each type to its holder class, and onBindViewHolder passes the row at that position to the
 * holder's bind.
 */
package com.taldario.lock.weather.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.taldario.lock.weather.City;
import com.taldario.lock.weather.WeatherInfo;
import com.taldario.lock.weather.holder.SunMoonViewHolder;
import com.taldario.lock.weather.holder.WeatherBottomViewHolder;
import com.taldario.lock.weather.holder.WeatherDetailViewHolder;
import com.taldario.lock.weather.holder.WeatherForecastViewHolder;
import com.taldario.lock.weather.holder.WeatherHeaderHoursViewHolder;
import com.taldario.lock.weather.holder.WeatherNullViewHolder;
import com.taldario.lock.weather.holder.WeatherProductViewHolder;
import com.taldario.lock.weather.holder.WeatherViewHolder;
import com.taldario.lock.weather.holder.WindSpinViewHolder;
import com.taldario.lock.weather.model.WeatherDetail;

import java.util.LinkedList;

public class WeatherAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * A LinkedList, so get(i) walks the list, and each lookup by position is linear in the list
     * size.
     */
    private final LinkedList<WeatherDetail> items = new LinkedList<>();

    private ViewGroup.LayoutParams emptyLayoutParams;
    private View emptyView;

    public WeatherAdapter(Context context) {
        this.context = context;
    }

    public void addWeatherItem(WeatherInfo source, City weather, int type) {
        addItem(new WeatherDetail(source, weather, type));
    }

    public void addTextItem(WeatherInfo source, int type, String label, String value) {
        addItem(new WeatherDetail(source, type, label, value));
    }

    /**
     * Does not notify observers; the caller must refresh the RecyclerView after clearing.
     */
    public void clear() {
        items.clear();
    }

    /**
     * Only the replace path notifies. An appended row is not announced, so the caller must notify
     * after adding.
     */
    public void addItem(WeatherDetail item) {
        if (replaceSameType(item)) {
            return;
        }
        items.add(item);
    }

    /**
     * Example: with rows of types [1, 2, 7], adding a type 2 row replaces index 1, calls
     * notifyItemChanged(1) and returns true. Adding a type 7 row returns false, and addItem
     * appends it, giving [1, 2, 7, 7].
     */
    private boolean replaceSameType(WeatherDetail item) {
        switch (item.getType()) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
                for (int i = 0; i < items.size(); i++) {
                    WeatherDetail temp = items.get(i);
                    if (temp.getType() == item.getType()) {
                        items.set(i, item);
                        notifyItemChanged(i);
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    /**
     * An unmatched type, including the -1 from getItemViewType, leaves the holder null.
     */
    public WeatherViewHolder createHolder(ViewGroup parent, int viewType) {
        WeatherViewHolder holder = null;
        switch (viewType) {
            case 1:
                holder = new WeatherHeaderHoursViewHolder(context, parent,
                        emptyView, emptyLayoutParams);
                break;
            case 2:
                holder = new WeatherForecastViewHolder(context, parent);
                break;
            case 3:
                holder = new WeatherDetailViewHolder(context, parent);
                break;
            case 5:
                holder = new SunMoonViewHolder(context, parent);
                break;
            case 6:
                holder = new WindSpinViewHolder(context, parent);
                break;
            case 7:
                holder = new WeatherBottomViewHolder(context, parent);
                break;
            case 50:
                holder = new WeatherProductViewHolder(context, parent);
                break;
            case 20:
            case 21:
            case 22:
                // Types 20, 21 and 22 share one holder class, which receives the type to tell them
                // apart.
                holder = new WeatherNullViewHolder(context, parent, viewType);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // A position out of range, or a null row, yields -1.
        if (position >= 0 && position < getItemCount()
                && items.get(position) != null) {
            return items.get(position).getType();
        }
        return -1;
    }

    public void bindItem(WeatherViewHolder holder, int position) {
        // LinkedList.get throws IndexOutOfBoundsException for an invalid position.
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only builds WeatherViewHolder subclasses.
        bindItem((WeatherViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
