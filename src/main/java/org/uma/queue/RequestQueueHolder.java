package org.uma.queue;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

import org.uma.net.DiskImageCache;
import org.uma.net.HttpStackNetwork;
import org.uma.net.ImageRequestQueue;
import org.uma.storage.StorageUtils;

/**
 * Implementation of {@link RequestQueueProvider} that uses a Volley {@link RequestQueue}.
 * Default constructor requires application context in order to create the RequestQueue.
 */
public class RequestQueueHolder implements RequestQueueProvider {
    /** The RequestQueue for retrieving the images. */
    private final RequestQueue requestQueue;

    private final DiskBasedCache diskCache;

    private final static RequestQueue.RequestFilter acceptAllFilter = new RequestQueue.RequestFilter() {

        @Override
        public boolean apply(Request<?> request) {
            return true;
        }

    };

    protected int maxCacheSize;
    protected final String cacheName;

    /**
     * Constructor which creates and starts the RequestQueue.
     */
    @SuppressWarnings("deprecation")
	public RequestQueueHolder(Context context, String cacheName, int cacheSize, int externalStorageCriteria, String returnCachePath)
    {
    	if (context == null) {
    		throw new IllegalArgumentException("context is null");
    	}
    	
    	// An empty or null name becomes "uma.default", which is also used as the cache directory
    	// name.
    	this.cacheName = TextUtils.isEmpty(cacheName)? "uma.default" : cacheName;
    	// A negative size falls back to 31,457,280 bytes (30 × 1024 × 1024). Zero is kept as
    	// given.
    	this.maxCacheSize = cacheSize < 0 ? 31457280 : cacheSize;
    	
        // cacheName and maxCacheSize must be set before this call, because createCache reads both.
        // Overrides of the cache factories run before any subclass constructor body.
        this.requestQueue = createRequestQueue(context, returnCachePath);
        // The cast requires the queue's cache to be a DiskBasedCache. With a return path, the base
        // class's null secondary cache leaves diskCache null, so getRequestQueue returns null.
        this.diskCache = (DiskBasedCache) this.requestQueue.getCache();
    }

	public static long usableSpace(File dir)
    {
      return dir.getUsableSpace();
    }
    
    /**
     * Returns whether the shared/external storage media is removable.
     */
	public static boolean isExternalStorageRemovable()
    {
      // Any failure is reported as not removable, which lets getCacheDirectory try external
      // storage.
      try {
        return Environment.isExternalStorageRemovable();
      } catch (Exception e) {
        return false;
      }
    }
    
    private boolean isReady() {
        return requestQueue != null && diskCache != null;
    }

    /**
     * Returns the cache directory on external storage, or in the internal cache directory
     * (with half the cache size) when external storage is unavailable or too small.
     */
	private File getCacheDirectory(Context context, String dirName)
	{
		String storageState = Environment.getExternalStorageState();
		boolean isExternalStorageRemovable = isExternalStorageRemovable();
		File dir = null;
		// External storage is tried when it is mounted or when it is not removable. It is used
		// only if it has at least maxCacheSize usable bytes and an external cache directory
		// exists.
		if ((Environment.MEDIA_MOUNTED.equals(storageState)) || (!isExternalStorageRemovable))
		{
			dir = Environment.getExternalStorageDirectory();
			if (dir != null)
			{
				dir = new File(dir.getPath());
				if (dir.exists())
				{
					long usableSpace = usableSpace(dir);
					File externalCacheDir = StorageUtils.getExternalCacheDir(context);
					if ((usableSpace >= maxCacheSize) && (externalCacheDir != null)) 
					{
						dir = new File(externalCacheDir.getPath() + File.separator + dirName);
						return dir;
					}
				}
			}
		}

		// Halving changes the field itself. For example, the default 31,457,280 bytes becomes
		// 15,728,640 for the internal cache.
		maxCacheSize /= 2;
		dir = new File(context.getCacheDir().getPath() + File.separator + dirName);
		return dir;
	}

    private RequestQueue createRequestQueue(Context ctx, String returnCachePath) {
        RequestQueue queue;
        if (TextUtils.isEmpty(returnCachePath)) {
            queue = new ImageRequestQueue(createCache(ctx), new HttpStackNetwork(new HurlStack()));
        } else {
            queue = new ImageRequestQueue(createSecondaryCache(ctx, returnCachePath), new HttpStackNetwork(new HurlStack()));
        }
        // The queue is started here, before diskCache is read from it. A queue without a disk
        // cache (ImageRequestQueue puts a NoCache in its place) is not started.
        if (queue.getCache() instanceof DiskBasedCache) {
            queue.start();
        }
        return queue;
    }

    @Override
    public RequestQueue getRequestQueue() {
        if (!isReady()) {
            return null;
        }
        return requestQueue;
    }

    /**
     * Create the cache
     */
    protected Cache createCache(Context ctx){
        File cacheDir = getCacheDirectory(ctx, cacheName);
        return new DiskImageCache(cacheDir, maxCacheSize);
    }

    protected Cache createSecondaryCache(Context ctx, String returnCachePath){
        return null;
    }
}
