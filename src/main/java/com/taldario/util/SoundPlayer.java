/*
 * Plays short sounds from raw resources, named as strings, through one SoundPool owned by a lazily
 * created singleton. The first play of a name loads the resource, and the load-complete listener
 * then starts playback. Later plays of that name reuse the cached sound ID and start at once.
 * release stops the last requested sound, frees the pool and drops the singleton, so the next
 * getInstance builds a new pool.
 */
package com.taldario.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.TextUtils;

import java.util.HashMap;

public class SoundPlayer {


    private static SoundPlayer mInstance;
    private SoundPool soundPool;
    private Context context;
    private HashMap<String, Integer> soundIds = new HashMap<String, Integer>();
    private String currentSound;

    private SoundPlayer(Context context) {
        this.context = context;
        // At most two streams play at once on the music stream.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 5);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

            @Override
            public void onLoadComplete(SoundPool pool, int soundId, int state) {
                // Every completed load is played immediately. Because of this, loads are only
                // started from play, where the caller wants the sound heard.
                soundPool.play(soundId, 1, 1, 0, 0, 1);
            }
        });
    }

    /**
     * Only the context passed on the first call is kept. Later callers' contexts are ignored until
     * release clears the instance.
     */
    public static synchronized SoundPlayer getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SoundPlayer(context);
        }
        return mInstance;
    }

    /**
     * 播放声音
     *
     * @param soundUrl name of a raw resource
     */
    public void play(final String soundUrl) {
        // This locks on the class object, the same monitor that the static synchronized
        // getInstance and release use, so a play cannot interleave with a release.
        synchronized (SoundPlayer.class) {
            if (TextUtils.isEmpty(soundUrl)) {
                return;
            }
            this.currentSound = soundUrl;
            // A name that does not resolve to a raw resource (id 0) is never cached, so each later
            // call repeats the lookup and plays nothing.
            if(!soundIds.containsKey(soundUrl)){
                int id = context.getResources().getIdentifier(soundUrl, "raw", context.getPackageName());
                if (id > 0) {
                    // playback starts once loading completes
                    soundIds.put(soundUrl, soundPool.load(context, id, 1));
                }
            }else{
                soundPool.play(soundIds.get(soundUrl), 1, 1, 0, 0, 1);
            }
        }

    }

    public synchronized static void release() {
        if (mInstance == null) {
            return;
        }
        // The pool is stopped and released only when the current sound has a cached ID. The
        // singleton is cleared either way.
        Integer soundId = mInstance.soundIds.get(mInstance.currentSound);
        if (soundId != null) {
            mInstance.soundPool.stop(soundId);
            mInstance.soundPool.release();
        }
        mInstance = null;
    }
}
