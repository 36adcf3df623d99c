package org.galvalor.stark.nativeads;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Watches ad views: a click goes to the ad's onAdClicked, the first time a view is on screen to
 * its onAdImpressed.
 */
public class ImageLoader {
    private static final long CHECK_INTERVAL = 1000L;

    private final Handler handler;
    private final Map<View, BaseNativeAd> trackedViews = new HashMap<>();

    public ImageLoader(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public void trackView(final View view, final BaseNativeAd ad) {
        trackedViews.put(view, ad);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.onAdClicked(v);
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (trackedViews.get(view) != ad) {
                    return;
                }
                if (view.isShown()) {
                    ad.onAdImpressed(view);
                } else {
                    handler.postDelayed(this, CHECK_INTERVAL);
                }
            }
        });
    }

    public void trackViews(List<View> views, BaseNativeAd ad) {
        for (View view : views) {
            trackView(view, ad);
        }
    }

    public void removeView(View view) {
        if (trackedViews.remove(view) != null) {
            view.setOnClickListener(null);
        }
    }
}
