package org.uma.net;

import com.android.volley.toolbox.ImageLoader;

/**
 * Memory cache of decoded images by key (getBitmap / putBitmap of Volley's image cache).
 */
public interface BitmapCache extends ImageLoader.ImageCache {
}
