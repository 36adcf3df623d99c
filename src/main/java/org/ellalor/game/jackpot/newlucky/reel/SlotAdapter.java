/*
 * Wheel adapter over a copied list of integer symbol values. Each row inflates a slot item layout
 * whose root is sized to the width and height given by setItemSize. Its icon is a centred square
 * at 60% of that width, and its drawable comes from SlotReelManager's cache by symbol value.
 * findPosition and getValue convert between a symbol value and its index in the list.
 */
package org.ellalor.game.jackpot.newlucky.reel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.ellalor.game.jackpot.JackpotResources;
import org.ellalor.game.jackpot.lucky.wheel.adapter.BaseWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class SlotAdapter extends BaseWheelAdapter {
    private Context context;
    private int itemHeight;
    private int itemWidth;
    /**
     * Filled with a copy of the constructor's list, so later changes to the caller's list do not
     * reach the adapter.
     */
    private List<Integer> symbols = new ArrayList<>();

    static class ViewHolder {
        ImageView icon;
        LinearLayout iconRoot;
    }

    public SlotAdapter(Context context, List<Integer> values) {
        this.context = context;
        this.symbols.clear();
        this.symbols.addAll(values);
    }

    @Override
    public int getCount() {
        return this.symbols.size();
    }

    /**
     * Linear scan that returns the first matching index, so a duplicated value always maps to its
     * earliest position. It returns -1 when the list is empty or the value is absent.
     */
    int findPosition(int num) {
        if (this.symbols != null && this.symbols.size() > 0) {
            int len = this.symbols.size();
            for (int i = 0; i < len; i++) {
                if (this.symbols.get(i).intValue() == num) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Sizes are applied only when a row is inflated. A recycled view keeps the sizes it was
        // built with, so setItemSize must be called before rows are created.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(JackpotResources.LayoutResources.slot_machine_item, null);
            holder.iconRoot = (LinearLayout) convertView.findViewById(JackpotResources.IdResources.icon_root);
            holder.icon = (ImageView) convertView.findViewById(JackpotResources.IdResources.imageView_icon);
            LinearLayout.LayoutParams rootParams = (LinearLayout.LayoutParams) holder.iconRoot.getLayoutParams();
            rootParams.width = this.itemWidth;
            rootParams.height = this.itemHeight;
            holder.iconRoot.setLayoutParams(rootParams);
            LinearLayout.LayoutParams iv = (LinearLayout.LayoutParams) holder.icon.getLayoutParams();
            // An itemWidth of 200 gives a 120x120 icon.
            iv.width = (int) (this.itemWidth * 0.6f);
            iv.height = iv.width;
            // 17 equals Gravity.CENTER.
            iv.gravity = 17;
            holder.icon.setLayoutParams(iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (holder != null) {
            holder.icon.setImageDrawable(SlotReelManager.getInstance().getCachedDrawable(this.context, this.symbols.get(position).intValue()));
        }
        return convertView;
    }

    public void setItemSize(int width, int height) {
        this.itemWidth = width;
        this.itemHeight = height;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    int getValue(int pos) {
        return this.symbols.get(pos).intValue();
    }
}
