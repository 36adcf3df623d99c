/*
 * Declares the contract for loading a remote image into a view that is also a RemoteImageView,
 * returning a handle whose cancel stops that load; RequestImageLoader implements it.
 */
package org.uma.image;

import android.graphics.Bitmap;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RetryPolicy;

import org.uma.graphics.view.image.RemoteImageView;

/**
 * Loads remote images into views.
 */
public interface ImageLoader {
    public interface Cancelable {
        /** 取消加载请求 **/
        public void cancel();
    }
    
    public <TRemoteImageView extends View & RemoteImageView> Cancelable load(String imageUrl,
            TRemoteImageView imageView, int defaultImageResId, int maxWidth,
            int maxHeight, Object tag, RetryPolicy retryPolicy, Request.Priority priority, Bitmap.Config bmpConfig);
}
