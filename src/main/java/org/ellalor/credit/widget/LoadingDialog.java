/*
 * Full-screen, non-dismissable-by-touch loading dialog built from the SDK's dialog style and
 * loading layout. Back-key cancellation follows allowClose, and the window is flagged with
 * FLAG_ALT_FOCUSABLE_IM.
 */
package org.ellalor.credit.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager.LayoutParams;

import com.credit.sdk.res.CreditRes;

public class LoadingDialog extends Dialog {

    public LoadingDialog(final Context context, boolean allowClose) {
        super(context, CreditRes.StyleRes.dialog);
        setContentView(CreditRes.LayoutRes.cd_loading_progress);
        getWindow().setFlags(LayoutParams.FLAG_ALT_FOCUSABLE_IM, LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setCanceledOnTouchOutside(false);
        setCancelable(allowClose); //allowClose:dialog是否可以退出

        // Applied after setContentView so the window fills the screen both ways.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
}
