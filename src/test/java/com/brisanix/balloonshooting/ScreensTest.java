package com.brisanix.balloonshooting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.brisanix.balloonshooting.utils.AllViews.ActPlay;
import com.brisanix.balloonshooting.utils.AllViews.ActStart;

import org.junit.Test;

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
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.balloonshooting", rate.getDataString());
        tap(274, 433);
        assertEquals("market://search?q=pub:Sample Dev Works", shadowOf(activity).getNextStartedActivity().getDataString());

        tap(917, 47);
        assertFalse(renderer.dataSource.getIsSoundOn());
        tap(917, 47);
        assertTrue(renderer.dataSource.getIsSoundOn());

        tap(837, 47);
        assertFalse(renderer.dataSource.getIsBackGroundSoundOn());
        assertNull(get(renderer.soundManager, "player"));
        tap(837, 47);
        assertTrue(renderer.dataSource.getIsBackGroundSoundOn());
        assertNotNull(get(renderer.soundManager, "player"));

        tap(479, 433);
        assertEquals(1, screenState());
        assertNotNull(get(renderer, "playScreen"));
        assertNull(get(renderer, "startScreen"));
    }

    @Test
    public void pauseResumesRestartsAndGoesHome() {
        ActPlay play = startPlay();

        tap(912, 497);
        assertEquals(1, popup());
        assertEquals(1, play.status);
        assertEquals(View.VISIBLE, banner());
        tap(484, 341);
        assertEquals(0, popup());
        assertEquals(0, play.status);
        assertEquals(View.GONE, banner());

        back();
        assertEquals(1, popup());
        assertEquals(1, play.status);
        back();
        assertEquals(0, popup());
        assertEquals(0, play.status);

        set(play, "arrowShootedCount", 4);
        ActPlay.scoreNum = 40;
        back();
        tap(624, 355);
        assertEquals(0, popup());
        assertEquals(30, (int) get(play, "arrowShootedCount"));
        assertEquals(0, ActPlay.scoreNum);

        back();
        tap(344, 355);
        assertEquals(0, screenState());
        assertEquals(0, popup());
        assertNull(get(renderer, "playScreen"));
        assertNotNull(get(renderer, "startScreen"));
    }

    @Test
    public void backOnTheStartScreenAsksToQuit() {
        start();

        back();
        assertEquals(2, popup());
        assertEquals(View.VISIBLE, banner());
        tap(590, 302);
        assertEquals(0, popup());
        assertEquals(View.GONE, banner());
        assertTrue(((ActStart) get(renderer, "startScreen")).enabled);

        back();
        assertFalse(activity.isFinishing());
        tap(389, 300);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helpOpensTheHelpScreenAndBackReturns() {
        start();

        tap(779, 433);
        assertEquals(3, screenState());
        assertEquals(View.VISIBLE, banner());

        tap(57, 492);
        assertEquals(0, screenState());
        assertNotNull(get(renderer, "startScreen"));
        assertEquals(View.GONE, banner());
    }
}
