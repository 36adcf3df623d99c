package org.uma.net;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;

/**
 * Request queue for images; with no cache given, nothing is kept on disk.
 */
public class ImageRequestQueue extends RequestQueue {
    public ImageRequestQueue(Cache cache, Network network) {
        super(cache == null ? new NoCache() : cache, network);
    }
}
