/*
 * Drives the main card list: each CardItem's type picks a holder class, and bindItem binds the
 * item and wires the drag and add/remove controls. The list can be reordered in place through
 * onItemMove, which acts only when the items were set as movable. Edit mode goes to the holders
 * attached to the window, which the adapter tracks itself through the attach and detach callbacks.
 */
package com.taldario.throne.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.taldario.throne.model.CardItem;
import com.taldario.throne.listener.ItemEventListener;
import com.taldario.throne.config.ThroneBoxConfig;
import com.taldario.throne.setup.ThroneReporter;
import com.taldario.throne.holder.AppsViewHolder;
import com.taldario.throne.holder.BigWeatherHolder;
import com.taldario.throne.holder.CalenderViewHolder;
import com.taldario.throne.holder.DateViewHolder;
import com.taldario.throne.holder.EditViewHolder;
import com.taldario.throne.holder.GameViewHolder;
import com.taldario.throne.holder.PointHolder;
import com.taldario.throne.holder.RecentChatHolder;
import com.taldario.throne.holder.ThroneViewHolder;
import com.taldario.throne.holder.TipHolder;
import com.taldario.throne.holder.WallpaperHolder;
import com.taldario.throne.holder.WeatherHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * the adapter for the card list
 */
public class CardListAdapter extends RecyclerView.Adapter implements ItemMoveListener {

    /**
     * Holds the caller's list object. onItemMove and the add/remove button change it and its items
     * in place.
     */
    private List<CardItem> items = new ArrayList<>();
    private boolean movable;
    private int columnCount = 2;
    private ItemEventListener dragListener;
    private boolean editMode;
    /**
     * Holders attached to the window right now, each kept once, so setEditMode can reach every
     * visible card.
     */
    private List<ThroneViewHolder> holders = new ArrayList<>();

    public CardListAdapter(Context context) {
        columnCount = ThroneBoxConfig.getInstance(context).getAdPosition();
    }

    /**
     * A null list is ignored and leaves both the items and the movable flag unchanged. No change
     * notification is sent here.
     */
    public void setItems(List<CardItem> items, boolean movable) {
        if (items != null) {
            this.items = items;
            this.movable = movable;
        }
    }

    /**
     * Linear scan returning the index of the first item with the given type, or -1 when none
     * matches; for types [0, 3, 3] and type 3 it returns 1.
     */
    public int findPositionByType(int type) {
        for (int i = 0; i < items.size(); i ++)  {
            if (items.get(i).type == type) {
                return i;
            }
        }
        return -1;
    }

    public void setDragListener(ItemEventListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * viewType is the item type from getItemViewType. A type with no case, such as 8 or -1, yields
     * null. Only the edit holder gets the drag listener, so setDragListener must run before that
     * holder is created.
     */
    public ThroneViewHolder createCardViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        switch (viewType) {
            case 0:
                return new DateViewHolder(context, parent);
            case 1:
                return new TipHolder(context, parent);
            case 2:
                EditViewHolder editHolder = new EditViewHolder(context, parent);
                editHolder.setListener(dragListener);
                return editHolder;
            case 3:
                return new WeatherHolder(context, parent);
            case 4:
                return new AppsViewHolder(context, parent);
            case 5:
                return new CalenderViewHolder(context, parent);
            case 6:
                return new GameViewHolder(context, parent);
            case 7:
                return new WallpaperHolder(context, parent);
            case 9:
                return new RecentChatHolder(context, parent);
            case 10:
                return new BigWeatherHolder(context, parent);
            case 11:
                return new PointHolder(context, parent);
            default:
                return null;
        }
    }

    /**
     * The holder's edit mode comes from the movable flag given to setItems, not from the editMode
     * field, which reaches holders only through onEditChanged.
     */
    public void bindItem(final ThroneViewHolder holder, int position) {
        final CardItem item = items.get(position);
        holder.setEditMode(movable);
        holder.bind(item);
        if (holder.menuButton != null) {
            holder.menuButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_DOWN passes the holder to the drag listener. Returning true
                    // consumes every touch on the menu button, including the rest of the gesture.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (dragListener != null) {
                            dragListener.onViewHolderSelected(holder);
                        }
                    }
                    return true;
                }
            });
        }
        if (holder.addDeleteButton != null) {
            // The selected state mirrors item.visible and is restored on each bind, because holders
            // are recycled.
            holder.addDeleteButton.setSelected(item.visible);
            holder.addDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the visible flag on the item itself. The report gets (false, true)
                    // when the card is added and (true, false) when it is removed.
                    boolean selected = !holder.addDeleteButton.isSelected();
                    item.visible = selected;
                    holder.addDeleteButton.setSelected(selected);
                    if (selected) {
                        ThroneReporter.reportState(holder.getViewType(), false, true);
                    } else {
                        ThroneReporter.reportState(holder.getViewType(), true, false);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCardViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ThroneViewHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions and null items map to -1.
        if (position >= 0 && position < getItemCount() && items.get(position) != null) {
            return items.get(position).type;
        }

        return -1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // When the list is not movable, nothing changes and nothing is reported.
        if (!movable) {
            return;
        }

        ThroneReporter.reportOperation("throne_click_edit_menu");
        // Adjacent swaps shift the items in between one step toward fromPosition. With [A, B, C,
        // D], a move from 1 to 3 swaps (1,2) and then (2,3), giving [A, C, D, B], which matches
        // the single notifyItemMoved call.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Applies the flag to every attached holder now. Holders attached later get it in
     * onHolderAttached.
     */
    public void setEditMode(boolean edit) {
        editMode = edit;
        for (int i=0; i<holders.size(); i++) {
            holders.get(i).onEditChanged(editMode);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        onHolderAttached((ThroneViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        onHolderDetached((ThroneViewHolder) holder);
    }

    /**
     * Adds the holder once. If edit mode is on, it is switched on too, because the holder may have
     * been detached while setEditMode ran.
     */
    public void onHolderAttached(ThroneViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder != null && !holders.contains(holder)) {
            holders.add(holder);
        }
        if (editMode && holder != null) {
            holder.onEditChanged(true);
        }
    }

    /**
     * Stops tracking the holder and turns its edit state off, so a detached holder that
     * setEditMode can no longer reach is not left in edit mode.
     */
    public void onHolderDetached(ThroneViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder != null) {
            holders.remove(holder);
            holder.onEditChanged(false);
        }
    }
}
