/*
 * Checks MainGameActivity's launch and lifecycle: it is the launcher entry, and it opens on the
 * start screen with the banner hidden, an interstitial loaded, looping music and working pool
 * sounds. Pausing drops the music player and resuming builds it again.
 */
package com.brisanix.balloonshooting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.View;

import com.brisanix.balloonshooting.utils.AllViews.MainGameActivity;

import org.junit.Test;

public class MainGameActivityTest extends GameTestBase {

    @Test
    public void launchOpensTheStartScreenWithAdsMusicAndSounds() {
        start();

        assertEquals(MainGameActivity.class.getName(), activity.getPackageManager()
                .getLaunchIntentForPackage(activity.getPackageName()).getComponent().getClassName());
        frames(3);
        assertNotNull(get(renderer, "startScreen"));
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertTrue(activity.isInterstitialAdLoaded());
        MediaPlayer player = get(renderer.soundManager, "player");
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        SoundPool pool = get(renderer.soundManager, "pool");
        // The shadow pool records which raw resource each played id came from, tying the id to the
        // pop sound.
        renderer.soundManager.playSound(renderer.soundManager.balloonPopSoundID, false, 1);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.balloon_pop_sound));
    }

    @Test
    public void pauseStopsTheMusicAndResumeLoadsAgain() {
        start();
        int buttonSoundID = renderer.soundManager.buttonSoundID;

        // Pausing releases the music player, leaving the field null.
        controller.pause();
        assertNull(get(renderer.soundManager, "player"));

        controller.resume();
        assertNotNull(get(renderer.soundManager, "player"));
        // A new id shows the sounds were loaded again on resume rather than kept.
        assertNotEquals(buttonSoundID, renderer.soundManager.buttonSoundID);
    }
}
