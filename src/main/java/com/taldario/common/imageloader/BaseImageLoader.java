/*
 * Loads BitmapDrawables into ImageViews on a worker pool, backed by the shared ImageCache. display
 * answers from the cache when it can. Otherwise it puts a placeholder AsyncDrawable on the view
 * that weakly points to a new LoadTask, and runs that task on TaskExecutor. The task decodes
 * through the subclass, with decodeFromView or, when useSimpleDecode is set, decodeKey, and stores
 * the result in the cache. It sets the image only if the view's placeholder still points to that
 * same task, so a view reused for another key never receives a stale image. Keys of any type
 * become cache keys through String.valueOf.
 */
package com.taldario.common.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public abstract class BaseImageLoader {

    private Resources resources;
    private ImageCache cache;

    /**
     * Default using imageView to decode image 
     * You can change it to decode using key
     */
    public boolean useSimpleDecode;


    public BaseImageLoader(Context context) {
        resources = context.getResources();
        cache = ImageCache.getInstance();
    }

    /**
     * Call on the main thread, since it touches the view and starts an AsyncTask.
     */
    public void display(Object key,ImageView imageView) {

        if (key == null) {
            return;
        }

        // String.valueOf makes an Integer key 5 and the String "5" share one cache entry.
        BitmapDrawable drawable = cache != null ? cache.get(String.valueOf(key)):null;
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
            return ;
        }

        // Returns false when the view already has a task loading an equal key, so no duplicate
        // task starts.
        if(cancelPotentialWork(key,imageView)) {
            LoadTask task = new LoadTask(imageView);
            // The placeholder has no bitmap, so the view shows nothing until the load finishes; it
            // exists only to link the view to its task.
            AsyncDrawable asyncDrawable = new AsyncDrawable(resources,null,task);
            imageView.setImageDrawable(asyncDrawable);
            task.executeOnExecutor(TaskExecutor.THREAD_POOL_EXECUTOR,key);
        }

    }

    public static boolean cancelPotentialWork(Object key,ImageView imageView) {
        final LoadTask runningTask = getAsyncTask(imageView);
        if (runningTask != null) {
            // key is assigned only when the task begins running in loadDrawable. A task still
            // waiting in the queue therefore has a null key and is cancelled and replaced, even
            // for the same key.
            final Object bitmapData = runningTask.key;
            if (bitmapData == null ||  !bitmapData.equals(key)) {
                // cancel(true) marks the old task, so setDrawable discards its result.
                runningTask.cancel(true);
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns null when the view is null, shows something other than a placeholder, or its task
     * has already been collected.
     */
    private static LoadTask getAsyncTask(ImageView imageView) {
        Drawable drawable = null;
        if (imageView != null) {
            drawable = imageView.getDrawable();
        }
        if (drawable instanceof AsyncDrawable) {
            AsyncDrawable asyncDrawable = (AsyncDrawable)drawable;
            return asyncDrawable.getTask();
        }
        return null;
    }

    /**
     * Get cached drawable by key
     * @param key   Cached key
     */
    public BitmapDrawable getCachedDrawable(String key) {
        // A null or empty key returns null.
        if (cache == null || TextUtils.isEmpty(key)) {
            return null;
        }
        return cache.get(key);
    }

    /**
     * Put a new drawable to cached
     */
    public void putCachedDrawable(String key, BitmapDrawable value) {
        if (cache == null) {
            return;
        }
        // The first drawable stored for a key is kept; a later one is ignored.
        if (cache.get(key) == null) {
            cache.put(key, value);
        }
    }

    protected abstract BitmapDrawable decodeFromView(ImageView imageView,String key);

    /**
     * Returns null by default, so with useSimpleDecode set and no override, nothing is loaded or
     * cached.
     */
    protected BitmapDrawable decodeKey(String key) {
        return null;
    }

    private static class AsyncDrawable extends BitmapDrawable {
        /**
         * Weak, so a placeholder left on a view does not keep a finished task alive.
         */
        private final WeakReference<LoadTask> taskReference;
        public AsyncDrawable(Resources res, Bitmap bitmap, LoadTask task) {
            super(res, bitmap);
            taskReference = new WeakReference<>(task);
        }

        public LoadTask getTask() {
            return taskReference.get();
        }
    }

    private class LoadTask extends AsyncTask<Object,Void,BitmapDrawable> {

        /**
         * Weak, so a pending task does not keep a discarded view from being collected.
         */
        private final WeakReference<ImageView> imageViewReference;

        private Object key;

        public LoadTask(ImageView imageView) {
            imageViewReference = new WeakReference<ImageView>(imageView);
        }


        @Override
        protected BitmapDrawable doInBackground(Object... params) {
            return loadDrawable(params);
        }

        protected BitmapDrawable loadDrawable(Object... params) {
            key = params[0];
            String preKey = String.valueOf(key);
            // Called on the worker thread. A null result means the view is gone or now belongs to
            // another task, and the decode is skipped.
            ImageView imageView = getAttachedImageView();
            BitmapDrawable cacheDrawable = null;
            if (cache != null && !isCancelled() && imageView != null) {
                // check from cache
                cacheDrawable = cache.get(preKey);
                if (cacheDrawable == null) {
                    // decode image
                    if (useSimpleDecode) {
                        cacheDrawable = decodeKey(preKey);
                    } else {
                        cacheDrawable = decodeFromView(imageView,preKey);
                    }
                    // add image to cache
                    if (cacheDrawable != null && cache != null) {
                        cache.put(preKey, cacheDrawable);
                    }
                }
            }
            return cacheDrawable;
        }

        @Override
        protected void onPostExecute(BitmapDrawable drawable) {
            setDrawable(drawable);
        }

        protected void setDrawable(BitmapDrawable drawable) {
            // A cancelled task discards its result.
            if (isCancelled()) {
                drawable = null;
            }
            // Rechecked on the main thread, because the view may have been given to another task
            // while this one ran.
            ImageView imageView = getAttachedImageView();
            if (drawable == null || imageView == null) {
                return;
            } else {
                imageView.setImageDrawable(drawable);
            }
        }
        
        private ImageView getAttachedImageView() {
            ImageView imageView = imageViewReference.get();
            LoadTask task = getAsyncTask(imageView);
            // Identity check: the view belongs to this task only while its placeholder still
            // points at this exact task.
            if (this == task) {
                return imageView;
            }
            return null;
        }
    }
}
