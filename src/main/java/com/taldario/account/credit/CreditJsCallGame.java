/*
 * Subclass of the SDK's default JS-to-game bridge whose only override, showAD, passes all four
 * arguments unchanged to the parent.
 */
package com.taldario.account.credit;

import android.content.Context;

import org.ellalor.activity.DefJSCallGameImp;

public class CreditJsCallGame extends DefJSCallGameImp {

    @Override
    public void showAD(Context context, String adid, String unitId, boolean sliding) {
        super.showAD(context,adid,unitId,sliding);
    }
}
