/*
 * Builds the credit success toast from a custom layout through one shared ToastBuilder.
 * getInstance creates the builder on first use, the chainable setters fill the score and
 * congratulation texts, and show displays them as a long toast. show then clears the shared
 * instance, so the next getInstance inflates a fresh view.
 */
package org.ellalor.credit.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.credit.sdk.res.R;

public class ToastHelper {
    private static ToastBuilder instance;

    /**
     * While an instance exists, the context passed to later calls is ignored.
     */
    public static ToastBuilder getInstance(Context context) {
        if (instance == null) {
            instance = new ToastBuilder(context);
        }
        return instance;
    }

    public static class ToastBuilder {
        private Toast toast;
        private View toastView;
        private TextView scoreText;
        private TextView congratsText;
        private final Context context;

        private ToastBuilder(Context context) {
            this.context = context;
            if (toast != null) {
                toast.cancel();
            }
            inflateView(context);
        }

        private void inflateView(Context context) {
            toastView = LayoutInflater.from(context).inflate(R.layout.toast_credit_success,null);
            scoreText = (TextView) toastView.findViewById(R.id.credit_score_tv);
            congratsText = (TextView) toastView.findViewById(R.id.credit_score_cong_tv);
        }

        public ToastBuilder setScoreTextSize(float textSize) {
            // The size is taken in raw pixels, not sp.
            scoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            return this;
        }

        public ToastBuilder setCongratsText(String text) {
            congratsText.setText(text);
            return this;
        }

        public void show() {
            // A new Toast wraps the view on each call. Long duration is used for every toast.
            toast = new Toast(context);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(toastView);
            toast.show();
            instance = null;
        }

        public ToastBuilder setScoreText(String score) {
            scoreText.setText(score);
            return this;
        }
    }
}
