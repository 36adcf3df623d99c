/*
 * Shows a preview screen for one live screen item passed in the launching intent, and lets the
 * user download it, set it as wallpaper or delete its local copy. onCreate binds the views and
 * sets previewUri, which decides whether the set-wallpaper button applies local files at once or
 * first downloads the zip. A finished download hands off to applyWallpaper, which unpacks the
 * archive on a background task and records the choice in preferences. Subclasses supply the layout
 * and the loading and download UI states, and may call fadeOutThumbs once their own preview is
 * showing.
 */
package com.taldario;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.taldario.common.activity.FixedFragmentActivity;
import com.taldario.common.prefs.SharedPrefsHelper;
import com.taldario.common.util.DensityUtils;
import com.taldario.common.util.FloatWindowChecker;
import com.taldario.common.util.NavigationBarUtil;
import com.taldario.common.util.TimeUtils;
import com.taldario.common.util.WindowFlags;
import com.taldario.common.widget.LoadingShadeCircleView;
import com.taldario.livescreen.LiveScreenFiles;
import com.taldario.livescreen.LiveScreenInfo;
import com.taldario.livescreen.LiveScreenPrefs;
import com.taldario.livescreen.LiveScreenResources;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.f2prateek.progressbutton.ProgressButton;

import java.io.File;
import java.util.concurrent.Callable;

import org.interlaken.common.util.FileUtil;
import org.interlaken.common.util.ZipUtil;
import org.ellalor.account.net.AsyncCallback;
import org.ellalor.account.net.HttpClient;

/** Abstract super class of Live Screen preview */
public abstract class BasePreviewActivity extends FixedFragmentActivity implements View.OnClickListener {

    /**
     * Holds the thumbnail shown until a subclass fades it out with fadeOutThumbs.
     */
    protected ImageView thumbsView;
    protected LoadingShadeCircleView loadingView;
    /**
     * Non-null when local media for this item was found; it selects apply versus download on the
     * set-wallpaper button and is cleared after a delete.
     */
    protected Uri previewUri;
    protected LiveScreenInfo liveScreenInfo;

    private TextView titleView;
    private TextView authorView;
    private ImageView typeView;
    private View progressBarBg;
    private ProgressButton progressButton;
    private TextView deleteButton;
    private View dateWeatherContent;

    /**
     * Set between the download's onStart and onFinish so repeated taps cannot start a second
     * request.
     */
    private boolean downloading;
    /**
     * Created when the activity is constructed, so it posts download results back to that thread's
     * looper, where views may be touched.
     */
    private Handler handler = new Handler();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowFlags.apply(getWindow());

        // The subclass layout must contain every id looked up below, or findViewById returns null
        // and the casts and calls fail.
        setContentView(getContentLayoutId());

        Intent intent = getIntent();
        // Without an intent there is no item to preview. Returning before loadingView is assigned
        // is why onDestroy null-checks it.
        if (intent == null) {
            finish();
            return;
        }
        WindowFlags.apply(getWindow(), true);

        liveScreenInfo = intent.getParcelableExtra("extra_data");

        titleView = (TextView) findViewById(LiveScreenResources.Id.tv_title);
        titleView.setText(liveScreenInfo.title);
        authorView = (TextView) findViewById(LiveScreenResources.Id.tv_author);
        authorView.setText(liveScreenInfo.author);
        thumbsView = (ImageView) findViewById(LiveScreenResources.Id.iv_thumbs);

        if (!TextUtils.isEmpty(liveScreenInfo.thumbsUrl)) {
            Glide.with(this)
                    .load(liveScreenInfo.thumbsUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .into(thumbsView);
        }

        typeView = (ImageView) findViewById(LiveScreenResources.Id.iv_type);
        // Type 0 gets the live screen badge; any other value gets the 360 degree panorama badge.
        typeView.setImageResource(liveScreenInfo.type == 0 ?
                LiveScreenResources.Drawable.live_screen : LiveScreenResources.Drawable.panorama_360_degree);

        loadingView = (LoadingShadeCircleView) findViewById(LiveScreenResources.Id.view_loading);
        loadingView.startLoading();

        progressBarBg = findViewById(LiveScreenResources.Id.progress_bar_bg);
        progressButton = (ProgressButton) findViewById(LiveScreenResources.Id.progress_button);
        findViewById(LiveScreenResources.Id.btn_back).setOnClickListener(this);
        findViewById(LiveScreenResources.Id.tv_back).setOnClickListener(this);
        findViewById(LiveScreenResources.Id.btn_preview).setOnClickListener(this);
        findViewById(LiveScreenResources.Id.btn_set_wallpaper).setOnClickListener(this);
        deleteButton = (TextView) findViewById(LiveScreenResources.Id.btn_delete);
        deleteButton.setOnClickListener(this);

        previewUri = LiveScreenFiles.getMediaUri(liveScreenInfo.md5, liveScreenInfo.type);
        // The delete button is only offered when local media already exists.
        if (previewUri != null) {
            deleteButton.setVisibility(View.VISIBLE);
        }

        // Pushes the date and weather block down by the navigation bar height plus 15 dp.
        int extraTopMargin = NavigationBarUtil.getNavigationBarHeight(this) + DensityUtils.dpToPx(this, 15.0F);
        dateWeatherContent = findViewById(LiveScreenResources.Id.date_weather_content);
        FrameLayout.LayoutParams dwlp = (FrameLayout.LayoutParams) dateWeatherContent.getLayoutParams();
        dwlp.setMargins(0, extraTopMargin, 0, 0);
        dateWeatherContent.setOnClickListener(this);
    }

