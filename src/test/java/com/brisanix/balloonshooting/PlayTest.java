/*
 * Plays rounds through the real renderer and checks the play rules: a shot uses up an arrow,
 * arrows pop balloons for points, a rope hit drops a bomb, a bomb hit ends the round, and game
 * over waits for the last arrow in flight. Balloons are put onto a flying arrow's path so that
 * hits are certain, and private state is read or forced by reflection. Tween and Bow are also
 * checked on their own with worked numbers.
 */
package com.brisanix.balloonshooting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.media.SoundPool;
import android.view.MotionEvent;

import com.brisanix.balloonshooting.MirroExtra.Tween;
import com.brisanix.balloonshooting.MirroExtra.play.Arrow;
import com.brisanix.balloonshooting.MirroExtra.play.Balloon;
import com.brisanix.balloonshooting.MirroExtra.play.Bomb;
import com.brisanix.balloonshooting.MirroExtra.play.Bow;
import com.brisanix.balloonshooting.utils.AllViews.ActGameOver;
import com.brisanix.balloonshooting.utils.AllViews.ActPlay;

import org.junit.Test;

import java.util.List;

public class PlayTest extends GameTestBase {

    private int arrowsLeft(ActPlay play) {
        return get(play, "arrowsLeftCount");
    }

    private int screenState() {
        return get(renderer, "screenState");
    }

    /** Runs frames until the renderer shows the given screen, at most limit of them. */
    private void framesUntilScreen(int state, int limit) {
        // Stops as soon as the state matches and then asserts, so a screen that never comes fails
        // after limit frames.
        for (int i = 0; i < limit && screenState() != state; i++) {
            frames(1);
        }
        assertEquals(state, screenState());
    }

    /**
     * Puts a balloon so that the given offset from its position lies where the flying arrow will
     * be halfway through its next step, once the balloon has risen by its speed.
     */
    private Balloon balloonOnTheArrowsPath(ActPlay play, boolean withBomb, int type, PointF offset) {
        List<Arrow> arrows = get(play, "arrows");
        Arrow arrow = arrows.get(arrows.size() - 1);
        // Two positions one frame apart give the arrow's movement over the step just taken, which
        // the midpoint below extends by half a step.
        float x1 = arrow.getX(), y1 = arrow.getY();
        frames(1);
        float x2 = arrow.getX(), y2 = arrow.getY();
        // Gravity adds 1 to the arrow's y velocity every step.
        float midX = x2 + (x2 - x1) / 2, midY = y2 + (y2 - y1 + 1) / 2;
        Balloon balloon = new Balloon(renderer, midX - offset.x, midY - offset.y - Balloon.speed, withBomb, type);
        List<Balloon> balloons = get(play, "balloons");
        // Clearing the list leaves this balloon alone, so no randomly made balloon takes the hit.
        balloons.clear();
        balloons.add(balloon);
        return balloon;
    }

    @Test
    public void aDragFromTheBowShootsAndOneFromAfarDoesNot() {
        ActPlay play = startPlay();

        shoot();
        // One shot takes the count from 30 to 29 and puts one arrow in flight.
        assertEquals(29, arrowsLeft(play));
        assertEquals(1, ((List<?>) get(play, "arrows")).size());

        frames(11);
        // A drag starting at (600, 100), far from the bow at (150, 350), must not shoot, so the
        // count stays 29.
        touch(MotionEvent.ACTION_DOWN, 600, 100);
        touch(MotionEvent.ACTION_MOVE, 560, 130);
        touch(MotionEvent.ACTION_UP, 560, 130);
        frames(1);
        assertEquals(29, arrowsLeft(play));
    }

