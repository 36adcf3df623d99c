package org.lormetor.notify.clean.c.b;

import android.view.View;
import android.widget.TextView;

import org.lormetor.notify.clean.R;

/**
 * A function card: a title and a button that runs the card's click listener.
 */
public class CardItem extends ListItem {
    private final int titleId;
    private View.OnClickListener clickListener;

    public CardItem(int titleId) {
        this.titleId = titleId;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.clean_item_card;
    }

    @Override
    public void bind(View view) {
        ((TextView) view.findViewById(R.id.clean_item_card_title)).setText(titleId);
        view.findViewById(R.id.clean_item_card_button).setOnClickListener(clickListener);
    }
}
