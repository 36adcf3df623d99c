/*
 * Keeps an ordered list of battery cards for a RecyclerView, maps each card's type to a holder
 * layout, and binds cards by position. Cards arrive through addCard. A type-3 card first gets the
 * chance to replace an existing type-3 card in place; otherwise type-1 cards are inserted at index
 * 2 and every other card is appended. getItemViewType passes the card's type to
 * onCreateViewHolder, which delegates to createHolder, and onBindViewHolder hands the card at that
 * position to the holder's bind.
 */
package com.taldario.battery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.taldario.battery.model.BatteryItem;
import com.taldario.battery.viewholder.BatteryBaseHolder;
import com.taldario.battery.viewholder.CloseHolder;
import com.taldario.battery.viewholder.EmptyHolder;
import com.taldario.battery.viewholder.GameBannerHolder;
import com.taldario.locker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片适配器
 *
 */
public class BatteryCardAdapter extends RecyclerView.Adapter {

    /**
     * Display order of the cards; positions in this list are the adapter positions used by every
     * lookup here.
     */
    private List<BatteryItem> cards = new ArrayList<>();
    private Context context;

    public BatteryCardAdapter(Context context) {
        this.context = context;
    }

    public BatteryBaseHolder createHolder(ViewGroup parent, int viewType) {
        // Types 10, 3 and 9 get a holder, and the battery status card (0) shares the charging
        // holder with type 3. Any other type, including the -1 from getItemViewType, returns null.
        if (viewType == 10) {
            return new CloseHolder(LayoutInflater.from(context).inflate(R.layout.layout_card_battery_reminder_title, parent, false));
        } else if (viewType == 3 || viewType == 0) {
            return new EmptyHolder(LayoutInflater.from(context).inflate(R.layout.layout_charging_holder, parent, false));
        } else if (viewType == 9) {
            return new GameBannerHolder(LayoutInflater.from(context).inflate(
                    R.layout.single_image_card,
                    parent, false
            ), parent);
        }
        return null;
    }

    public void bindHolder(BatteryBaseHolder holder, int position) {
        BatteryItem item = cards.get(position);
        holder.bind(item);
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The bounds and null checks keep a stale or out-of-range position from throwing here;
        // such a position yields -1 instead.
        return position >= 0 && position < getItemCount() &&
                cards.get(position) != null ? cards.get(position).getType() : -1;
    }

    public void addCard(BatteryItem card) {
        if (replaceSameType(card)) {
            return;
        }
        // 处理卡片位置
        if (card.getType() == 1) {
            // Inserting at index 2 needs at least two cards already in the list; with fewer,
            // List.add throws IndexOutOfBoundsException.
            cards.add(2, card);
        } else {
            cards.add(card);
        }
        // The whole list is refreshed because an insertion shifts the positions of every later
        // card.
        notifyDataSetChanged();
    }

    // only cards of type 3 replace an existing card of the same type
    public boolean replaceSameType(BatteryItem card) {
        if (card.getType() == 3) {
            for (int index = 0; index < cards.size(); index++) {
                BatteryItem batteryItem = cards.get(index);
                if (card.getType() != batteryItem.getType()) {
                    continue;
                }
                // Replacing in place keeps the card's position, so only that one row needs
                // rebinding instead of the whole list.
                cards.set(index, card);
                notifyItemChanged(index);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BatteryBaseHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
