/*
 * Shows one wallpaper full screen, either a local image from the intent's data URI or an online
 * one described by a parcelled WallpaperInfo, and lets the user apply or save it. initData loads
 * the image into a zoomable still view and into a second gravity view that pans with the
 * gyroscope, and the still and gravity buttons switch which view shows. Choosing a target in the
 * settings popup sets setTarget and calls applyWallpaper, which for online images first waits on
 * loadHdImage and is called again from its callback. The applied image is the visible region of
 * the still view; in the background it is written to an internal file, the system wallpaper or
 * both, then copied to the gallery. Shared flags such as downloading, online and active, together
 * with the loading view's visibility, decide which of these steps run.
 */
package com.taldario.wallpaper.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.taldario.battery.cache.WallpaperCache;
import com.taldario.battery.shuffle.ScreenInfo;
import com.taldario.battery.view.GyroscopeTracker;
import com.taldario.battery.view.PanoramaImageView;
import com.taldario.common.anim.SimpleAnimationListener;
import com.taldario.common.base.BaseActivity;
import com.taldario.common.util.DensityUtils;
import com.taldario.common.util.FloatWindowChecker;
import com.taldario.common.util.NavigationBarUtil;
import com.taldario.common.utils.SensorUtils;
import com.taldario.common.util.WindowFlags;
import com.taldario.common.widget.LoadingShadeCircleView;
import com.taldario.prefs.ChargingPrefs;
import com.taldario.stats.EventReporter;
import com.taldario.livescreen.LiveScreenPrefs;
import com.taldario.locker.R;
import com.taldario.popup.WallpaperSettingPopup;
import com.taldario.util.ActivityUtils;
import com.taldario.util.RewardHelper;
import com.taldario.wallpaper.module.model.entity.WallpaperInfo;
import com.taldario.wallpaper.utils.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FantasyManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.interlaken.common.io.ConfigSource;
import org.interlaken.common.thread.BackgroundExecutor;

import uk.co.senab.photoview.PhotoViewAttacher;

public class WallpaperPreviewActivity extends BaseActivity implements View.OnClickListener {
    private WallpaperInfo wallpaperInfo;

    /**
     * True when the image comes from wallpaperInfo rather than the intent's URI; only then do the
     * download view and the online stats take part.
     */
    private boolean online;
    /**
     * Set only at the end of a normal onCreate and cleared in onDestroy; the HD download callbacks
     * return early when it is false, so they never touch views after teardown or on a blocked
     * screen.
     */
    private boolean active;
    /**
     * True when onCreate exited early; onDestroy then runs only the base teardown.
     */
    private boolean blocked;
    /**
     * Set when the popup is shown and reset 400 ms after it is dismissed; while it is set, taps on
     * the image do not toggle the info bar.
     */
    private boolean popupShowing;
    /**
     * True while the HD download is in flight; applyWallpaper and the download button both wait on
     * it before using localFilePath.
     */
    private boolean downloading;
    private boolean saved;
    private boolean wallpaperSet;

    /**
     * Degrees read from the local file; a positive value rotates the photo view instead of
     * center-cropping it.
     */
    private int rotation;
    /**
     * selectedMode is the still (1) or gravity (2) mode in force at start, activeMode follows the
     * buttons, and onDestroy compares the two.
     */
    private int selectedMode;
    private int activeMode;
    private int statusBarHeight;
    /**
     * Where applyWallpaper writes: 0 the internal file, 1 the system wallpaper, 2 both. It is set
     * from the popup choice.
     */
    private int setTarget;

    /**
     * Path of the downloaded HD file. It stays null until loadHdImage succeeds and is the copy
     * source for the gallery.
     */
    private String localFilePath;
    private String fileName;
    private WallpaperSettingPopup setWallpaperPopup;
    private PhotoViewAttacher photoViewAttacher;

    @BindView(R.id.wallpaper_gravity_preview_image)
    ImageView mGravityPreviewImage;

    @BindView(R.id.wallpaper_preview_image)
    ImageView mPreviewImageView;

    @BindView(R.id.loading_view)
    LoadingShadeCircleView mLoadingView;

    @BindView(R.id.progress_bar_bg)
    View mLoadingBgView;

    @BindView(R.id.wallpaper_move_scale)
    View mMoveScaleView;

