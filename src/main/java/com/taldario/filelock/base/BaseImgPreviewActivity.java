/*
 * Full-screen image viewer that pages through the list a subclass returns from getItems. Images
 * are loaded with Glide into PhotoView pages of a ViewPager, starting at the position taken from
 * the launching intent. The title bar shows the position plus one over the item count. A shared
 * Handler fades the title bar out 3000 ms after start or after the last tap, and a tap fades it
 * back in and restarts that timer. Moving to another page resets the zoom of the page left behind.
 */
package com.taldario.filelock.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import bolts.Continuation;
import bolts.Task;

import com.taldario.applock.ResourceIds;
import com.taldario.common.widget.SLTitleBar;
import com.taldario.filelock.anim.FileLockHelper;
import com.taldario.filelock.anim.ViewAnimations;
import com.taldario.filelock.callback.SimplePageChangeListener;
import com.taldario.filelock.g.model.FileItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;
import java.util.concurrent.Callable;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public abstract class BaseImgPreviewActivity extends BaseActivity {

    ViewPager viewPager;

    SLTitleBar titleBar;

    private PagerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return ResourceIds.Layouts.photo_lock_preview_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        titleBar = (SLTitleBar) findViewById(ResourceIds.Ids.title_bar);
        viewPager = (ViewPager) findViewById(ResourceIds.Ids.gallery_viewpager);

        adapter = new PhotoPagerAdapter();
        viewPager.setAdapter(adapter);

        viewPager.setOnPageChangeListener(new SimplePageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                updateTitle(position);
            }
        });

        // Stays 0 when there is no intent or no extra, so the title starts at "1/n".
        int downloadPosition = 0;
        Intent intent = getIntent();
        if(intent != null){
            downloadPosition = intent.getIntExtra("extra_position", 0);
            viewPager.setCurrentItem(downloadPosition);
        }

        // A translucent bar lets the image show through beneath it.
        titleBar.setBgColor(getResources().getColor(ResourceIds.Colors.translucent));
        updateTitle(downloadPosition);
        // Removed again in onDestroy so that the fade does not run after the activity is gone.
        handler.postDelayed(hideBarRunnable, 3000);
    }

    private void updateTitle(int position) {
        // getItems is read on each call rather than cached, and a null list leaves the title
        // unchanged.
        List<FileItem> items = getItems();
        if (items != null) {
            // For example, position 2 in a list of 5 items gives "3/5".
            titleBar.setTitle((position + 1) + "/" + items.size());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(hideBarRunnable);
    }

    /**
     * Created along with the activity on the main thread, so the posted runnables run on the UI
     * thread.
     */
    private Handler handler = new Handler();

    private Runnable hideBarRunnable = new Runnable() {
        @Override
        public void run() {
            if (titleBar != null) {
                ViewAnimations.fadeView(titleBar, false);
            }
        }
    };

    private class PhotoPagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            List<FileItem> items = getItems();
            // A null list shows an empty pager.
            return items == null ? 0 : items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // ViewPager calls this often. Each call also re-attaches the tap listener.
            PhotoView photoView = (PhotoView) view.findViewById(ResourceIds.Ids.iv_show_image);

            photoView.setOnViewTapListener(tapListener);
            return view == object;
        }

        private View primaryView;

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // primaryView holds the page that was last primary, and because pages are compared by
            // identity, the reset runs only on a real page change.
            super.setPrimaryItem(container, position, object);
            // Zoom goes back to 1.0 on the page the user leaves.
            if (object != primaryView) {
                if (primaryView != null) {
                    PhotoView old = (PhotoView) primaryView.findViewById(ResourceIds.Ids.iv_show_image);
                    old.setScale(1.0f);
                }
                primaryView = (View) object;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(BaseImgPreviewActivity.this,
                    ResourceIds.Layouts.photo_lock_preview_item, null);
            PhotoView photoView = (PhotoView) view.findViewById(ResourceIds.Ids.iv_show_image);
            photoView.setOnViewTapListener(tapListener);

            List<FileItem> items = getItems();

            if (items != null) {
                // With a null list the page is still added, but without an image.
                bindImage(photoView, items.get(position));
            }

            container.addView(view);
            return view;
        }

        private void bindImage(final PhotoView view, final FileItem item) {
            boolean isGif = false;
            // Mode 1 items need mediaFile before loading, mode 0 items are checked for GIF data
            // from their file, and any other mode loads as a still image.
            if(item.mode == 1){
                if(item.mediaFile == null){
                    // resolve the media file in the background, then bind again
                    Task.callInBackground(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            item.mediaFile = item.file;
                            return null;
                        }
                    }).continueWith(new Continuation<Void, Void>() {
                        @Override
                        public Void then(Task<Void> task) throws Exception {
                            bindImage(view, item);
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
                }
            }else if (item.mode == 0){
                isGif = FileLockHelper.isGifFile(item.file);
            }

            // isDestroyed exists only from API 17, so on older levels the check is skipped. It
            // matters for the delayed re-bind, which can arrive after onDestroy, because Glide
            // rejects loads tied to a destroyed activity.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    && isDestroyed()){
                return;
            }

            if(isGif){
                // SOURCE caches the original file data, and thumbnail(1.0f) requests a first pass
                // at full size.
                Glide.with(BaseImgPreviewActivity.this).load(item.mediaFile)
                        .asGif()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .thumbnail(1.0f)
                        .into(view);
            }else{
                Glide.with(BaseImgPreviewActivity.this).load(item.mediaFile)
                        .thumbnail(1.0f)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(view);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are not reused, and instantiateItem inflates each one anew.
            container.removeView((View) object);
        }
    }

    private PhotoViewAttacher.OnViewTapListener tapListener = new PhotoViewAttacher.OnViewTapListener() {
        @Override
        public void onViewTap(View view, float x, float y) {
            // Fades the bar in only when it is hidden, but always restarts the 3000 ms hide timer,
            // so repeated taps keep the bar visible.
            if (titleBar.getVisibility() != View.VISIBLE) {
                ViewAnimations.fadeView(titleBar, true);
            }
            handler.removeCallbacks(hideBarRunnable);
            handler.postDelayed(hideBarRunnable, 3000);
        }
    };

    protected abstract List<FileItem> getItems();
}
