/*
 * Draws the pause popup over a full-screen layer and offers three untextured touch areas (home,
 * play again, resume) plus sound and music toggles. Touch releases go to all five controls, and
 * update handles at most one of them per call. A button touch becomes a public flag and disables
 * the popup. A toggle is handled in place: its new state is saved in renderer.dataSource, and for
 * music the background sound is started or stopped through renderer.soundManager. The toggles
 * start from the saved preferences, so they show what is currently stored.
 */
package com.brisanix.balloonshooting.utils.AllViews;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;

import com.brisanix.balloonshooting.MirroExtra.screen.Background;
import com.brisanix.balloonshooting.MirroExtra.screen.InvisibleButton;
import com.brisanix.balloonshooting.MirroExtra.screen.OnOffButton;
import com.brisanix.balloonshooting.R;

public class ActPause {

    private Background background;
    private Background backgroundTransparent;
    private InvisibleButton btnHome, btnPlayAgain, btnPlay;

    private OnOffButton soundButton, musicButton;

    private GL2GameSurfaceRenderer gl2GameSurfaceRenderer;
    public boolean isPlayAgainButtonClicked = false, isPlayButtonClicked = false,
            isHomeButtonClicked = false;

    public boolean enabled = false;

    public ActPause(GL2GameSurfaceRenderer renderer) {

        gl2GameSurfaceRenderer = renderer;

        backgroundTransparent = new Background(renderer, 0, new PointF(0, 0),
                renderer.textureSource.popupPauseScreenTextures[1], 1);

        background = new Background(renderer, 2, new PointF(230, 113),
                renderer.textureSource.popupPauseScreenTextures[0], 1);

        btnHome = new InvisibleButton(renderer, new PointF(302, 313), new PointF(85, 85));

        btnPlayAgain = new InvisibleButton(renderer, new PointF(582, 313), new PointF(85, 85));

        btnPlay = new InvisibleButton(renderer, new PointF(437, 294), new PointF(95, 95));

        soundButton = new OnOffButton(renderer, new PointF(504, 219),
                renderer.dataSource.getIsSoundOn(),
                R.drawable.sound_on_button, R.drawable.sound_off_button);

        musicButton = new OnOffButton(renderer, new PointF(384, 219),
                renderer.dataSource.getIsBackGroundSoundOn(),
                R.drawable.music_on_button, R.drawable.music_off_button);


        enabled = true;
    }

    public void destroy() {
        background.destroy();

        soundButton.destroy();
        soundButton = null;

        musicButton.destroy();
        musicButton = null;

    }

    public void draw(GL2GameSurfaceRenderer renderer) {
        GLES20.glEnable(GLES20.GL_BLEND);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(renderer.iAlpha,1.0f);
        // The full-screen layer is drawn first so the panel and toggles appear over it.
        backgroundTransparent.draw(renderer);
        background.draw(renderer);

        soundButton.draw(renderer);
        musicButton.draw(renderer);

        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public void onTouchEvent(MotionEvent event) {
        if (enabled) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                PointF normalizedTouchPoint = gl2GameSurfaceRenderer.
                        getScaledTouchLocation(event.getX(), event.getY());
                Log.d("ActPause", "gameOverScreen is updated");
                // Every control gets the same point, and each one decides by its own area whether
                // it was hit.
                btnPlayAgain.onTouchEvent(normalizedTouchPoint);
                btnHome.onTouchEvent(normalizedTouchPoint);
                btnPlay.onTouchEvent(normalizedTouchPoint);
                soundButton.onTouchEvent(normalizedTouchPoint);
                musicButton.onTouchEvent(normalizedTouchPoint);
            }
        }
    }

    public void update() {
        isPlayAgainButtonClicked = false;
        isHomeButtonClicked = false;
        isPlayButtonClicked = false;
        // The else-if chain handles at most one control per call, in this order: play again, home,
        // resume, sound, music.
        if (btnPlayAgain.getIsTouched()) {
            isPlayAgainButtonClicked = true;
            enabled = false;
            btnPlayAgain.update();
        } else if (btnHome.getIsTouched()) {
            isHomeButtonClicked = true;
            enabled = false;
            btnHome.update();
        } else if (btnPlay.getIsTouched()) {
            isPlayButtonClicked = true;
            enabled = false;
            btnPlay.update();
        } else if (soundButton.getIsStateChanged()) {
            // The click plays before update() and before the preference is written, whatever the
            // new state turns out to be.
            gl2GameSurfaceRenderer.soundManager.playSound(gl2GameSurfaceRenderer.soundManager.buttonSoundID, false, 1.0f);
            soundButton.update();
            // getIsOn is read after update(), and its result is copied straight into the stored
            // sound preference.
            if (soundButton.getIsOn()) {
                gl2GameSurfaceRenderer.dataSource.setIsSoundOn(true);
            } else {
                gl2GameSurfaceRenderer.dataSource.setIsSoundOn(false);
            }
        } else if (musicButton.getIsStateChanged()) {
            musicButton.update();
            if (musicButton.getIsOn()) {
                gl2GameSurfaceRenderer.dataSource.setIsBackGroundSoundOn(true);
                // Background sound starts as soon as music is switched on. The click follows only
                // when sound effects are on.
                gl2GameSurfaceRenderer.soundManager.loadAndPlayBackgroundSound(R.raw.background_sound);
                if(gl2GameSurfaceRenderer.dataSource.getIsSoundOn())
                    gl2GameSurfaceRenderer.soundManager.playSound(gl2GameSurfaceRenderer.soundManager.buttonSoundID, false, 1.0f);


            } else {
                // Switching off stores false and stops the background sound. The click still plays
                // if sound effects are on.
                gl2GameSurfaceRenderer.dataSource.setIsBackGroundSoundOn(false);
                gl2GameSurfaceRenderer.soundManager.stopBackgroundSound();
                if(gl2GameSurfaceRenderer.dataSource.getIsSoundOn())
                    gl2GameSurfaceRenderer.soundManager.playSound(gl2GameSurfaceRenderer.soundManager.buttonSoundID, false, 1.0f);

            }
        }
    }
}
