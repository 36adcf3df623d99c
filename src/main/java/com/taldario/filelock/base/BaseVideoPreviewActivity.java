/*
 * Plays one video picked from a list supplied by the subclass, with a control overlay that a tap
 * shows or hides and that hides itself after a delay. onCreate registers the home-key watcher and
 * calls initViews. initViews picks the item by the "extra_position" extra, sets the title and URI,
 * and wires the media listeners. onResume hands the URI to the VideoView, and its prepared
 * callback starts playback. One Handler runs both the once-a-second seek bar refresh and the
 * delayed hide task, so removeCallbacksAndMessages(null) stops both. A selected play button means
 * paused; a selected rotate button means landscape.
 */
package com.taldario.filelock.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.taldario.applock.ResourceIds;
import com.taldario.common.activity.FixedFragmentActivity;
import com.taldario.common.util.WindowFlags;
import com.taldario.common.widget.SLTitleBar;
import com.taldario.filelock.anim.TimeFormatter;
import com.taldario.filelock.anim.ViewAnimations;
import com.taldario.filelock.config.ProgressDispatcher;
import com.taldario.filelock.g.model.FileItem;
import com.taldario.filelock.storage.StorageUtil;

import java.io.File;
import java.util.List;

import org.zenverel.guide.HomeKeyWatcher;

/**
 * Description: 基类：视频文件预览界面
 */

public abstract class BaseVideoPreviewActivity extends FixedFragmentActivity implements View.OnClickListener, HomeKeyWatcher.HomeKeyListener {
    private VideoView videoView;
    private ImageView playPauseButton;
    private TextView processTimeText;
    private TextView totalTimeText;
    private SeekBar seekBar;
    private RelativeLayout playPauseLayout;
    private RelativeLayout titleLayout;
    private RelativeLayout controlLayout;
    private ImageView landOrProButton;

    private HomeKeyWatcher homeKeyWatcher = null;

