package org.uma.net;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

/**
 * Fetches images through a Volley queue, answering from the memory cache when it can. A cached
 * image (or, while loading, an empty container) is delivered at once with isImmediate true.
 */
public class ImageRequestDispatcher {
    private final RequestQueue queue;
    private final BitmapCache cache;

    public ImageRequestDispatcher(RequestQueue queue, BitmapCache cache) {
        this.queue = queue;
        this.cache = cache;
    }

    static String cacheKey(String url, int maxWidth, int maxHeight) {
        return "#W" + maxWidth + "#H" + maxHeight + url;
    }

    public BitmapContainer fetch(String url, final BitmapListener listener, ImageView.ScaleType scaleType,
                                 int maxWidth, int maxHeight, Object tag, RetryPolicy retryPolicy,
                                 final Request.Priority priority, Bitmap.Config config) {
        final String key = cacheKey(url, maxWidth, maxHeight);
        Bitmap cached = TextUtils.isEmpty(url) ? null : cache.getBitmap(key);
        final BitmapContainer container = new BitmapContainer(cached, url);
        listener.onResponse(container, true);
        if (cached != null) {
            return container;
        }
        if (TextUtils.isEmpty(url) || queue == null) {
            listener.onErrorResponse(new VolleyError(queue == null ? "no request queue" : "empty url"));
            return container;
        }
        ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                cache.putBitmap(key, response);
                container.bitmap = response;
                listener.onResponse(container, false);
            }
        }, maxWidth, maxHeight, scaleType == null ? ImageView.ScaleType.CENTER_INSIDE : scaleType, config,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onErrorResponse(error);
                    }
                }) {
            @Override
            public Priority getPriority() {
                return priority == null ? Priority.LOW : priority;
            }
        };
        request.setTag(tag);
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        }
        container.request = request;
        queue.add(request);
        return container;
    }

    public interface BitmapListener extends Response.ErrorListener {
        void onResponse(BitmapContainer response, boolean isImmediate);
    }

    public static class BitmapContainer {
        Bitmap bitmap;
        final String url;
        Request<?> request;

        BitmapContainer(Bitmap bitmap, String url) {
            this.bitmap = bitmap;
            this.url = url;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public String getRequestUrl() {
            return url;
        }

        public void cancelRequest() {
            if (request != null) {
                request.cancel();
            }
        }
    }
}
