package org.lormetor.notify.clean.c;

import android.content.Context;

import org.lormetor.notify.clean.CleanSwitcher;
import org.lormetor.notify.clean.R;
import org.lormetor.notify.clean.c.b.CardItem;

/**
 * The function cards of the result list. Their clicks go to the host's CleanSwitcher callback, so
 * without one there are no cards.
 */
public final class CardFactory {
    private CardFactory() {
    }

    public static CardItem createFirstCard(Context context) {
        return create(R.string.clean_card_first);
    }

    public static CardItem createSecondCard(Context context) {
        return create(R.string.clean_card_second);
    }

    public static CardItem createThirdCard(Context context) {
        return create(R.string.clean_card_third);
    }

    private static CardItem create(int titleId) {
        return CleanSwitcher.getCallback() == null ? null : new CardItem(titleId);
    }
}