    /**
     * Called once in onCreate before any view lookup.
     */
    protected abstract int getContentLayoutId();

    /**
     * Called at the start of applyWallpaper, after the shared progress views are shown.
     */
    protected abstract void showLoadingState();

    /**
     * Called just before the download request is enqueued, once the name and zip path checks have
     * passed.
     */
    protected abstract void prepareDownloadUi();

    /**
     * The preview button and a tap on the date and weather block both toggle that block. The
     * set-wallpaper button does nothing without overlay permission or while a download runs.
     */
    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == LiveScreenResources.Id.btn_back || id == LiveScreenResources.Id.tv_back) {
            finish();
        } else if (id == LiveScreenResources.Id.btn_preview) {
            toggleDateWeather();
        } else if (id == LiveScreenResources.Id.btn_set_wallpaper) {
            if (!FloatWindowChecker.canDrawOverlays(this)) {
                return;
            }
            if (downloading) {
                return;
            }
            if (previewUri != null) {
                applyWallpaper();
            } else {
                downloadLiveScreen();
            }
        } else if (id == LiveScreenResources.Id.btn_delete) {
            deleteLiveScreen();
        } else if (id == LiveScreenResources.Id.date_weather_content) {
            toggleDateWeather();
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (loadingView != null) {
            loadingView.stopLoading();
        }
    }

    /**
     * Stops the spinner, then animates the thumbnail alpha from 1 to 0 over the given milliseconds
     * and marks it GONE when the animation ends, so it stops taking touches and layout.
     */
    protected void fadeOutThumbs(long duration) {
        loadingView.stopLoading();
        loadingView.setVisibility(View.GONE);

        ObjectAnimator out = ObjectAnimator.ofFloat(thumbsView, "alpha", 1, 0);
        out.setDuration(duration);
        out.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                thumbsView.setVisibility(View.GONE);
            }
        });
        out.start();
    }

    /**
     * Accepts a single path component only: empty, "." and ".." are rejected, and so is anything
     * with a separator, since for "a/b" getName returns "b" and the comparison fails.
     */
    private static boolean isPlainFileName(String name) {
        return !TextUtils.isEmpty(name) && !".".equals(name) && !"..".equals(name)
                && name.equals(new File(name).getName());
    }

    private void toggleDateWeather() {
        // isShown also requires every ancestor to be visible, so a hidden parent makes this branch
        // show the block.
        if (dateWeatherContent.isShown()) {
            dateWeatherContent.setVisibility(View.GONE);

            titleView.setVisibility(View.VISIBLE);
            authorView.setVisibility(View.VISIBLE);
            typeView.setVisibility(View.VISIBLE);
        } else {
            dateWeatherContent.setVisibility(View.VISIBLE);

            titleView.setVisibility(View.GONE);
            authorView.setVisibility(View.GONE);
            typeView.setVisibility(View.GONE);
        }
    }

    private void deleteLiveScreen() {
        // The continuation runs on the UI thread whatever happened in the background. It hides the
        // button, clears previewUri and shows the toast even when the name check failed or no path
        // was found, so the next set-wallpaper tap downloads again.
        Task.callInBackground(new Callable<Void>() {
            @Override public Void call() throws Exception {
                if (!isPlainFileName(liveScreenInfo.md5)) {
                    return null;
                }
                String unzipPath = LiveScreenFiles.getFilePath(liveScreenInfo.md5);
                if (unzipPath != null) {
                    FileUtil.deleteFile(new File(unzipPath));
                }
                return null;
            }
        }).continueWith(new Continuation<Void, Void>() {
            @Override public Void then(Task<Void> task) throws Exception {
                deleteButton.setVisibility(View.GONE);
                previewUri = null;
                Toast.makeText(BasePreviewActivity.this, LiveScreenResources.String.live_screen_delete, Toast.LENGTH_SHORT).show();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private void applyWallpaper() {
        progressBarBg.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startLoading();
        showLoadingState();
        Task.callInBackground(new Callable<Boolean>() {
            @Override public Boolean call() throws Exception {

                // The md5 serves as the file name key, so it is checked before being used to build
                // paths.
                String key = liveScreenInfo.md5;
                if (!isPlainFileName(key)) {
                    // A null result is treated like false by the continuation, which hides the
                    // progress background.
                    return null;
                }
                String zipBasePath = TimeUtils.getStoragePath("/.ls");
                String zippedFileName = key + ".zip";
                File zipFile = new File(zipBasePath, zippedFileName);

                // For key "abc" the archive is .ls/abc.zip and it unpacks into .ls/abc.
                String zipUnpackBasePath = zipBasePath + "/" + key;

                if (zipFile != null && zipFile.exists()) {
                    File folderFile = new File(zipUnpackBasePath);
                    FileUtil.prepareDir(folderFile);
                    // The archive is only deleted after a successful unzip, so a failed unzip
                    // leaves it in place for another attempt.
                    if (ZipUtil.unzip(zipFile.getAbsolutePath(), folderFile)) {
                        zipFile.delete();
                    }
                }
                // The unpacked file named key + "_w" must exist for the apply to count as a
                // success; otherwise nothing is written to preferences.
                File f = new File(zipUnpackBasePath, key + "_w");
                if (f != null && f.exists()) {
                    // Stores the key, alpha and type as separate preference entries describing the
                    // active live screen.
                    LiveScreenPrefs.putString(BasePreviewActivity.this, "key_live_screen", key);
                    LiveScreenPrefs.putInt(BasePreviewActivity.this, "key_live_screen_alpha", liveScreenInfo.alpha);
                    LiveScreenPrefs.putInt(BasePreviewActivity.this, "key_live_screen_type", liveScreenInfo.type);

                    // copy wallpaper
                    FileUtil.copyFile(f, getFileStreamPath("L-Wallpaper"));

                    SharedPrefsHelper.putInt("mod_charg", BasePreviewActivity.this, "sp_k_wp_sc", 2);
                    return true;
                }
                return false;
            }
        }).continueWith(new Continuation<Boolean, Void>() {
            @Override public Void then(Task<Boolean> task) throws Exception {
                loadingView.stopLoading();
                loadingView.setVisibility(View.GONE);
                // Boolean.TRUE.equals covers both a false result and a null one, including a
                // faulted task whose result is null.
                if (!Boolean.TRUE.equals(task.getResult())) {
                    progressBarBg.setVisibility(View.GONE);
                    return null;
                }
                Toast.makeText(BasePreviewActivity.this, LiveScreenResources.String.set_live_screen_success, Toast.LENGTH_SHORT).show();
                // The activity closes only on success; on failure the user stays on the preview.
                finish();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private void downloadLiveScreen() {
        if (downloading) {
            return;
        }
        // Also rejects a bad key here so that neither the zip path nor the request is built from
        // it.
        if (!isPlainFileName(liveScreenInfo.md5)) {
            return;
        }
        String zipRelativePath = LiveScreenFiles.getZipPath(liveScreenInfo.md5);
        // Without a target zip path there is nowhere to save the download, so the UI is left
        // unchanged.
        if (zipRelativePath == null) {
            return;
        }
        prepareDownloadUi();
        HttpClient.builder(this)
                .setRequestMode(34)
                .setUrl(liveScreenInfo.downloadUrl)
                .setFile(new File(zipRelativePath))
                .setProgressListener(new AsyncCallback() {
                    @Override public void onStart() {
                        // Each callback bails out once the activity is finishing, so views are not
                        // touched after the user has left.
                        if (isFinishing()) {
                            return;
                        }
                        downloading = true;
                        progressBarBg.setVisibility(View.VISIBLE);
                        progressButton.setVisibility(View.VISIBLE);
                        progressButton.setProgress(0);
                    }

                    @Override public void onResult(Object o) {
                        if (isFinishing()) {
                            return;
                        }
                        // Applying is posted through the handler so the view changes in
                        // applyWallpaper run on the activity's thread.
                        handler.post(new Runnable() {
                            @Override public void run() {
                                deleteButton.setVisibility(View.GONE);
                                applyWallpaper();
                            }
                        });
                    }

                    @Override public void onFinish() {
                        if (isFinishing()) {
                            return;
                        }
                        // Clearing the flag here re-enables the set-wallpaper button after both
                        // success and error.
                        downloading = false;
                        progressBarBg.setVisibility(View.GONE);
                        progressButton.setVisibility(View.GONE);
                    }

                    @Override public void onError(int errorCode, String errMsg) {
                        if (isFinishing()) {
                            return;
                        }
                        // Only a toast is shown; onFinish hides the progress views.
                        handler.post(new Runnable() {
                            @Override public void run() {
                                Toast.makeText(BasePreviewActivity.this, LiveScreenResources.String.live_screen_download_failure, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override public void onMainThreadProgress(long downloaded, long total, boolean finish) {
                        super.onMainThreadProgress(downloaded, total, finish);
                        if (isFinishing()) {
                            return;
                        }
                        // For 512 of 2048 bytes this gives 25. With total 0 and downloaded above 0
                        // the float is Infinity, which casts to Integer.MAX_VALUE and is skipped
                        // by the range check; 0 of 0 gives NaN, which casts to 0.
                        int progress = (int) ((downloaded * 1f / total) * 100);
                        if (progress >= 0 && progress <= 100) {
                            progressButton.setProgress(progress);
                        }
                    }
                }).build().enqueue();
    }
}
