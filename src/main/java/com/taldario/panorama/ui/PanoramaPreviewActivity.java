/*
 * Shows a panorama preview rendered by a GL view, built on the preview behaviour inherited from
 * BasePreviewActivity. onCreate first runs three gate checks from FantasyManager and FantasyUtils.
 * When any check fails it sets finishedEarly, still calls the superclass onCreate and returns, and
 * onDestroy then skips releasing the view. Otherwise the bitmap comes from one of two sources: a
 * local file decoded on a background task, or liveScreenInfo.videoUrl loaded through Glide when no
 * local preview is set. Either way, the thumbnails fade out and the GL view starts rendering on
 * the main thread.
 */
package com.taldario.panorama.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.taldario.BasePreviewActivity;
import com.taldario.common.utils.SensorUtils;
import com.taldario.livescreen.LiveScreenResources;
import com.taldario.livescreen.tracking.AnalyticsEvents;
import com.taldario.panorama.GLPanoramaView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FantasyManager;

import java.util.concurrent.Callable;

public class PanoramaPreviewActivity extends BasePreviewActivity {
    /**
     * Set when onCreate returned before the GL view was looked up; onDestroy reads it to decide
     * whether there is a view to release.
     */
    private boolean finishedEarly;

    private GLPanoramaView glPanoramaView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        boolean hasStoragePermission = FantasyManager
                .isReady(getApplicationContext());
        // On every early-return path below, super.onCreate is still called, because an Activity
        // must call through to it.
        if (!FantasyManager.checkIntent(this,
                getIntent(), hasStoragePermission, getClass().getName())) {
            finishedEarly = true;
            super.onCreate(savedInstanceState);
            return;
        }

        if (!FantasyManager.checkLaunch(this,
                getIntent(), hasStoragePermission, getClass().getName())) {
            finishedEarly = true;
            super.onCreate(savedInstanceState);
            return;
        }

        // Any non-zero privacy status ends the screen at once; unlike the two checks above, this
        // path calls finish itself.
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            finishedEarly = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        super.onCreate(savedInstanceState);
        glPanoramaView = (GLPanoramaView) findViewById(LiveScreenResources.Id.gl_panorama_view);

        // previewUri is inherited state; when it is set, the image is read from its file path
        // instead of being downloaded.
        if (previewUri != null) {
            Task.callInBackground(new Callable<Bitmap>() {
                @Override
                public Bitmap call() throws Exception {
                    // Any exception or Error thrown while decoding, including OutOfMemoryError,
                    // yields null rather than failing the task.
                    try {
                        return BitmapFactory.decodeFile(previewUri.getPath());
                    } catch (Throwable t) {
                        return null;
                    }
                }
            }).continueWith(new Continuation<Bitmap, Void>() {
                @Override
                public Void then(Task<Bitmap> task) throws Exception {

                    if (task == null) {
                        return null;
                    }

                    // Runs on the UI thread through UI_THREAD_EXECUTOR, as view calls require;
                    // this path passes 2500 to fadeOutThumbs, against 1000 on the download path.
                    fadeOutThumbs(2500);
                    glPanoramaView.setGLPanorama(task.getResult());
                    glPanoramaView.startRender();

                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        } else {
            // Glide calls onResourceReady on the main thread, so the view can be updated directly
            // inside the callback.
            Glide
                    .with(this)
                    .load(liveScreenInfo.videoUrl)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                            fadeOutThumbs(1000);
                            glPanoramaView.setGLPanorama(resource);
                            glPanoramaView.startRender();
                        }
                    });
        }


        // This is only a notice; the panorama still loads and renders without a gyroscope.
        if (!SensorUtils.hasGyroscope(this)) {
            Toast.makeText(this, LiveScreenResources.String.not_support_gyroscope_sensor, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {

        // When onCreate stopped early, glPanoramaView was never assigned, so only the superclass
        // teardown runs.
        if (finishedEarly) {
            super.onDestroy();
            return;

        }

        super.onDestroy();
        if (glPanoramaView != null) {
            glPanoramaView.release();
        }

    }

    @Override
    protected int getContentLayoutId() {
        return LiveScreenResources.Layout.activity_panorama_preview;
    }

    @Override
    protected void prepareDownloadUi() {
        // This override of a base-class hook only logs an analytics event.
        AnalyticsEvents.logEvent("panorama_download");

    }

    @Override
    protected void showLoadingState() {
        // liveScreenInfo can be null, so the apply event is logged only when there is an id to
        // attach to it.
        if (liveScreenInfo != null) {
            AnalyticsEvents.logEvent("panorama_apply", liveScreenInfo.id);
        }
    }
}
