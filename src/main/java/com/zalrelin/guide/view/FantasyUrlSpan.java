/*
 * A link span that draws links underlined in the app's primary color. On click, it opens only http
 * and https URLs whose FantasyCore flag is false, logging each one it opens. An optional click
 * listener runs after that check on every click, so local links built with getLocalSpanAction can
 * be handled there.
 */
package com.zalrelin.guide.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;

import com.zalrelin.core.FantasyCore;
import com.zalrelin.core.stat.StatLogger;
import com.zalrelin.guide.R;

public class FantasyUrlSpan extends URLSpan {

    public static String LOCAL_SCHEMA = "fantasy_local://#%s";
    public static int ACTION_PERSONALIZED_AD = 1;
    private final int color;
    private static final String TAG = "FantasyUrlSpan";
    private final View.OnClickListener clickListener;

    public FantasyUrlSpan(Context context, String url) {
        this(context, url, null);
    }

    public FantasyUrlSpan(Context context, String url, View.OnClickListener clickListener) {
        super(url);
        color = context.getResources().getColor(R.color.fan_primary_color);
        this.clickListener = clickListener;
    }

    public static String getLocalSpanAction(int action) {
        return String.format(LOCAL_SCHEMA, action);
    }

    /**
     * Does not call super, so the color and underline here fully replace URLSpan's default link
     * styling.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(true);
    }

    @Override
    public void onClick(View widget) {
        final String url = getURL();

        // Empty URLs and non-web schemes, such as the local schema, never reach URLSpan.onClick,
        // which would start a view intent for the URL.
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://")) && !FantasyCore.getInstance().getFlag(url)) {
            StatLogger.logTypedEvent("web_url", url);
            super.onClick(widget);
        }

        // Runs whether or not the URL was opened above.
        if (clickListener != null) {
            clickListener.onClick(widget);
        }
    }
}
