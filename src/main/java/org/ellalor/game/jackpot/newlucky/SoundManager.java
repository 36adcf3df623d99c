/*
 * Singleton that loads a fixed set of game sound files into one SoundPool and plays, stops, pauses
 * and resumes them by file name. For each file it keeps the sound ID, the stream ID of the latest
 * play and whether loading succeeded. init must run first, because every playback method returns
 * early while no pool exists. A mute flag, read from and saved to preferences, blocks play,
 * volume, pause and resume calls. release unloads the sounds, frees the pool on a separate thread
 * and empties the per-file map.
 */
package org.ellalor.game.jackpot.newlucky;

import android.animation.Animator;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import org.ellalor.game.jackpot.anim.AnimatorEndListener;
import org.ellalor.game.jackpot.lucky.prefs.LuckyPrefs;
import org.ellalor.game.jackpot.newlucky.res.ResourceFiles;

import java.util.HashMap;
import java.util.Map;

public class SoundManager {

    /**
     * Order matters: getLastSoundId scans from the end, so the last file here whose path resolves
     * decides when init reports ready.
     */
    private String[] soundFiles = new String[]{"small_win.mp3", "press_button.mp3", "roll.mp3",
            "big_win.mp3", "drag.mp3", "background.mp3", "add_score.mp3"};
    /**
     * Keyed by file name; a file gets an entry only if its path resolved during init.
     */
    private Map<String, SoundResource> soundResources = new HashMap<>();

    private boolean loaded;
    private boolean muted;

    private static SoundManager instance;

    private SoundPool soundPool;

    /**
     * soundId comes from SoundPool.load, streamId from the latest play (0 until then), and loaded
     * from the status of the load-complete callback.
     */
    private class SoundResource {

        private int soundId;
        private int streamId;
        private boolean loaded;

        public int getSoundId() {
            return soundId;
        }

        public void setSoundId(int soundId) {
            this.soundId = soundId;
        }

        public void setLoaded(boolean loaded) {
            this.loaded = loaded;
        }

        public void setStreamId(int streamId) {
            this.streamId = streamId;
        }

        public boolean isLoaded() {
            return loaded;
        }

        public int getStreamId() {
            return streamId;
        }
    }

    /**
     * Linear scan of every entry; returns null for an ID that no entry holds.
     */
    private SoundResource findBySoundId(int soundId) {
        for (SoundResource sr : soundResources.values()) {
            if (sr != null && sr.getSoundId() == soundId) {
                return sr;
            }
        }
        return null;
    }

    public interface OnSoundsReadyListener {
        public void onReady();
    }

    private SoundManager() {
    }

    /**
     * Created lazily on the first call, with the null check repeated under the class lock.
     */
    public static SoundManager getInstance() {
        if (instance == null) {
            synchronized (SoundManager.class) {
                if (instance == null) {
                    instance = new SoundManager();
                }
            }
        }
        return instance;
    }

    private void loadAllSounds(Context context) {

        for (int i = 0; i < soundFiles.length; i++) {

            SoundResource sr = soundResources.get(soundFiles[i]);
            // Only entries that exist but are not marked loaded are retried; files without an
            // entry are skipped.
            if (sr == null || sr.isLoaded()) {
                continue;
            }

            loadSound(context, sr, soundFiles[i]);
        }
    }

