/*
 * Defines where the current credit balance comes from; callers read it through an Android Context.
 */
package org.ellalor.game.jackpot;

import android.content.Context;

public interface CreditProvider {
    public long getCredit(Context context);
}
