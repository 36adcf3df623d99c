/*
 * Shows a guide dialog with a close control and an action button. The action opens the credit
 * store list, dismisses the dialog and reports an event. ST_CATEGORY is package-visible so
 * GiftCardGuideManager reports under the same category.
 */
package com.taldario.giftcard;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.taldario.locker.R;
import com.taldario.stats2.EventReporter;
import com.taldario.util.ViewUtils;

import org.ellalor.credit.util.CreditNavigator;

/**
 * 礼品卡项目提示用户的弹窗
 */
public class GiftCardGuideDialog extends Dialog implements View.OnClickListener {

    static final String ST_CATEGORY = "gift_card_guide";

    public GiftCardGuideDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_gift_card_guide);
        // Outside touches do not dismiss it. Back still cancels it because the dialog stays
        // cancelable.
        setCanceledOnTouchOutside(false);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                ViewUtils.dismissDialog(this);
                break;

            case R.id.btn:
                CreditNavigator.openStoreList(getContext());
                ViewUtils.dismissDialog(this);
                EventReporter.reportAction(ST_CATEGORY, "gift_card_guide_show_store");
                break;
        }
    }
}
