/*
 * Base holder for the cards. The constructor caches the context and the box, add/delete and menu
 * views each layout may contain. setEditMode toggles those views together and shrinks the box to
 * 82% while editing. itemIds holds the selectable card type codes in default order; ThroneUtils
 * reads it to build the initial and available card lists.
 */
package com.taldario.throne.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.taldario.common.util.CommonUtils;
import com.taldario.throne.ResourceIds.ViewIds;
import com.taldario.throne.model.CardItem;
import com.taldario.throne.view.ParentThroneBoxView;

import java.util.ArrayList;
import java.util.List;

public abstract class ThroneViewHolder extends RecyclerView.ViewHolder {
    /**
     * Each of these is null when the inflated layout lacks the id, which setEditMode checks before
     * use.
     */
    public ParentThroneBoxView boxView;
    public ImageView addDeleteButton;
    public ImageView menuButton;
    protected Context context;

    /**
     * 可选的卡片类型，按默认顺序排列
     */
    public static List<Integer> itemIds = new ArrayList<>();

    static {
        itemIds.add(Integer.valueOf(3));
        itemIds.add(Integer.valueOf(7));
        itemIds.add(Integer.valueOf(11));
        itemIds.add(Integer.valueOf(6));
        itemIds.add(Integer.valueOf(9));
        // Type 4 is offered only when shortcut apps are supported, so the list holds seven or
        // eight codes.
        if (CommonUtils.isShortcutAppSupported()) {
            itemIds.add(Integer.valueOf(4));
        }
        itemIds.add(Integer.valueOf(5));
        itemIds.add(Integer.valueOf(10));
    }

    public ThroneViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        boxView = (ParentThroneBoxView) itemView.findViewById(android.R.id.custom);
        addDeleteButton = (ImageView) itemView.findViewById(ViewIds.img_add_delete);
        menuButton = (ImageView) itemView.findViewById(ViewIds.img_menu);
    }

    public abstract int getViewType();

    public void setEditMode(boolean edit) {

        if (addDeleteButton != null) {
            addDeleteButton.setVisibility(edit ? View.VISIBLE : View.GONE);
        }
        if (menuButton != null) {
            menuButton.setVisibility(edit ? View.VISIBLE : View.GONE);
        }
        if (boxView != null) {
            boxView.setEdit(edit);
            if (edit) {
                // Both axes get the same factor, so the box keeps its proportions.
                boxView.setScaleX(0.82f);
                boxView.setScaleY(0.82f);
            } else {
                boxView.setScaleX(1f);
                boxView.setScaleY(1f);
            }
        }
    }

    /**
     * Does nothing by default; subclasses override it to use the card data.
     */
    public void bind(CardItem data) {

    }

    public void onEditChanged(boolean edit) {

    }
}
