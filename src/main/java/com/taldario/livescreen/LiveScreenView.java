/*
 * Plays one video through a MediaPlayer onto this view's own surface. Opening needs both a URI and
 * a live surface, so setVideoURI and surfaceCreated each try it; destroying the surface releases
 * the player. currentState tracks how far the player has got and targetState what the caller asked
 * for, so start or seekTo calls made too early are stored and carried out once the player is
 * prepared.
 */
package com.taldario.livescreen;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class LiveScreenView extends SurfaceView implements SurfaceHolder.Callback {
    private Context context;
    // settable by the client
    private Uri videoUri;
    private boolean muted;
    private boolean looping;
    // default value is 0 (taken from the media player)
    private int audioSessionId;

    /**
     * Last size from surfaceChanged, 0 until it is first called; onPrepared uses it to fix the
     * holder size.
     */
    private int surfaceWidth;
    private int surfaceHeight;

    // holder of the surface that the video is played onto
    private SurfaceHolder surfaceHolder = null;
    private MediaPlayer mediaPlayer = null;


    // All the state
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_COMPLETE = 5;

    /**
     * Pending seek in milliseconds, 0 meaning none; set by seekTo when the player can't seek yet
     * and cleared once applied.
     */
    private int seekWhenReady;
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;

    private OnPreparedCallback preparedCallback;

    public LiveScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        getHolder().addCallback(this);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
    }

    /**
     * Sets video path.
     *
     * @param path the path of the video.
     */
    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    /**
     * Sets video URI.
     *
     * @param uri the URI of the video.
     */
    public void setVideoURI(Uri uri) {
        videoUri = uri;
        // Clears any pending seek so a new video starts from 0; if no surface exists yet,
        // openVideo returns and surfaceCreated opens the video later.
        seekWhenReady = 0;
        openVideo();
    }

    @Override
    public void surfaceCreated (SurfaceHolder holder) {
        surfaceHolder = holder;
        openVideo();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        surfaceWidth = w;
        surfaceHeight = h;
        // Resumes only if the caller asked to play, e.g. start() called while preparing; the
        // pending seek runs first, then playback.
        boolean isValidState = (targetState == STATE_PLAYING);
        if (mediaPlayer != null && isValidState) {
            int currentPos = seekWhenReady;
            if (currentPos != 0) {
                seekTo(currentPos);
            }
            start();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The holder is cleared first so openVideo can't bind to a dying surface; release(true)
        // also resets the target, so a returning surface prepares the video again but doesn't
        // start it.
        surfaceHolder = null;
        release(true);
    }

    /*
     * Release the media player in any state.
     */
    public void release(boolean cleartargetstate) {
        if (mediaPlayer != null) {
            if (isInPlaybackState()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (cleartargetstate) {
                targetState = STATE_IDLE;
            }
        }
    }

    OnPreparedListener preparedListener = new OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            currentState = STATE_PREPARED;

            if (muted) {
                mp.setVolume(0f, 0f);
            }
            mp.setLooping(looping);
            int seekToPosition = seekWhenReady; // seekWhenReady may be changed after seekTo() call
            if (seekToPosition != 0) {
                seekTo(seekToPosition);
            }
            // Both branches start alike; a known surface size is just applied to the holder first.
            if (surfaceWidth == 0 || surfaceHeight == 0) {
                if (targetState == STATE_PLAYING) {
                    start();
                }
            } else {
                getHolder().setFixedSize(surfaceWidth, surfaceHeight);
                if (targetState == STATE_PLAYING) {
                    start();
                }
            }

            if (preparedCallback != null) {
                preparedCallback.onPrepared();
            }
        }
    };

    private void openVideo() {
        if (videoUri == null || surfaceHolder == null) {
            // not ready for playback just yet, will try again later
            return;
        }

        // Frees any previous player but keeps targetState, so a start() made before the surface
        // existed still takes effect once prepared.
        release(false);
        try {
            mediaPlayer = new MediaPlayer();

            // The first player's session id is stored and reused for every later player this view
            // creates.
            if (audioSessionId != 0) {
                mediaPlayer.setAudioSessionId(audioSessionId);
            } else {
                audioSessionId = mediaPlayer.getAudioSessionId();
            }

            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setDataSource(getContext(), videoUri);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            mediaPlayer.prepareAsync();
            currentState = STATE_PREPARING;
        } catch (IOException ex) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        } catch (IllegalArgumentException ex) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }
    }

    private OnCompletionListener completionListener = new OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            currentState = STATE_COMPLETE;
            targetState = STATE_COMPLETE;
        }
    };

    private OnErrorListener errorListener = new OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            // Returning false tells MediaPlayer the error wasn't handled, so it then calls the
            // completion listener, which moves both states on to COMPLETE.
            return false;
        }
    };

    /**
     * Before the player is ready this only records the wish to play; onPrepared or surfaceChanged
     * then calls start again.
     */
    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    private boolean isInPlaybackState() {
        return (mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE && currentState != STATE_PREPARING);
    }

    /**
     * E.g. seekTo(5000) while preparing stores 5000; onPrepared calls seekTo(5000) again, which
     * now seeks and resets the pending value to 0.
     */
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenReady = 0;
        } else {
            seekWhenReady = msec;
        }
    }

    /**
     * Looping and mute are read only in onPrepared, so they affect the next prepared player, not
     * one already playing.
     */
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setMute(boolean mute) {
        this.muted = mute;
    }

    public void setOnPreparedListener(OnPreparedCallback callback) {
        this.preparedCallback = callback;
    }

    public interface OnPreparedCallback {
        void onPrepared();
    }

}
