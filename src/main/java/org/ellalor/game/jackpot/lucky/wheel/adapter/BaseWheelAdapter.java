/*
 * Gives wheel adapters a default of no empty-item view and keeps their data set observers in a
 * list that is created on the first registration.
 */
package org.ellalor.game.jackpot.lucky.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * Abstract this class to create new {@link WheelAdapter}.
 *
 */
public abstract class BaseWheelAdapter implements WheelAdapter {

    /**
     * Registered {@link DataSetObserver}s, created on the first registration.
     */
    private List<DataSetObserver> observers;

    @Override
    public View getEmptyView(View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // The list stays null until something registers, which is why unregister checks for null
        // first.
        if (observers == null) {
            observers = new LinkedList<DataSetObserver>();
        }
        // Duplicates are not checked, so registering one observer twice keeps two entries.
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            // Only the first matching entry is removed.
            observers.remove(observer);
        }
    }

}