    private Uri videoUri;
    //控制面板的隐藏时间
    private final int hideDelay = 3000;
    /**
     * Time of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a press.
     */
    private long lastTouchTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowFlags.apply(getWindow(), false);
        setContentView(ResourceIds.Layouts.video_lock_preview_activity);
        // Registered here and unregistered in onDestroy; it calls onHomePressed and
        // onRecentAppsPressed on this activity.
        homeKeyWatcher = new HomeKeyWatcher(this);
        homeKeyWatcher.setListener(this);
        homeKeyWatcher.register();
        initViews();
    }

    protected void initViews() {
        playPauseLayout = findViewById(ResourceIds.Ids.m_relative_play_pause);
        titleLayout = findViewById(ResourceIds.Ids.m_relative_play_title);
        controlLayout = findViewById(ResourceIds.Ids.m_relative_control);
        SLTitleBar titleBar = findViewById(ResourceIds.Ids.title_bar);
        videoView = findViewById(ResourceIds.Ids.video_view);
        playPauseButton = findViewById(ResourceIds.Ids.m_play_or_pause);
        landOrProButton = findViewById(ResourceIds.Ids.m_land_or_pro);

        seekBar = findViewById(ResourceIds.Ids.m_play_seek_bar);
        processTimeText = findViewById(ResourceIds.Ids.m_play_process_time);
        totalTimeText = findViewById(ResourceIds.Ids.m_play_total_time);

        playPauseButton.setOnClickListener(this);
        landOrProButton.setOnClickListener(this);

        // Same rule as onBackPressed: in landscape, back only returns to portrait and clears the
        // rotate button's selection; in portrait it closes the screen.
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (landOrProButton.isSelected()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    landOrProButton.setSelected(!landOrProButton.isSelected());
                } else {
                    finish();
                }
            }
        });


        Intent intent = getIntent();
        // Defaults to 0 when there is no intent or extra; the value must be a valid index into the
        // list from getVideoList().
        int position = 0;
        if (intent != null) {
            position = intent.getIntExtra("extra_position", 0);
        }

        List<FileItem> videoList = getVideoList();

        //列表为空直接返回
        if (videoList == null || videoList.isEmpty()) {
            // Returning here skips the title and media setup, so videoUri stays null and playVideo
            // has nothing to load.
            finish();
            return;
        }
        titleBar.setTitle(getDisplayName(videoList.get(position)));
        titleBar.setBgColor(getResources().getColor(ResourceIds.Colors.video_preview_title_bar));

        videoUri = getVideoUri(videoList.get(position));
        setupMediaListeners();
    }

    //轻触屏幕切换控制面板的显示和隐藏
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap is a down followed by an up within 500 ms, e.g. down at 1000 and up at 1300 gives
        // 300 < 500, so the overlay toggles; a longer press changes nothing.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastTouchTime = System.currentTimeMillis();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            long upTime = System.currentTimeMillis();
            if ((upTime - lastTouchTime) < 500) {//down->up 时间小于500ms认为是轻触操作
                // Drops any pending hide, so an older timer cannot hide the overlay right after
                // this toggle.
                handler.removeCallbacks(hideControlsTask);
                // The title layout's visibility decides whether the overlay counts as shown.
                if (titleLayout.getVisibility() == View.VISIBLE) {
                    setControlsVisible(false);
                } else {
                    setControlsVisible(true);
                    // Only showing schedules an automatic hide; hiding needs no timer.
                    handler.postDelayed(hideControlsTask, hideDelay);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    private void setupMediaListeners() {
        // On a playback error the activity reports the event and closes; returning true marks the
        // error as handled, so MediaPlayer does not go on to call the completion listener.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer player, int errorCode, int extra) {
                //上报播放出错
                ProgressDispatcher.reportProgress(7523);
                finish();
                return true;
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The duration in ms becomes the seek bar maximum, so progress values are playback
                // positions in ms.
                int totalTime = mp.getDuration();
                totalTimeText.setText(TimeFormatter.formatTime(totalTime));
                seekBar.setMax(totalTime);

                // Starts the self-reposting progress loop.
                handler.post(progressUpdater);
                //开始播放
                controlLayout.setVisibility(View.VISIBLE);
                playPauseLayout.setVisibility(View.VISIBLE);
                //3秒后也要隐藏播放和进度条
                handler.postDelayed(hideControlsTask, hideDelay);
                playPauseButton.setSelected(false);
                mp.start();
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                controlLayout.setVisibility(View.VISIBLE);
                // Clears both the progress loop and the pending hide, so the controls stay up and
                // the bar stops moving after playback ends.
                handler.removeCallbacksAndMessages(null);
                // Rewinds and pauses, and the selected button marks the paused state, so the next
                // play click restarts from the start through onClick.
                videoView.seekTo(0);
                videoView.pause();
                playPauseButton.setSelected(true);
                seekBar.setProgress(0);
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and for progressUpdater's updates alike, so the time label
                // follows the bar either way.
                processTimeText.setText(TimeFormatter.formatTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Keeps the overlay visible while the user drags.
                handler.removeCallbacks(hideControlsTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //上报提前进度
                ProgressDispatcher.reportProgress(7525);
                //延时3秒后也要隐藏播放和进度条
                handler.postDelayed(hideControlsTask, hideDelay);
                // The seek is applied only when the drag ends, not during it.
                if (videoView != null) {
                    videoView.seekTo(seekBar.getProgress());
                }
            }
        });
    }

    /**
     * Moves the seek bar to the current position and reposts itself every 1000 ms until the
     * handler is cleared on completion, pause or destroy.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (videoView != null) {
                int currentPosition = videoView.getCurrentPosition();
                seekBar.setProgress(currentPosition);
            }
            handler.postDelayed(progressUpdater, 1000);
        }
    };

    /**
     * Created during field initialisation, so it is bound to the thread that builds the activity.
     */
    private Handler handler = new Handler();
    private Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            if (controlLayout != null) {
                setControlsVisible(false);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the VideoView is given the URI again and onPrepared starts
        // playback again.
        playVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is detached before unregistering, so no home-key callback reaches a
        // destroyed activity.
        homeKeyWatcher.setListener(null);
        homeKeyWatcher.unregister();
        // Stops the progress loop and any pending hide so they cannot touch views after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 处理home和最近按键事件
     */
    @Override
    public void onHomePressed() {
        // Pressing home closes the preview.
        finish();
    }

    @Override
    public void onRecentAppsPressed() {
    }

    private void playVideo() {
        if (videoUri != null) {
            videoView.setVideoURI(videoUri);
        }
    }

    private String getDisplayName(FileItem fileItem) {
        File mediaFile = fileItem.mediaFile;
        // In mode 1 the name comes from mediaFile, or from file when mediaFile is null, and is
        // passed through StorageUtil.decodeName; other modes use mediaFile's name as is, so
        // mediaFile must be non-null there.
        if (fileItem.mode == 1) {
            File file = mediaFile == null ? fileItem.file : mediaFile;
            return StorageUtil.decodeName(BaseVideoPreviewActivity.this, file.getName());
        } else {
            return mediaFile.getName();
        }
    }

    private Uri getVideoUri(FileItem fileItem) {
        File mediaFile = fileItem.mediaFile;
        // Same fallback as getDisplayName: only mode 1 may fall back from mediaFile to file.
        if (fileItem.mode == 1 && mediaFile == null) {
            mediaFile = fileItem.file;
        }
        return Uri.fromFile(mediaFile);
    }

    @Override
    public void onClick(View view) {
        //播放和暂停
        if (view.getId() == ResourceIds.Ids.m_play_or_pause) {
            //上报播放暂停
            ProgressDispatcher.reportProgress(7524);
            // Not selected means playing, so this click pauses; selected means paused, so this
            // click resumes.
            boolean selected = playPauseButton.isSelected();
            if (!selected) {
                // Pausing clears both the progress loop and the hide task, so the overlay stays up
                // while paused.
                handler.removeCallbacksAndMessages(null);
                videoView.pause();
            } else {
                // Resuming restarts the progress loop and schedules the hide again.
                handler.post(progressUpdater);
                handler.postDelayed(hideControlsTask, hideDelay);
                videoView.start();
            }
            playPauseButton.setSelected(!selected);
        } else if (view.getId() == ResourceIds.Ids.m_land_or_pro) {//横竖屏切换
            boolean selected = landOrProButton.isSelected();
            // Selected means landscape, so this click goes back to portrait, and the reverse.
            if (selected) {
                ProgressDispatcher.reportProgress(7531);
                //竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                ProgressDispatcher.reportProgress(7530);
                //横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            landOrProButton.setSelected(!selected);
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back only rotates to portrait; it leaves only from portrait.
        boolean selected = landOrProButton.isSelected();
        if (selected) {
            //竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            landOrProButton.setSelected(!selected);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Showing clears the fullscreen and no-limits window flags so the status bar returns; hiding
     * sets them. Then the title and play-pause layouts are animated together.
     */
    private void setControlsVisible(boolean isVisible) {
        if (isVisible) {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attr);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        ViewAnimations.animatePairSlide(titleLayout, playPauseLayout, isVisible);
    }

    /**
     * get video list data
     */
    protected abstract List<FileItem> getVideoList();
}
