/*
 * Shows one RecyclerView row per key, each inflated from the item_apps layout and filled with the
 * AppSection that key maps to. setData swaps in the map and key list, getItemCount follows the key
 * list, and binding resolves position to key to section. Check changes from any bound row are
 * relayed to the one listener set on the adapter.
 */
package com.taldario.allapps.adapter;

import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taldario.allapps.AllAppsResources;
import com.taldario.allapps.listener.OnCheckChangeListener;
import com.taldario.allapps.model.AppSection;
import com.taldario.allapps.view.AllAppsRowView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class AllAppsAdapter extends RecyclerView.Adapter {
    private ArrayMap<String, AppSection> appMap = new ArrayMap<String, AppSection>();
    private List<String> keys = new ArrayList<String>();
    private OnCheckChangeListener listener;

    /**
     * A null argument leaves the current map or list in place; otherwise the passed objects are
     * kept by reference, and no change notification is sent from here.
     */
    public void setData(ArrayMap<String, AppSection> appMap, List<String> keys) {
        if (null != appMap)
            this.appMap = appMap;
        if (null != keys)
            this.keys = keys;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders come from createHolder, so the cast matches what onCreateViewHolder returned.
        bindHolder((AllAppsRowHolder) holder, position);
    }

    public AllAppsRowHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(AllAppsResources.Layout.item_apps, parent, false);
        return new AllAppsRowHolder(v);
    }

    public void bindHolder(AllAppsRowHolder holder, int position) {
        // A key absent from appMap yields a null section for the row; position must be below
        // keys.size().
        AppSection section = appMap.get(keys.get(position));
        holder.row.setData(section);
        // A new wrapper per bind reads the listener field when the event fires, so a listener set
        // after binding still gets events, and a null listener drops them.
        holder.row.setOnCheckChangeListener(new OnCheckChangeListener() {
            @Override
            public void onCheckChanged() {
                if (listener != null) {
                    listener.onCheckChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return keys.size();
    }

    class AllAppsRowHolder extends RecyclerView.ViewHolder {
        AllAppsRowView row;

        public AllAppsRowHolder(View itemView) {
            super(itemView);
            row = (AllAppsRowView) itemView.findViewById(AllAppsResources.Id.app_row);
        }
    }

    public void setOnCheckChangeListener(OnCheckChangeListener l) {
        this.listener = l;
    }

}
