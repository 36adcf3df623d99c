package org.galvalor.stark.nativeads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches ad images off the main thread and reports them on it; any image that fails fails all.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, ArrayList<ImageInfo>> {
    public interface Listener {
        void onImagesLoaded(ArrayList<ImageInfo> images);

        void onImagesFailed(ErrorCode errorCode);
    }

    private final Context context;
    private final List<String> urls;
    private final Listener listener;

    public ImageLoadTask(Context context, List<String> urls, Listener listener) {
        this.context = context.getApplicationContext();
        this.urls = urls;
        this.listener = listener;
    }

    @Override
    protected ArrayList<ImageInfo> doInBackground(Void... voids) {
        ArrayList<ImageInfo> images = new ArrayList<>();
        for (String url : urls) {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    return null;
                }
                images.add(new ImageInfo(url, new BitmapDrawable(context.getResources(), bitmap)));
            } catch (Exception e) {
                return null;
            }
        }
        return images;
    }

    @Override
    protected void onPostExecute(ArrayList<ImageInfo> images) {
        if (images == null || images.isEmpty()) {
            listener.onImagesFailed(ErrorCode.IMAGE_DOWNLOAD_FAILURE);
        } else {
            listener.onImagesLoaded(images);
        }
    }
}
