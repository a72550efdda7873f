/*
 * Drives the menus by taps at logical coordinates and checks where each leads: the start screen's
 * store links, sound switches and Play, also on a letterboxed 4:3 surface; the pause popup; the
 * quit popup; and the help screen. The banner ad shows only while a popup or the help screen is
 * up.
 */
package com.brisanix.balloonshooting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLES20;
import android.view.MotionEvent;
import android.view.View;

import com.brisanix.balloonshooting.utils.AllViews.ActPlay;
import com.brisanix.balloonshooting.utils.AllViews.ActStart;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.util.HashSet;
import java.util.Set;

public class ScreensTest extends GameTestBase {

    private int screenState() {
        return get(renderer, "screenState");
    }

    private int popup() {
        return get(renderer, "popupScreenIndex");
    }

    private int banner() {
        return activity.findViewById(R.id.adView).getVisibility();
    }

    @Test
    public void startScreenButtons() {
        start();

        tap(676, 433);
        // Each store button starts an activity whose data is a store address; (676, 433) and (274,
        // 433) lead to different listings.
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.balloonshooting", rate.getDataString());
        tap(274, 433);
        assertEquals("market://search?q=pub:Sample Dev Works", shadowOf(activity).getNextStartedActivity().getDataString());
        // Without an app store to take the link, the start screen stays.
        shadowOf(activity.getApplication()).checkActivities(true);
        tap(274, 433);
        assertEquals(0, screenState());

        // (917, 47) switches sound effects off; a second tap turns them back on.
        tap(917, 47);
        assertFalse(renderer.dataSource.getIsSoundOn());
        tap(917, 47);
        assertTrue(renderer.dataSource.getIsSoundOn());

        // (837, 47) switches music off, saves that in shared preferences and drops the player; the
        // next tap builds it again.
        tap(837, 47);
        assertFalse(renderer.dataSource.getIsBackGroundSoundOn());
        assertFalse(activity.getSharedPreferences(activity.getString(R.string.savedPref), Context.MODE_PRIVATE)
                .getBoolean("isBackGroundSoundOn", true));
        assertNull(get(renderer.soundManager, "player"));
        tap(837, 47);
        assertTrue(renderer.dataSource.getIsBackGroundSoundOn());
        assertNotNull(get(renderer.soundManager, "player"));

        // On a 4:3 surface the scene is letterboxed 96 pixels down from the top.
        renderer.onSurfaceChanged(null, 1024, 768);
        // At 1024/960 pixels per unit the scene is 1024x576, leaving (768 - 576) / 2 = 96 pixels
        // above it.
        float scale = 1024 / 960f;
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 479 * scale, 96 + 433 * scale, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 479 * scale, 96 + 433 * scale, 0));
        // One frame after both halves, Play at (479, 433) swaps the start screen for the play
        // screen.
        frames(1);
        assertEquals(1, screenState());
        assertNotNull(get(renderer, "playScreen"));
        assertNull(get(renderer, "startScreen"));
    }

    @Test
    public void pauseResumesRestartsAndGoesHome() {
        ActPlay play = startPlay();

        // (912, 497) is pause: popup 1 stops play with status 1 and shows the banner; (484, 341)
        // resumes and hides it.
        tap(912, 497);
        assertEquals(1, popup());
        assertEquals(1, play.status);
        assertEquals(View.VISIBLE, banner());
        tap(484, 341);
        assertEquals(0, popup());
        assertEquals(0, play.status);
        assertEquals(View.GONE, banner());

        // Back opens the pause popup and a second back closes it again.
        back();
        assertEquals(1, popup());
        assertEquals(1, play.status);
        back();
        assertEquals(0, popup());
        assertEquals(0, play.status);

        set(play, "arrowsLeftCount", 4);
        // The forced arrows and score show that restart at (624, 355) resets them to 30 and 0.
        ActPlay.scoreNum = 40;
        back();
        tap(624, 355);
        assertEquals(0, popup());
        assertEquals(30, (int) get(play, "arrowsLeftCount"));
        assertEquals(0, ActPlay.scoreNum);

        back();
        // (344, 355) goes home, dropping the play screen for a new start screen.
        tap(344, 355);
        assertEquals(0, screenState());
        assertEquals(0, popup());
        assertNull(get(renderer, "playScreen"));
        assertNotNull(get(renderer, "startScreen"));
    }

    /** Records the texture names that are deleted. */
    @Implements(GLES20.class)
    public static class DeletedTextures extends ShadowGLES20 {
        /**
         * Static because the shadow's methods are static; the test reads the set after quitting.
         */
        static final Set<Integer> names = new HashSet<>();

        @Implementation
        protected static void glDeleteTextures(int n, int[] textures, int offset) {
            // Records each of the n names from offset on instead of deleting anything.
            for (int i = 0; i < n; i++) {
                names.add(textures[offset + i]);
            }
        }
    }

    @Test
    @Config(shadows = DeletedTextures.class)
    public void backOnTheStartScreenAsksToQuit() {
        start();

        // Back on the start screen opens popup 2, the quit popup, with the banner shown.
        back();
        assertEquals(2, popup());
        assertEquals(View.VISIBLE, banner());
        // (590, 302) declines: the popup closes, the banner hides and the start screen takes input
        // again.
        tap(590, 302);
        assertEquals(0, popup());
        assertEquals(View.GONE, banner());
        assertTrue(((ActStart) get(renderer, "startScreen")).enabled);

        back();
        assertFalse(activity.isFinishing());
        // (389, 300) confirms: the activity finishes and the bomb particle textures are among
        // those deleted.
        tap(389, 300);
        assertTrue(activity.isFinishing());
        for (int name : renderer.textureSource.playScreenBombParticleTextures) {
            assertTrue(DeletedTextures.names.contains(name));
        }
    }

    @Test
    public void helpOpensTheHelpScreenAndBackReturns() {
        start();

        // (779, 433) opens help, screen state 3, with the banner shown; (57, 492) goes back.
        tap(779, 433);
        assertEquals(3, screenState());
        assertEquals(View.VISIBLE, banner());

        tap(57, 492);
        assertEquals(0, screenState());
        assertNotNull(get(renderer, "startScreen"));
        assertEquals(View.GONE, banner());
    }
}
