package org.uma.queue;

import com.android.volley.RequestQueue;

/**
 * Holds the request queue (with its disk cache) that image loaders fetch through.
 */
public interface RequestQueueProvider {
    RequestQueue getRequestQueue();
}
