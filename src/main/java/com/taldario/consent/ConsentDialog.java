/*
 * Consent dialog that uses the dialog style with either a given layout or the default one. The
 * consent button forwards clicks to an optional listener and does not dismiss the dialog itself,
 * so the listener decides what follows. The back key cancels it without any callback.
 */
package com.taldario.consent;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taldario.locker.R;

public class ConsentDialog extends Dialog implements View.OnClickListener {

    private ConsentListener listener;
    private TextView titleView;
    private TextView subtitleView;
    private TextView descView;

    public ConsentDialog(Context context) {
        this(context, R.layout.gdpr_dialog_consent);
    }

    public ConsentDialog(Context context, int layout) {
        super(context, R.style.dialog);
        // Any layout passed in must contain tv_concent, whose click listener is set without a null
        // check; the three text views may be absent.
        setContentView(layout);

        titleView = (TextView) findViewById(R.id.tv_title);
        subtitleView = (TextView) findViewById(R.id.tv_subtitle);
        descView = (TextView) findViewById(R.id.tv_desc);
        findViewById(R.id.tv_concent).setOnClickListener(this);
        setCancelable(true);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_concent) {
            if (listener != null) {
                listener.onConsent();
            }
        }
    }

    public void setTitleText(String text) {
        // The view is null when the layout lacks this id, and the text is then dropped.
        if(titleView != null){
            titleView.setText(text);
        }
    }

    public void setSubtitleText(String text) {
        if(subtitleView != null){
            subtitleView.setText(text);
        }
    }

    public void setDescText(String text) {
        if(descView != null){
            descView.setText(text);
        }
    }

    public void setConsentListener(ConsentListener listener) {
        this.listener = listener;
    }

    public interface ConsentListener {
        void onConsent();
    }
}