    /**
     * Reloads the file into the same entry, then replaces the pool's completion listener with one
     * that only records status, so init's ready logic no longer runs.
     */
    private void loadSound(Context context, final SoundResource sr, String fileName) {
        String soundPath = ResourceFiles.getResourcePath(context, fileName);

        if (soundPath == null || sr == null) {
            return;
        }

        // Overwrites the entry's old sound ID, so a later completion for the old ID finds no
        // entry.
        sr.setSoundId(soundPool.load(soundPath, 1));
        soundResources.put(fileName, sr);

        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

            @Override
            public void onLoadComplete(SoundPool soundPool, int soundId, int status) {
                SoundResource loadedRes = findBySoundId(soundId);
                if (loadedRes != null) loadedRes.setLoaded(status == 0);
            }
        });
    }

    /**
     * Loads all sounds and notifies the listener once the last one has loaded
     */
    public void init(final Context context, final OnSoundsReadyListener listener) {
        if (soundFiles == null || soundFiles.length == 0) {
            return;
        }

        // The saved mute state is restored before any playback call can check it.
        muted = LuckyPrefs.getBoolean(context, "key_isTurnOff", false);

        // Up to 10 simultaneous streams on the music stream type.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);

        for (int i = 0; i < soundFiles.length; i++) {
            String soundPath = ResourceFiles.getResourcePath(context, soundFiles[i]);
            if (soundPath == null) {
                continue;
            }
            // Loading is asynchronous; the entry stays not loaded until its completion callback
            // reports status 0.
            int soundId = soundPool.load(soundPath, 1);
            SoundResource res = new SoundResource();
            res.setSoundId(soundId);

            soundResources.put(soundFiles[i], res);
        }

        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int soundId, int status) {
                SoundResource loadedRes = findBySoundId(soundId);
                if (loadedRes != null) {
                    loadedRes.setLoaded(status == 0);
                    // Readiness is signalled when the last file with an entry completes, whatever
                    // the state of the others; failed loads are then retried.
                    if (soundId == getLastSoundId()) {
                        loaded = true;
                        if (listener != null)
                            listener.onReady();

                        // Entries not yet marked loaded at this point are reloaded, and each
                        // reload swaps this listener out through loadSound.
                        loadAllSounds(context);
                    }
                }
            }
        });
    }

    /**
     * Returns the sound ID of the last file in soundFiles that has an entry, or 0 if none has.
     */
    private int getLastSoundId() {
        // Example: if add_score.mp3 had no path, the ID of background.mp3 would be returned.
        for (int i = soundFiles.length - 1; i >= 0; i--) {
            SoundResource sr = soundResources.get(soundFiles[i]);
            if (sr != null) return sr.getSoundId();
        }
        return 0;
    }

    /**
     * Set sound muted state
     *
     * @param muted Is sounds muted.
     */
    public void setMuted(Context context, boolean muted) {
        // Without init the mute choice is neither applied nor saved.
        if (soundPool == null) return;
        this.muted = muted;

        LuckyPrefs.putBoolean(context, "key_isTurnOff", muted);

        // Muting stops every tracked stream; unmuting restarts only the background loop, not other
        // sounds that were playing.
        if (muted == true) {
            for (SoundResource sr : soundResources.values()) {
                if (sr == null) continue;
                soundPool.stop(sr.getStreamId());
            }
        } else {
            playSound("background.mp3", -1);
        }
    }

    /**
     * Stops sound.
     *
     * @param soundFile the sound file
     */
    public void stopSound(String soundFile) {
        if (soundPool == null) return;
        SoundResource sr = soundResources.get(soundFile);
        if (sr != null) {
            soundPool.stop(sr.getStreamId());
        }
    }

    public void setVolume(String soundFile, float left, float right) {
        // Ignored while muted; affects only the latest stream of that file.
        if (soundPool == null || muted) return;
        SoundResource sr = soundResources.get(soundFile);
        if (sr != null) {
            soundPool.setVolume(sr.getStreamId(), left, right);
        }
    }

    /**
     * Plays a sound
     *
     * @param soundFile the sound file
     * @param loop      0 for one time, -1 for looped infinitely
     */
    public void playSound(String soundFile, int loop) {
        if (soundPool == null || muted) return;
        // Stopping first keeps one stream per file: replaying a sound cuts off its earlier play.
        stopSound(soundFile);
        SoundResource sr = soundResources.get(soundFile);
        // A sound still loading or whose load failed is skipped without notice, for example
        // background music requested before its load completes.
        if (sr != null && sr.isLoaded()) {
            // Full volume on both sides, priority 0, normal rate; the stream ID is kept for later
            // stop, pause, resume and volume calls.
            sr.setStreamId(soundPool.play(sr.getSoundId(), 1f, 1f, 0, loop, 1f));
        }
    }

    /**
     * Plays a sound that is stopped when the given animator ends or is cancelled.
     *
     * @param soundFile sound to play
     * @param animator  animator whose end stops the sound
     * @param loop      0 for one time, -1 for looped infinitely
     */
    public void playSoundWithAnimator(String soundFile, Animator animator, int loop) {
        if (soundPool == null || muted) return;
        stopSound(soundFile);
        SoundResource sr = soundResources.get(soundFile);
        if (sr != null && sr.isLoaded()) {
            sr.setStreamId(soundPool.play(sr.getSoundId(), 1f, 1f, 0, loop, 1f));

            if (animator != null) {
                // The listener stops the sound by file name, so if the sound was replayed before
                // the animator ends, the newer stream is the one stopped.
                animator.addListener(new SoundStopListener(soundFile));
            }
        }
    }

    /**
     * Stops the named sound whether the animator ends or is cancelled.
     */
    private class SoundStopListener extends AnimatorEndListener {

        private String soundName;

        public SoundStopListener(String soundName) {
            this.soundName = soundName;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            stopSound(soundName);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            stopSound(soundName);
        }
    }

    /**
     * Pause all sounds
     */
    public void pauseSounds() {
        // Nothing is paused while muted, since muting already stopped the streams.
        if (soundPool == null || muted) return;
        for (SoundResource sr : soundResources.values()) {
            if (sr == null) continue;
            soundPool.pause(sr.getStreamId());
        }
    }

    /**
     * Resume all paused sounds
     */
    public void resumeSounds() {
        if (soundPool == null || muted) return;
        for (SoundResource sr : soundResources.values()) {
            if (sr == null) continue;
            soundPool.resume(sr.getStreamId());
        }
    }

    /**
     * Releases the given pool on whatever thread runs it.
     */
    class SoundPoolReleaser implements Runnable {

        private SoundPool pool;

        public SoundPoolReleaser(SoundPool pool) {
            this.pool = pool;
        }

        @Override
        public void run() {
            if (pool != null) {
                long time = System.currentTimeMillis();
                pool.release();
                pool = null;
            }
        }
    }

    /**
     * Release sound resources
     */
    public void release() {

        if (soundPool != null) {

            // The listener is cleared first so completions that arrive during teardown no longer
            // touch the entries.
            soundPool.setOnLoadCompleteListener(null);
            for (int i = 0; i < soundFiles.length; i++) {
                SoundResource sr = soundResources.get(soundFiles[i]);
                // Only loaded entries are unloaded; releasing the pool then frees everything it
                // still holds.
                if (sr != null && sr.isLoaded()) {
                    soundPool.unload(sr.soundId);
                }
            }
            // The pool is released on a new thread, so release itself does not wait for
            // SoundPool.release.
            new Thread(new SoundPoolReleaser(soundPool)).start();
        }
        // Emptied so a later init starts with no entries.
        soundResources.clear();


        loaded = false;
    }

}