    private TextView stillButton;
    private TextView gravityButton;
    private View infoView;
    private View downloadView;
    private View dateWeatherView;

    private GyroscopeTracker gyroscopeObserver;

    private ValueAnimator hintAnimator;

    private Animation toolbarFadeOut;
    private Animation toolbarFadeIn;
    private Animation infoFadeOut;
    private Animation infoFadeIn;

    @Override
    protected int getLayoutId() {
        return R.layout.wallpaper_preview_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean ready = FantasyManager.isReady(getApplicationContext());
        // Each early exit still calls super.onCreate, because Android requires every onCreate to
        // call it; only the privacy path also finishes right away.
        if (!FantasyManager.checkLaunch(this, getIntent(), ready, this.getClass().getName())
                || !FantasyManager.checkIntent(this, getIntent(), ready, this.getClass().getName())) {
            blocked = true;
            super.onCreate(savedInstanceState);
            return;
        }

        // A non-zero privacy status blocks the preview and closes it at once.
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            blocked = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        statusBarTranslucent = true;
        super.onCreate(savedInstanceState);
        active = true;
    }

    @Override
    protected void initData(Bundle save) {
        WindowFlags.apply(getWindow(), true);
        // Read before adjustPreviewSize, which adds it to the gravity view's height.
        statusBarHeight = NavigationBarUtil.getStatusBarHeight(this);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        Uri uri = intent.getData();
        wallpaperInfo = intent.getParcelableExtra("extra_data");

        // Default 1 means still mode and 2 means gravity mode; gravity mode starts the gyroscope
        // below only when the device has one.
        int scrollMode = ChargingPrefs.getInt(this, "sp_k_wp_s_m", 1);
        boolean isScroll = scrollMode == 2;
        adjustPreviewSize();

        try {
            // A data URI means a local image. Otherwise wallpaperInfo must carry a thumbnail URL,
            // or the screen closes.
            if (uri != null) {
                online = false;
                String path = ImageUtils.getPath(this, uri);
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    rotation = ImageUtils.getRotation(file);
                }
                mPreviewImageView.setVisibility(View.VISIBLE);
                mPreviewImageView.setImageURI(uri);
                initPhotoView();
                // For a local image the gravity view gets no bitmap of its own, so the first
                // matrix change copies the photo view's visible region into it. The listener then
                // removes itself so the copy happens once.
                photoViewAttacher.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
                    @Override
                    public void onMatrixChanged(RectF rectF) {
                        try {
                            photoViewAttacher.setOnMatrixChangeListener(null);
                            mGravityPreviewImage.setImageBitmap(photoViewAttacher.getVisibleRectangleBitmap());
                        } catch (Exception ignored) {
                        }
                    }
                });
            } else {
                if (wallpaperInfo == null || TextUtils.isEmpty(wallpaperInfo.thumbsUrl)) {
                    finish();
                    return;
                }
                online = true;
                // Integer.MIN_VALUE for both sizes asks Glide for the image at its original size;
                // this request puts the thumbnail into the still view.
                Glide.with(this).load(wallpaperInfo.thumbsUrl).override(Integer.MIN_VALUE, Integer.MIN_VALUE).dontAnimate()
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                mGravityPreviewImage.setImageDrawable(resource);
                                // Returning true tells Glide the result was handled, so a
                                // thumbnail not taken from memory is not set by Glide itself.
                                // Instead a second bitmap request sets it and refreshes the photo
                                // view's matrix. A memory hit returns false and Glide sets the
                                // drawable as usual.
                                if (!isFromMemoryCache) {
                                    Glide.with(WallpaperPreviewActivity.this).load(wallpaperInfo.thumbsUrl).asBitmap().into(new BitmapImageViewTarget(mPreviewImageView) {
                                        @Override
                                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                            super.onResourceReady(bitmap, glideAnimation);
                                            // Checked because this callback runs later, on Glide's
                                            // schedule, not during initData.
                                            if (photoViewAttacher != null) {
                                                photoViewAttacher.update();
                                            }
                                            mGravityPreviewImage.setImageBitmap(bitmap);
                                        }
                                    });
                                }
                                return !isFromMemoryCache;
                            }

                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                // Returning false leaves the failure to Glide's default handling;
                                // the screen stays open without an image.
                                return false;
                            }
                        }).diskCacheStrategy(DiskCacheStrategy.ALL).into(mPreviewImageView);
                initPhotoView();
            }
        } catch (Throwable e) {
            // Any throw while starting either load closes the screen before listeners and buttons
            // are wired.
            finish();
            return;
        }

        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_set_wallpaper).setOnClickListener(this);

        // The toolbar fades move the info and date/weather views together and, for online images,
        // the download view the opposite way. The end listeners set the final visibility, because
        // a view animation does not change it.
        toolbarFadeOut = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
        toolbarFadeIn = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
        toolbarFadeOut.setDuration(300);
        toolbarFadeIn.setDuration(300);
        toolbarFadeOut.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                infoView.setVisibility(View.INVISIBLE);
                dateWeatherView.setVisibility(View.INVISIBLE);
                if (online) {
                    downloadView.setVisibility(View.VISIBLE);
                }
            }
        });

        toolbarFadeIn.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                infoView.setVisibility(View.VISIBLE);
                dateWeatherView.setVisibility(View.VISIBLE);
                if (online) {
                    downloadView.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Gravity mode at start needs both a gyroscope and a saved mode of 2.
        if (SensorUtils.hasGyroscope(this)) {
            if (isScroll) {
                startGyroscope();
            }
        }
        // The gravity view is a plain click target; the still view gets its tap handling from
        // PhotoViewAttacher instead.
        mGravityPreviewImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toggleInfo();
            }
        });


        stillButton = (TextView) findViewById(R.id.btn_still);
        gravityButton = (TextView) findViewById(R.id.btn_gravity);
        stillButton.setOnClickListener(this);
        gravityButton.setOnClickListener(this);

        infoView = findViewById(R.id.ll_information);
        downloadView = findViewById(R.id.iv_download);
        downloadView.setOnClickListener(this);
        // A listener on the loading background makes it clickable, so touches on it do not reach
        // the views beneath; onClick has no case for it.
        mLoadingBgView.setOnClickListener(this);

        infoFadeOut = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
        infoFadeIn = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
        infoFadeOut.setDuration(300);
        infoFadeIn.setDuration(300);
        infoFadeOut.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                infoView.setVisibility(View.INVISIBLE);
            }
        });

        infoFadeIn.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                infoView.setVisibility(View.VISIBLE);
            }
        });

        // Without a gyroscope the mode buttons are hidden and still mode is forced. With one, the
        // saved mode picks the highlighted button and the visible view.
        if (SensorUtils.hasGyroscope(this)) {
            if (ChargingPrefs.getInt(this, "sp_k_wp_s_m", 1) == 1) {
                stillButton.setBackgroundResource(R.drawable.shape_solid_white_left_corner);
                stillButton.setTextColor(Color.WHITE);

                gravityButton.setBackgroundResource(R.drawable.shape_stroke_white_right_corner);
                gravityButton.setTextColor(ContextCompat.getColor(this, R.color.btn_white_translucent2));

                selectedMode = 1;

                mPreviewImageView.setVisibility(View.VISIBLE);
                mGravityPreviewImage.setVisibility(View.INVISIBLE);
            } else if (ChargingPrefs.getInt(this, "sp_k_wp_s_m", 1) == 2) {
                stillButton.setBackgroundResource(R.drawable.shape_stroke_white_left_corner);
                stillButton.setTextColor(ContextCompat.getColor(this, R.color.btn_white_translucent2));

                gravityButton.setBackgroundResource(R.drawable.shape_solid_white_right_corner);
                gravityButton.setTextColor(Color.WHITE);

                selectedMode = 2;

                mPreviewImageView.invalidate();
                mPreviewImageView.setVisibility(View.INVISIBLE);
                mGravityPreviewImage.setVisibility(View.VISIBLE);
                // Copies the photo view's current framing into the gravity view so both show the
                // same region.
                mGravityPreviewImage.setImageBitmap(photoViewAttacher.getVisibleRectangleBitmap());
            }
        } else {
            stillButton.setVisibility(View.INVISIBLE);
            gravityButton.setVisibility(View.INVISIBLE);
            selectedMode = 1;
            mPreviewImageView.setVisibility(View.VISIBLE);
            mGravityPreviewImage.setVisibility(View.INVISIBLE);
        }
        // Baseline for onDestroy's check of whether the user changed mode.
        activeMode = selectedMode;

        // Top margin for the date/weather block and the move/scale hint is the status bar height
        // plus 15 dp, for example 24 px + 45 px = 69 px on a 3x screen.
        int overlay = NavigationBarUtil.getStatusBarHeight(this);
        final View bottomSpace = findViewById(R.id.view_bottom_space);
        bottomSpace.getLayoutParams().height = 0;
        overlay = overlay + DensityUtils.dpToPx(this, 15.0F);

        dateWeatherView = findViewById(R.id.date_weather_content);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dateWeatherView.getLayoutParams();
        params.setMargins(0, overlay, 0, 0);

        LinearLayout.LayoutParams margins = (LinearLayout.LayoutParams) mMoveScaleView.getLayoutParams();
        margins.setMargins(0, overlay, 0, 0);
        // The move/scale hint stays fully visible for 1.5 s, then fades to transparent over 2 s.
        hintAnimator = ObjectAnimator.ofFloat(mMoveScaleView, "alpha", 1.0f, 0.0f);
        hintAnimator.setStartDelay(1500);
        hintAnimator.setDuration(2000);
        hintAnimator.start();

        // The HD download starts at once when a URL exists, so it may finish before the user taps
        // apply.
        if (wallpaperInfo != null && !TextUtils.isEmpty(wallpaperInfo.HDUrl)) {
            loadHdImage();
        }
    }

    /**
     * Wraps the still view with pinch and zoom handling. A positive rotation is applied in place
     * of the center-crop scale type, and a tap on the image toggles the info bar.
     */
    private void initPhotoView() {
        photoViewAttacher = new PhotoViewAttacher(mPreviewImageView);
        if (rotation > 0) {
            photoViewAttacher.setRotationTo((float) rotation);
        } else {
            photoViewAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        photoViewAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View v, float x, float y) {
                toggleInfo();
            }
        });
    }

    /**
     * Downloads the HD file into Glide's cache and, on success, swaps it into both views. A
     * visible loading view means an apply was waiting on this download, so applyWallpaper runs
     * again now that downloading is false and localFilePath is set.
     */
    private void loadHdImage() {
        downloading = true;
        Glide.with(this).load(wallpaperInfo.HDUrl).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File file, GlideAnimation<? super File> glideAnimation) {
                // Callbacks arriving after onDestroy stop here and leave the views alone.
                if (!active) return;
                if (file == null) {
                    downloading = false;
                    return;
                }
                localFilePath = file.getPath();
                downloading = false;
                // Decoding a large file can throw an OutOfMemoryError, so Throwable is caught and
                // the thumbnail stays in place.
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(localFilePath);
                    mPreviewImageView.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
                    mGravityPreviewImage.setImageBitmap(bitmap);
                    photoViewAttacher.update();
                } catch (Throwable ignored) {
                }

                if (mLoadingView.getVisibility() == View.VISIBLE) {
                    applyWallpaper();
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable drawable) {
                super.onLoadFailed(e, drawable);
                if (!active) return;
                downloading = false;
                // A failed download ends any pending apply by hiding the loading view, so the user
                // can tap again.
                if (mLoadingView.getVisibility() == View.VISIBLE) {
                    hideLoading();
                }
            }
        });
    }

    private void applyWallpaper() {
        // Without the attacher there is no visible region to capture.
        if (photoViewAttacher == null) {
            return;
        }
        showLoading();

        // Trace for an online image with no HD file yet: showLoading runs, loadHdImage sets
        // downloading, and this returns. The download callback sees the loading view visible and
        // calls back here, now with downloading false, so the rest runs.
        if (online) {
            if (!downloading && localFilePath == null) {
                loadHdImage();
            }
            if (downloading) return;
        }

        WallpaperCache.getInstance(this).clear();
        mPreviewImageView.invalidate();
        // The visible region is captured here on the main thread because it reads the view; only
        // the writes run in the background.
        final Bitmap bitmap = photoViewAttacher.getVisibleRectangleBitmap();

        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // A null capture closes the screen without applying anything.
                if (bitmap == null) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            finish();
                        }
                    });
                    return;
                }

                // Targets 0 and 2 write a full-quality JPEG of the capture to the app's internal
                // file, then clear LiveScreenPrefs.
                if (setTarget == 0 || setTarget == 2) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    InputStream is = new ByteArrayInputStream(bos.toByteArray());

                    ConfigSource.copy(is, WallpaperPreviewActivity.this.getFileStreamPath("L-Wallpaper"));
                    LiveScreenPrefs.clear(WallpaperPreviewActivity.this);
                }

                // Targets 1 and 2 set the system wallpaper. An IOException here hides the loading
                // view and stops the run, so no success stats, gallery copy or finish follow; for
                // target 2 the internal file written above stays.
                if (setTarget == 1 || setTarget == 2) {
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(WallpaperPreviewActivity.this);
                    try {
                        wallpaperManager.setBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                hideLoading();
                            }
                        });
                        return;
                    }
                }

                RewardHelper.claimCreditReward(12);
                EventReporter.recordEvent(1259);
                com.taldario.stats2.EventReporter.reportSwitch("set_wallpaper_success", false, true);

                ChargingPrefs.putInt(WallpaperPreviewActivity.this, "sp_k_wp_sc", 2);
                // Marks success for onDestroy, which persists a mode change only when this is set.
                wallpaperSet = true;
                // sync wallpaper file to local storage
                saveToGallery(false);

                runOnUiThread(new Runnable() {
                    public void run() {
                        // The toast is skipped if the activity is already gone, but the stats and
                        // finish run either way.
                        if (!ActivityUtils.isActivityGone(WallpaperPreviewActivity.this)) {
                            Toast.makeText(WallpaperPreviewActivity.this, R.string.set_wallpaper_success, Toast.LENGTH_SHORT).show();
                        }
                        reportOnlineStats();
                        WallpaperPreviewActivity.this.finish();
                    }
                });
            }
        });
    }

    /**
     * Only online wallpapers are counted, and the id is sent only when wallpaperInfo is present.
     */
    private void reportOnlineStats() {
        if (online) {
            EventReporter.recordEvent(2004);
            if (wallpaperInfo != null) {
                com.taldario.stats2.EventReporter.reportIndex("wallpaper", wallpaperInfo.id);
            }
        }
    }

    /**
     * Ignored while the set popup is up. The current visibility of infoView picks the direction,
     * and the end listeners then fix each view's final state.
     */
    private void toggleInfo() {
        if (popupShowing && setWallpaperPopup != null) {
            return;
        }
        if (infoView.getVisibility() == View.INVISIBLE) {
            infoView.startAnimation(toolbarFadeIn);
            dateWeatherView.startAnimation(toolbarFadeIn);
            if (online) {
                downloadView.startAnimation(toolbarFadeOut);
            }
        } else {
            infoView.startAnimation(toolbarFadeOut);
            dateWeatherView.startAnimation(toolbarFadeOut);
            if (online) {
                downloadView.startAnimation(toolbarFadeIn);
            }
        }
    }

    @Override
    public void onDestroy() {
        // A blocked screen gets only the base teardown; none of the cleanup below runs.
        if (blocked) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
        active = false;
        if (photoViewAttacher != null) {
            photoViewAttacher.cleanup();
        }
        if (mLoadingView != null) {
            mLoadingView.stopLoading();
        }
        if (hintAnimator != null) {
            hintAnimator.cancel();
        }
        stopGyroscope();

        // persist the chosen scroll mode once a wallpaper was set
        if (selectedMode != activeMode && wallpaperSet) {
            // Only the two known modes are written. For example, starting in still (1), switching
            // to gravity (2) and applying stores 2, while switching without applying stores
            // nothing.
            if (activeMode == 1) {
                ChargingPrefs.putInt(this, "sp_k_wp_s_m", 1);
            } else if (activeMode == 2) {
                ChargingPrefs.putInt(this, "sp_k_wp_s_m", 2);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press while an apply waits on the download only hides the loading view. The
        // download keeps running, and since the loading view is no longer visible its callback
        // will not apply the wallpaper.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (downloading && mLoadingView.getVisibility() == View.VISIBLE) {
                hideLoading();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;

            case R.id.btn_set_wallpaper:
                // Action buttons are ignored while the loading view is up, so no mode change or
                // second apply starts mid-operation.
                if (mLoadingView.getVisibility() == View.VISIBLE) {
                    return;
                }
                com.taldario.stats2.EventReporter.reportName("set_as_wallpaper");
                showSetPopup(v);
                break;

            case R.id.btn_still:
                if (mLoadingView.getVisibility() == View.VISIBLE) {
                    return;
                }
                stillButton.setBackgroundResource(R.drawable.shape_solid_white_left_corner);
                stillButton.setTextColor(Color.WHITE);
                gravityButton.setBackgroundResource(R.drawable.shape_stroke_white_right_corner);
                gravityButton.setTextColor(ContextCompat.getColor(this, R.color.btn_white_translucent2));
                activeMode = 1;
                mPreviewImageView.setVisibility(View.VISIBLE);
                mGravityPreviewImage.setVisibility(View.INVISIBLE);
                stopGyroscope();
                EventReporter.recordEvent(1295);
                com.taldario.stats2.EventReporter.reportName("wallpaper_still");
                break;

            case R.id.btn_gravity:
                if (mLoadingView.getVisibility() == View.VISIBLE) {
                    return;
                }
                stillButton.setBackgroundResource(R.drawable.shape_stroke_white_left_corner);
                stillButton.setTextColor(ContextCompat.getColor(this, R.color.btn_white_translucent2));
                gravityButton.setBackgroundResource(R.drawable.shape_solid_white_right_corner);
                gravityButton.setTextColor(Color.WHITE);
                activeMode = 2;
                mPreviewImageView.invalidate();
                mGravityPreviewImage.setVisibility(View.VISIBLE);
                // Refreshes the gravity view from the still view's current framing before it
                // becomes visible.
                mGravityPreviewImage.setImageBitmap(photoViewAttacher.getVisibleRectangleBitmap());
                mPreviewImageView.setVisibility(View.INVISIBLE);
                startGyroscope();
                EventReporter.recordEvent(1296);
                com.taldario.stats2.EventReporter.reportName("wallpaper_gravity");
                break;

            case R.id.iv_download:
                // Saving requires FloatWindowChecker to report overlay permission; without it the
                // tap does nothing.
                if (!FloatWindowChecker.canDrawOverlays(this)) return;

                if (mLoadingView.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (saved) {
                    Toast.makeText(this, R.string.save_success, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The same wait as in applyWallpaper: this starts the HD download if none has run,
                // and the user must tap again once it finishes.
                if (!downloading && localFilePath == null) {
                    loadHdImage();
                }
                if (downloading) {
                    Toast.makeText(this, R.string.downloading, Toast.LENGTH_SHORT).show();
                    return;
                }
                saveToGallery(true);
                break;


            default:
                break;
        }
    }

    /**
     * Copies the downloaded HD file into DCIM/wallpaper on external storage in the background. The
     * name is the part of HDUrl after the last slash, so a/b/sky.jpg gives sky.jpg; without a
     * slash it is the current time in milliseconds plus .jpg. An existing file of that name is not
     * overwritten, yet saved is still set and the scan still runs.
     */
    private void saveToGallery(final boolean showToast) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Returns without copying or setting saved when there is no wallpaperInfo.
                if (wallpaperInfo == null) {
                    return;
                }
                if (wallpaperInfo.HDUrl != null && wallpaperInfo.HDUrl.contains("/")) {
                    fileName = wallpaperInfo.HDUrl.substring(wallpaperInfo.HDUrl.lastIndexOf("/") + 1);
                } else {
                    fileName = System.currentTimeMillis() + ".jpg";
                }
                try {
                    File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/wallpaper");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File file = new File(dir, fileName);

                    if (!file.exists()) {
                        ConfigSource.copy(new File(localFilePath), file);
                    }

                    runOnUiThread(new Runnable() {
                        public void run() {
                            saved = true;
                            if (showToast) {
                                Toast.makeText(WallpaperPreviewActivity.this, R
                                        .string.save_success, Toast.LENGTH_SHORT).show();
                            }
                            EventReporter.recordEvent(2005);
                            com.taldario.stats2.EventReporter.reportName("wallpaper_online_save");
                        }
                    });
                    // let the media scanner index the saved image so galleries show it
                    new MediaScanClient(getApplicationContext(), file);
                } catch (Exception e) {
                    // Failures are only logged; saved stays false and no toast shows.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Connects on construction, scans its one file once connected and disconnects when that scan
     * completes; no reference to it is kept, so it lives only through these callbacks.
     */
    public class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
        private MediaScannerConnection scanner;

        private File file;

        public MediaScanClient(Context context, File file) {
            this.file = file;
            this.scanner = new MediaScannerConnection(context, this);
            this.scanner.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            scanner.scanFile(file.getAbsolutePath(), null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            scanner.disconnect();
        }
    }

    /**
     * The loading view's visibility also serves as the pending-apply signal read by loadHdImage,
     * onClick and onKeyDown.
     */
    private void showLoading() {
        mLoadingBgView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.startLoading();
    }

    private void hideLoading() {
        mLoadingBgView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mLoadingView.stopLoading();
    }

    /**
     * Registers at most one tracker, and only when the gravity view is a PanoramaImageView; a call
     * while one is registered does nothing.
     */
    private void startGyroscope() {
        if (mGravityPreviewImage != null
                && mGravityPreviewImage instanceof PanoramaImageView
                && gyroscopeObserver == null) {
            gyroscopeObserver = new GyroscopeTracker();
            ((PanoramaImageView) mGravityPreviewImage).setGyroscopeObserver(gyroscopeObserver);
            gyroscopeObserver.register(this);
        }
    }

    /**
     * Unregisters and drops the tracker; a call with none registered does nothing.
     */
    private void stopGyroscope() {
        if (gyroscopeObserver != null) {
            gyroscopeObserver.unregister();
            gyroscopeObserver = null;
        }
    }

    /**
     * Makes the gravity view larger than the screen by the padding ScreenInfo reports and shifts
     * it up and left with negative margins, which leaves room to pan; the status bar height is
     * added to its height.
     */
    private void adjustPreviewSize() {
        if (mGravityPreviewImage != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mGravityPreviewImage.getLayoutParams();
            params.width = ScreenInfo.getInstance(WallpaperPreviewActivity.this).getPaddedWidth();
            params.height = ScreenInfo.getInstance(WallpaperPreviewActivity.this).getPaddedHeight() + statusBarHeight;
            params.setMargins(-ScreenInfo.getInstance(WallpaperPreviewActivity.this).getPadding(), -
                    ScreenInfo.getInstance(WallpaperPreviewActivity.this).getVerticalPadding(), 0, 0);
            mGravityPreviewImage.setLayoutParams(params);
        }
    }

    /**
     * Builds the popup on first use and reuses it afterwards. Choice ids 0 to 2 set setTarget and
     * apply; id 3 only reports a cancel. On dismiss the info bar fades back in at once, but
     * popupShowing stays set for 400 ms, so taps in that window still do not toggle the info bar.
     */
    private void showSetPopup(final View view) {
        if (setWallpaperPopup == null) {
            setWallpaperPopup = new WallpaperSettingPopup(this);
            setWallpaperPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            popupShowing = false;
                        }
                    }, 400);
                    showInfo();
                }
            });
            setWallpaperPopup.setListener(new WallpaperSettingPopup.SettingChoiceListener() {
                @Override
                public void onChoose(int actionId) {
                    if (actionId == 0) {
                        setTarget = 0;
                        EventReporter.recordEvent(1307);
                        com.taldario.stats2.EventReporter.reportName("wallpaper_set_lock");
                    } else if (actionId == 1) {
                        setTarget = 1;
                        EventReporter.recordEvent(1308);
                        com.taldario.stats2.EventReporter.reportName("wallpaper_set_sys");
                    } else if (actionId == 2) {
                        setTarget = 2;
                        EventReporter.recordEvent(1309);
                        com.taldario.stats2.EventReporter.reportName("wallpaper_set_both");
                    }
                    if (actionId != 3) {
                        applyWallpaper();
                    } else {
                        EventReporter.recordEvent(1310);
                        com.taldario.stats2.EventReporter.reportName("wallpaper_set_cancel");
                    }
                }
            });
        }
        popupShowing = true;
        setWallpaperPopup.show(view);
        hideInfo();
    }

    /**
     * These fade only infoView, unlike toggleInfo, which also moves the date/weather and download
     * views.
     */
    private void hideInfo() {
        infoView.startAnimation(infoFadeOut);
    }

    private void showInfo() {
        infoView.startAnimation(infoFadeIn);
    }
}
