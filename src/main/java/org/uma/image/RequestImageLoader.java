package org.uma.image;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

import org.uma.ResourceIds;
import org.uma.graphics.view.image.RemoteImageView;
import org.uma.net.BitmapCache;
import org.uma.net.ImageRequestDispatcher;
import org.uma.queue.RequestQueueProvider;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implementation of {@link ImageLoader} interface that uses an {@link ImageRequestDispatcher}
 * to load images retrieved from a remote resource.
 */
public class RequestImageLoader implements ImageLoader {
    /**
     * Local memory cache for images.
     */
    private final BitmapCache memoryCache;

    /**
     * The image downloader for this instance.
     */
    private final ImageRequestDispatcher dispatcher;

    /**
     * Shared by every loader instance, so two loaders writing to the same view never hand out the
     * same task id.
     */
    private static final AtomicInteger sequence = new AtomicInteger();

    /**
     * Creates an instance of RequestImageLoader, the default implementation of {@link ImageLoader}.
     * This constructor creates an instance of {@link BitmapLruCache} to use as the memory-based cache for retrieved images.
     *
     * @param ctx The application context
     * @param requestQueueHolder The holder of the RequestQueue
     * @param cacheFraction The fraction of the application's memory class dedicated to the in-memory cache.
     */
    public RequestImageLoader(Context ctx, RequestQueueProvider requestQueueHolder, float cacheFraction) {
        this(ctx, requestQueueHolder, createMemoryCache(ctx, cacheFraction));
    }

    /**
     * Creates an instance of RequestImageLoader, the default implementation of {@link ImageLoader}.
     * This constructor creates an instance of {@link BitmapLruCache} to use as the memory-based cache for retrieved images.
     *
     * @param ctx The application context
     * @param requestQueueHolder The holder of the RequestQueue
     * @param bitmapCacheSize Size of the in-memory cache. See {@link BitmapLruCache#BitmapLruCache(int)} for more details.
     */
    public RequestImageLoader(Context ctx, RequestQueueProvider requestQueueHolder, int bitmapCacheSize) {
        this(ctx, requestQueueHolder, new BitmapLruCache(bitmapCacheSize));
    }

    /**
     * Creates an instance of RequestImageLoader, the default implementation of {@link ImageLoader}.
     * This constructor should be used to pass in a customized {@link BitmapCache}.
     *
     * @param ctx The application context
     * @param requestQueueHolder The holder of the RequestQueue
     * @param memoryCache The memory cache that will cache bitmap in memory
     */
    public RequestImageLoader(Context ctx, RequestQueueProvider requestQueueHolder, BitmapCache memoryCache) {
        // The dispatcher gets the same cache instance, so the loader and the dispatcher read and
        // fill one store.
        this(ctx, memoryCache, new ImageRequestDispatcher(requestQueueHolder.getRequestQueue(), memoryCache));
    }

    /**
     * will NOT check if parameter is validity
     */
    public RequestImageLoader(Context ctx, BitmapCache memoryCache, ImageRequestDispatcher dispatcher) {
        this.memoryCache = memoryCache;
        this.dispatcher = dispatcher;
    }

    private static BitmapCache createMemoryCache(Context ctx, float cacheFraction) {
        final ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		final int memoryClassMegabytes = activityManager.getMemoryClass();
		// For example, a memory class of 64 with a fraction of 0.125 gives 8,388,608 bytes. The
		// fraction must give a result of at least 1, because the cache rejects a size of 0.
		int cacheSize = (int) (memoryClassMegabytes * 1024 * 1024 * cacheFraction);
		
		return new BitmapLruCache(cacheSize);
    }

	private <TRemoteImageView extends View & RemoteImageView> ImageRequestDispatcher.BitmapListener createCallback(final TRemoteImageView view, final String url, final Drawable preShowDrawable, final Drawable errorDrawable) {
        // The tag is set before the request starts. A later load on the same view overwrites it,
        // which turns this request's callbacks stale.
        final Integer taskId = sequence.incrementAndGet();
        view.setTag(ResourceIds.Id.uma_task_id_for_loading_image, taskId);
        return new ImageRequestDispatcher.BitmapListener() {

            @Override
            public void onResponse(ImageRequestDispatcher.BitmapContainer response, boolean isImmediate) {

                // Checked before anything is drawn, so a reused view never shows an older image
                // over a newer one.
                if (!isCurrentTask()) {
                    return;
                }
                Bitmap bitmap = response.getBitmap();
                if (bitmap != null) {
                    // showImage interprets the animation-type numbers. Type 9 is used only for an
                    // immediate response when a placeholder exists.
                    int animType = 1;
                    if (isImmediate && preShowDrawable != null) {
                        animType = 9;
                    }
                    view.showImage(response, url, bitmap, preShowDrawable, animType);
                } else {
                    // A null bitmap shows the placeholder if there is one. Without a placeholder
                    // the view is left as it is.
                    if (preShowDrawable != null) {
                        view.showImage(response, url, null, preShowDrawable, 4);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // With no error drawable nothing is shown. Both checks only return early, so their
                // order does not change the result.
                if (errorDrawable == null) {
                    return;
                }
                if (!isCurrentTask()) {
                    return;
                }
                view.showImage(null, url, null, errorDrawable, 2);
            }

            // The view may have been reused for another image since this request started.
            private boolean isCurrentTask() {
                // The cast assumes only Integer values are ever stored under this key. equals
                // returns false when the tag is null.
                Integer tag = (Integer) view.getTag(ResourceIds.Id.uma_task_id_for_loading_image);
                return taskId.equals(tag);
            }

        };
    }

    /**
     * Load an image specified by the imageUrl into the given view, using the drawable of
     * defaultResId while loading and on failure.
     *
     * @param imgUrl The URL of the image to be Loaded.
     * @param imageView The imageView which will host the image
     * @param maxWidth The max width of the bitmap
     * @param maxHeight The maximum height of the bitmap
     * @return A CancelHandle to use in canceling this request
     */
    @Override
    public <TRemoteImageView extends View & RemoteImageView> Cancelable load(String imgUrl, final TRemoteImageView imageView, final int defaultResId,
            int maxWidth, int maxHeight, Object reqFlag, RetryPolicy retryPolicy, Request.Priority priority, Bitmap.Config config) {
        Resources res = imageView.getResources();
        // The same resource is loaded twice, giving separate drawables for the placeholder and the
        // error image. An invalid defaultResId makes getDrawable throw Resources.NotFoundException
        // before any request starts.
        return new CancelHandle(dispatcher.fetch(imgUrl, createCallback(imageView, imgUrl, res.getDrawable(defaultResId), res.getDrawable(defaultResId)), null, maxWidth, maxHeight, reqFlag, retryPolicy, priority, config));
    }

    /**
     * Cancelling leaves the view's task tag unchanged, so the view keeps whatever it last showed.
     */
    static class CancelHandle implements Cancelable {

        private final ImageRequestDispatcher.BitmapContainer request;

        CancelHandle(ImageRequestDispatcher.BitmapContainer req) {
            this.request = req;
        }

        @Override
        public void cancel() {
            request.cancelRequest();
        }
    }
}
