package org.ellalor.game.jackpot.lucky.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter that manages and provide access to wheel items.
 *
 */
public interface WheelAdapter {

    /**
     * Gets items count
     * @return the count of wheel items
     */
    public int getCount();
    
    /**
     * Get a View that displays the data at the specified position in the data set.
     * 
     * @param index the item index
     * @param recycledView the old view to reuse if possible
     * @param containerView the parent that this view will eventually be attached to 
     * @return the wheel item view
     */
    public View getView(int index, View recycledView, ViewGroup containerView);
    
    /**
     * Get a View for an empty item.
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the empty item view
     */
    public View getEmptyView(View convertView, ViewGroup parent);
    
    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this adapter via
     * {@link #registerDataSetObserver}.
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
