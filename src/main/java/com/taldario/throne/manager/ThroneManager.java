package com.taldario.throne.manager;

import android.content.Context;

import com.taldario.lock.weather.fview.WeatherFgtView;
import com.taldario.throne.listener.ViewTapListener;

/**
 * Opens a page inside the throne box: the page view is handed to the ViewTapListener that the
 * box registered (ThroneTransferView); nothing opens while none is registered.
 */
public class ThroneManager {
    private static ThroneManager instance;
    private ViewTapListener tapListener;

    public static synchronized ThroneManager getInstance() {
        if (instance == null) {
            instance = new ThroneManager();
        }
        return instance;
    }

    public void setViewTapListener(ViewTapListener listener) {
        tapListener = listener;
    }

    public void release() {
        tapListener = null;
    }

    /**
     * type is a card type of ThroneViewHolder.itemIds; 3 (weather) opens the weather detail page.
     */
    public void open(Context context, int type) {
        if (tapListener != null && type == 3) {
            tapListener.onViewTapped(new WeatherFgtView(context));
        }
    }
}
