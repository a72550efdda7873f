/*
 * Base for the game's Robolectric tests, giving each a started game and helpers to drive it.
 * start() builds the activity, then feeds the renderer its surface callbacks and a first frame by
 * hand. Every touch, back press and shot ends with one frame, so the renderer acts on it before
 * the test checks. get and set reach private fields by reflection, so tests can read and force
 * game state directly.
 */
package com.brisanix.balloonshooting;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.view.MotionEvent;

import com.brisanix.balloonshooting.utils.AllViews.ActPlay;
import com.brisanix.balloonshooting.utils.AllViews.GL2GameSurfaceRenderer;
import com.brisanix.balloonshooting.utils.AllViews.GameSurfaceView;
import com.brisanix.balloonshooting.utils.AllViews.MainGameActivity;
import com.google.android.gms.ads.AdRequest;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

/**
 * Starts MainGameActivity on a device that reports GL ES 2.0 and does the GL thread's part on the
 * test thread. Touches are given in the 960x540 logical space and sent in the pixels of a
 * 1920x1080 surface.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    protected ActivityController<MainGameActivity> controller;
    protected MainGameActivity activity;
    protected GameSurfaceView view;
    protected GL2GameSurfaceRenderer renderer;

    @Before
    public void setUpDevice() {
        ConfigurationInfo configurationInfo = new ConfigurationInfo();
        // 0x20000 packs major version 2 in the high half and minor version 0 in the low half.
        configurationInfo.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(configurationInfo);
        // Every media source reports 1000 ms of length and no preparation delay, so the music
        // player can prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The flag is static and some tests set it, so it is reset before each test.
        AdRequest.loadsFail = false;
    }

    protected void start() {
        controller = Robolectric.buildActivity(MainGameActivity.class).setup();
        activity = controller.get();
        view = activity.findViewById(R.id.gameScreen);
        renderer = view.getRenderer();
        renderer.onSurfaceCreated(null, null);
        // 1920x1080 is exactly twice the 960x540 logical space, which the doubling of touch
        // coordinates below relies on.
        renderer.onSurfaceChanged(null, 1920, 1080);
        frames(1);
    }

    /** Starts and presses Play on the start screen. */
    protected ActPlay startPlay() {
        start();
        tap(479, 433);
        return get(renderer, "playScreen");
    }

    protected void frames(int count) {
        for (int i = 0; i < count; i++) {
            renderer.onDrawFrame(null);
        }
    }

    protected void touch(int action, float x, float y) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, x * 2, y * 2, 0));
        frames(1);
    }

    protected void tap(float x, float y) {
        // The down goes without a frame, so the one frame that touch() runs handles both halves of
        // the tap.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x * 2, y * 2, 0));
        touch(MotionEvent.ACTION_UP, x, y);
    }

    protected void back() {
        activity.onBackPressed();
        frames(1);
    }

    /** Pulls the bow back from near its centre at (150,350) and lets go. */
    protected void shoot() {
        // Each step runs its own frame, so the bow sees the press, the pull and the release in
        // separate updates.
        touch(MotionEvent.ACTION_DOWN, 120, 370);
        touch(MotionEvent.ACTION_MOVE, 80, 400);
        touch(MotionEvent.ACTION_UP, 80, 400);
    }

    @SuppressWarnings("unchecked")
    protected static <T> T get(Object owner, String name) {
        try {
            // getDeclaredField looks only at the object's own runtime class, so a field declared
            // in a superclass is not found.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test as an assertion rather than as a checked exception.
            throw new AssertionError(e);
        }
    }

    protected static void set(Object owner, String name, Object value) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
