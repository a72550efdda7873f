/*
 * Plays game audio on two channels: short effects are loaded into a SoundPool and played by stream
 * id, while one looping background track runs in a MediaPlayer created on the UI thread. The
 * constructor builds the pool from game audio attributes on API 21 and above, or with the older
 * constructor otherwise, and both paths attach the same load listener. loadSounds must run before
 * playSound, and its pending-load counter drives the two public loading flags that callers can
 * poll. The sound and music switches are read from the renderer's data source on each call.
 */
package com.brisanix.balloonshooting.MirroExtra;

import android.annotation.TargetApi;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import com.brisanix.balloonshooting.R;
import com.brisanix.balloonshooting.utils.AllViews.GL2GameSurfaceRenderer;
import com.brisanix.balloonshooting.utils.AllViews.MainGameActivity;

public class SoundManager {

    private MediaPlayer player;
    private SoundPool pool;
    /**
     * Number of pending loads. It is set to the count of requested samples and drops by one per
     * successful load, so a failed load leaves it above zero and the complete flag stays false.
     */
    private int soundLoadCount = 0;
    public boolean isObjectSoundLoading = false;
    public boolean isObjectSoundLoadComplete = false;
    private GL2GameSurfaceRenderer gl2GameSurfaceRenderer;

    public int balloonPopSoundID;
    public int backgroundSoundID;
    public int arrowSoundID;
    public int buttonSoundID;
    public int bombBlastSoundID;
    public int gameOverSoundID;



    /**
     * Holds -1 when no track is playing and the resource id while a background player is live, so
     * a request for the track already playing can be skipped.
     */
    private int curBackgroundSoundID = -1;

    public SoundManager(GL2GameSurfaceRenderer gl2GameSurfaceRenderer) {

        this.gl2GameSurfaceRenderer = gl2GameSurfaceRenderer;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createNewSoundPool();
        } else {
            createOldSoundPool();
        }
    }

    private void setMediaPlayerListeners() {

        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {

                mp.setLooping(true);
                mp.start();

            }
        });

    }

    private void setSoundPoolLoadCompleteListener() {

        pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // A non-zero status means the sample failed to load. Failures are only logged and
                // do not decrement the counter.
                if (status != 0) {
                    Log.e("SOUND LOAD", " Sound ID: " + sampleId + " Failed to load.");
                } else {
                    Log.i("SOUND LOAD", " Sound ID: " + sampleId + " loaded.");
                    soundLoadCount--;
                    if (soundLoadCount == 0) {
                        isObjectSoundLoading = false;
                        isObjectSoundLoadComplete = true;
                    }
                }
            }
        });
    }

    @TargetApi(21)
    protected void createNewSoundPool() {

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        pool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .build();

        setSoundPoolLoadCompleteListener();
    }

    protected void createOldSoundPool() {

        // Allows up to 10 simultaneous streams on the music stream. The last argument is the
        // sample-rate converter quality.
        pool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        setSoundPoolLoadCompleteListener();
    }

    public void loadAndPlayBackgroundSound(final int soundId) {

        // Returns early when music is switched off or when the requested resource is already the
        // current track.
        if (gl2GameSurfaceRenderer.dataSource.getIsBackGroundSoundOn() == false || (curBackgroundSoundID == soundId)) {

            return;

        }

        // The previous player is released before a new one is created, so two tracks never
        // overlap. Stopping clears the current id, so it is stored afterwards.
        stopBackgroundSound();
        curBackgroundSoundID = soundId;


        ((MainGameActivity)gl2GameSurfaceRenderer.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                player = MediaPlayer.create(gl2GameSurfaceRenderer.context, soundId);
                player.setVolume(0.7f,0.7f);
                setMediaPlayerListeners();


            }
        });
    }

    public void loadSounds(int soundGroup) {

        // Only group 3 is handled. Any other value loads nothing and leaves the flags unchanged.
        switch (soundGroup) {

            // play sound group
            case 3:
                Log.d("SoundManager", "SOUND_GROUP_PLAY");
                // This must equal the number of pool.load calls below, six, so the counter reaches
                // zero exactly when all of them have loaded.
                soundLoadCount = 6;
                isObjectSoundLoading = true;
                isObjectSoundLoadComplete = false;
                balloonPopSoundID = pool.load(gl2GameSurfaceRenderer.context, R.raw.balloon_pop_sound, 1);
                backgroundSoundID = pool.load(gl2GameSurfaceRenderer.context, R.raw.background_sound, 1);
                arrowSoundID = pool.load(gl2GameSurfaceRenderer.context, R.raw.arrow_sound, 1);
                buttonSoundID = pool.load(gl2GameSurfaceRenderer.context, R.raw.button_sound, 1);
                bombBlastSoundID = pool.load(gl2GameSurfaceRenderer.context,R.raw.bomb_blast_sound,1);
                gameOverSoundID = pool.load(gl2GameSurfaceRenderer.context, R.raw.game_over, 1);
                break;

        }

    }

    public void pauseSound(int streamId) {

        pool.pause(streamId);

    }

    /**
     * Returns the pool's stream id for later pause, resume or stop, or 0 when sound is off.
     * Volumes above 1 are clamped: for example, 1.5 plays at 1.0.
     */
    public int playSound(int soundId, boolean isLooping, float audioVolume) {

        if (audioVolume > 1) {

            audioVolume = 1.0f;

        }

        int streamId = 0;

        if (gl2GameSurfaceRenderer.dataSource.getIsSoundOn()) {
            if (!isLooping) {
                streamId = pool.play(soundId, audioVolume, audioVolume, 0, 0, 1.f);
            } else {
                // A loop count of -1 repeats until the stream is stopped, while 0 plays the sound
                // once. Both calls use priority 0 and a normal rate of 1.0.
                streamId = pool.play(soundId, audioVolume, audioVolume, 0, -1, 1.f);
            }
        }

        return streamId;
    }

    public void resumeSound(int streamId) {
        pool.resume(streamId);
    }

    public void stopBackgroundSound() {

        if(player!=null) {
            player.stop();
            player.release();
            player = null;
            // Clearing the id lets the same track be requested again after a stop.
            curBackgroundSoundID = -1;
        }
    }

    public void stopSound(int streamId) {

        pool.stop(streamId);
    }

    /**
     * soundGroup is ignored here. The six ids from the last load are unloaded whatever value is
     * passed.
     */
    public void unloadSounds(int soundGroup) {

        pool.unload(backgroundSoundID);
        pool.unload(balloonPopSoundID);
        pool.unload(arrowSoundID);
        pool.unload(buttonSoundID);
        pool.unload(bombBlastSoundID);
        pool.unload(gameOverSoundID);
    }
}
