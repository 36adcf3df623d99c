package org.lormetor.notify.clean.d;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

public final class TextFormatter {
    private TextFormatter() {
    }

    /**
     * The string with value filled in, the value in the given colour and typeface style.
     */
    public static CharSequence formatHighlighted(Context context, int stringId, int colorId, int style, String value) {
        String text = context.getString(stringId, value);
        SpannableString result = new SpannableString(text);
        int start = text.indexOf(value);
        if (start >= 0) {
            int end = start + value.length();
            result.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            result.setSpan(new StyleSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }
}
