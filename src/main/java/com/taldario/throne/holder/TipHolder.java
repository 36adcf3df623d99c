/*
 * Inflates the static tip layout with no listeners or binding logic of its own, and reports view
 * type 1.
 */
package com.taldario.throne.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.taldario.throne.ResourceIds.LayoutIds;

public class TipHolder extends ThroneViewHolder {

    public TipHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(LayoutIds.layout_throne_tip_item, parent, false));
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
