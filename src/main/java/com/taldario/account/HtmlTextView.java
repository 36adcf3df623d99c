/*
 * A TextView that, once at construction, reparses its layout text as HTML so tags render as
 * styling; text set later is not parsed.
 */
package com.taldario.account;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for support html text.
 */
public class HtmlTextView extends TextView {

    public HtmlTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setText(Html.fromHtml(getText().toString()));
    }
}
