package com.zalrelin.guide;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;

import com.zalrelin.guide.view.FantasyUrlSpan;

/**
 * Builds guide texts from templates whose &lt;a href="%1$s"&gt; links take the given URLs (or
 * local actions) in order; each link becomes a FantasyUrlSpan with the listener of its index.
 */
public class GuideTextHelper {

    public static CharSequence buildUrlText(Context context, String template, String... urls) {
        return buildLinks(context, template, urls, null);
    }

    public static CharSequence buildActionText(Context context, String template, String[] actions, View.OnClickListener[] listeners) {
        return buildLinks(context, template, actions, listeners);
    }

    public static CharSequence buildLinks(Context context, String template, String[] urls, View.OnClickListener[] listeners) {
        String html = urls == null ? template : String.format(template, (Object[]) urls);
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html));
        URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
        for (int i = 0; i < spans.length; i++) {
            int start = text.getSpanStart(spans[i]);
            int end = text.getSpanEnd(spans[i]);
            text.removeSpan(spans[i]);
            View.OnClickListener listener = listeners != null && i < listeners.length ? listeners[i] : null;
            text.setSpan(new FantasyUrlSpan(context, spans[i].getURL(), listener), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