    @Test
    public void anArrowPopsBalloonsForFiveAndTen() {
        ActPlay play = startPlay();
        int score = ActPlay.scoreNum;

        shoot();
        Balloon big = balloonOnTheArrowsPath(play, false, 0, new PointF(0, 4));
        frames(1);
        // A type 0 balloon scores 5; the type 1 balloon below adds 10, for 15 in all.
        assertEquals(score + 5, ActPlay.scoreNum);
        assertFalse(((List<?>) get(play, "balloons")).contains(big));

        frames(11);
        shoot();
        balloonOnTheArrowsPath(play, false, 1, new PointF(0, 0));
        frames(1);
        assertEquals(score + 15, ActPlay.scoreNum);
    }

    @Test
    public void theLastArrowEndsTheRoundInTheGameOverScreen() {
        ActPlay play = startPlay();
        set(play, "arrowsLeftCount", 1);
        // One arrow left and a set score let the test follow a single shot to the game-over screen
        // and check the score carried there.
        ActPlay.scoreNum = 35;

        shoot();
        assertEquals(0, arrowsLeft(play));
        boolean bannerPlayed = false;
        // Runs frames while screen state 1, play, holds, at most 300 of them, noting whether the
        // game-over banner view appeared on the way.
        for (int i = 0; i < 300 && screenState() == 1; i++) {
            frames(1);
            bannerPlayed |= get(play, "gameOverView") != null;
        }
        assertTrue(bannerPlayed);
        assertEquals(2, screenState());
        SoundPool pool = get(renderer.soundManager, "pool");
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.game_over));
        assertEquals(35, ((ActGameOver) get(renderer, "gameOverScreen")).score);

        // Pixels (344, 584) are (172, 292) in logical units; pressing there on the game-over
        // screen starts a new round.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 344, 584, 0));
        frames(1);
        assertEquals(1, screenState());
        ActPlay again = get(renderer, "playScreen");
        assertEquals(30, arrowsLeft(again));
        assertEquals(0, ActPlay.scoreNum);

        // Past 40 s since the last interstitial, the loaded one shows first; the stand-in closes
        // it at once and the game-over screen follows.
        set(renderer, "lastTimeOfFullScreenAd", 0L);
        set(again, "arrowsLeftCount", 0);
        set(again, "arrowShouldBeRemoved", true);
        // State 2 is the game-over screen, reached here once the forced empty round ends.
        framesUntilScreen(2, 100);
        assertTrue(activity.isInterstitialAdLoaded());
        // Pixels (1384, 584) are (692, 292) in logical units, the game-over button that leads back
        // to the start screen, state 0.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1384, 584, 0));
        frames(1);
        assertEquals(0, screenState());
        assertNotNull(get(renderer, "startScreen"));
    }

    @Test
    public void theRoundWaitsForTheLastFlyingArrow() {
        ActPlay play = startPlay();
        set(play, "balloonCreateCounter", 100000);
        set(play, "arrowsLeftCount", 2);

        shoot();
        List<Arrow> arrows = get(play, "arrows");
        Arrow first = arrows.get(0);
        frames(11);
        shoot();
        assertEquals(0, arrowsLeft(play));
        // Waits until the first arrow leaves the list while the second, shot later, is still
        // flying.
        for (int i = 0; i < 300 && arrows.contains(first); i++) {
            frames(1);
        }
        // With no arrows left but one in flight, the round keeps status 0 and reaches game over
        // only afterwards.
        assertEquals(1, arrows.size());
        assertEquals(0, play.status);
        framesUntilScreen(2, 300);
    }

    @Test
    public void tweenEndsExactlyOnItsTargets() {
        Tween popIn = new Tween(new float[]{0, 10}, new float[]{1, 20}, 100, 5);
        // At half time the pop-in progress is 1 - 0.5^3 = 0.875, so 0 moves to 0.875 and 10 to 10
        // + 10 * 0.875 = 18.75.
        popIn.update(50);
        assertFalse(popIn.isMotionFinished);
        assertEquals(0.875f, popIn.positions[0], 1e-5);
        assertEquals(18.75f, popIn.positions[1], 1e-4);
        // Elapsed reaches 110, past 100, so both values land exactly on their targets, checked
        // with zero tolerance.
        popIn.update(60);
        assertTrue(popIn.isMotionFinished);
        assertEquals(1f, popIn.positions[0], 0);
        assertEquals(20f, popIn.positions[1], 0);

        Tween linear = new Tween(new float[]{1}, new float[]{0}, 100, 1);
        // Linear at 25 of 100: 1 + (0 - 1) * 0.25 = 0.75.
        linear.update(25);
        assertEquals(0.75f, linear.positions[0], 1e-5);
    }

    @Test
    public void theBowClampsItsAngleAndForce() {
        start();
        Bow bow = new Bow(renderer, 150, 350);

        // Pulled up and behind: the aim would be 45 degrees down, it stops at 40.
        bow.onTouchEvent(MotionEvent.ACTION_DOWN, new PointF(100, 300));
        bow.update();
        assertEquals(40, bow.getAngle(), 1e-3);
        assertEquals(36.7f, bow.force, 0.1f);

        // Pulled down and ahead: the aim would point back, it stops straight up.
        bow.onTouchEvent(MotionEvent.ACTION_MOVE, new PointF(210, 410));
        bow.update();
        assertEquals(270, bow.getAngle(), 1e-3);
        assertEquals(45, bow.force, 0);

        // A pull 10 units straight ahead of the centre gives no force.
        bow.onTouchEvent(MotionEvent.ACTION_MOVE, new PointF(160, 350));
        bow.update();
        assertEquals(0, bow.force, 0);

        // Letting go marks the bow released once it updates.
        bow.onTouchEvent(MotionEvent.ACTION_UP, new PointF(160, 350));
        bow.update();
        assertTrue(bow.isReleased);
    }

    @Test
    public void aHitOnTheRopeDropsTheBomb() {
        ActPlay play = startPlay();

        shoot();
        // The rope hangs from (x - 2, y + 30); the arrow crosses it 17 units down.
        Balloon balloon = balloonOnTheArrowsPath(play, true, 0, new PointF(-2, 47));
        Bomb bomb = balloon.getBombRope().getBomb();
        frames(1);
        // The rope hit keeps the balloon in play but moves its bomb to the falling list and frees
        // it from the rope.
        assertFalse(balloon.haveBomb());
        assertTrue(((List<?>) get(play, "balloons")).contains(balloon));
        assertTrue(((List<?>) get(play, "fallingBombs")).contains(bomb));
        assertNull(bomb.getBombRope());
        float y = bomb.getY();
        // Over three frames y grows, so the loose bomb falls.
        frames(3);
        assertTrue(bomb.getY() > y);
    }

    @Test
    public void aHitOnTheBombBlowsUpTheRound() {
        ActPlay play = startPlay();

        shoot();
        // Hanging straight down, the bomb's hit circle is centred 95 units under the balloon. A
        // balloon behind the bomb is not reached, as the arrow is gone.
        Balloon balloon = balloonOnTheArrowsPath(play, true, 0, new PointF(-2, 95));
        Balloon behind = new Balloon(renderer, balloon.x - 2, balloon.y + 91, false, 0);
        List<Balloon> balloons = get(play, "balloons");
        balloons.add(behind);
        frames(1);
        assertTrue(balloons.contains(behind));
        Bow bow = get(play, "bow");
        // On the bomb hit the bow is turned off at once, a blast effect starts and the blast sound
        // plays.
        assertFalse(bow.enable);
        assertNotNull(get(play, "blastEffect"));
        SoundPool pool = get(renderer.soundManager, "pool");
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.bomb_blast_sound));

        // Six frames on, the bow is gone and the arrows are zeroed, so the round ends in game
        // over.
        frames(6);
        assertNull(get(play, "bow"));
        assertEquals(0, arrowsLeft(play));
        framesUntilScreen(2, 300);
    }
}
