/*
 * Runs the title screen: a background, untextured touch areas for play, help, rate and more games,
 * and drawn sound and music toggles. Touch releases go to all six controls, and update acts on
 * what they recorded. Play and help become public flags for the caller and disable the screen.
 * Rate and more games open an external page through the renderer's context while the screen stays
 * enabled. The toggles save their state in renderer.dataSource and drive renderer.soundManager.
 */
package com.brisanix.balloonshooting.utils.AllViews;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;

import com.brisanix.balloonshooting.MirroExtra.screen.Background;
import com.brisanix.balloonshooting.MirroExtra.screen.InvisibleButton;
import com.brisanix.balloonshooting.MirroExtra.screen.OnOffButton;
import com.brisanix.balloonshooting.R;

public class ActStart {
    private Background background;

    private GL2GameSurfaceRenderer gl2GameSurfaceRenderer;

    private InvisibleButton btnPlay , btnRateUs, btnMoreGames, btnHelp;

    private OnOffButton btnSound, btnMusic;

    /**
     * The caller reads these flags after update, and each one is reset at the start of every
     * update.
     */
    public boolean isPlayButtonPressed = false, isCreditButtonPressed = false, isHelpButtonPressed = false;
    public boolean enabled = false;

    public ActStart(GL2GameSurfaceRenderer glGameSurfaceRenderer) {
        gl2GameSurfaceRenderer = glGameSurfaceRenderer;

        // Set before the widgets are built; nothing reads it until onTouchEvent.
        enabled = true;
        background = new Background(glGameSurfaceRenderer , 0 , new PointF(0,0) ,
                glGameSurfaceRenderer.textureSource.startScreenTextures[0] , 1);

        btnPlay = new InvisibleButton(glGameSurfaceRenderer, new PointF(339,395) ,
                new PointF(280,76));

        btnRateUs = new InvisibleButton(glGameSurfaceRenderer, new PointF(638,395) ,
                new PointF(76,76));

        btnMoreGames = new InvisibleButton(glGameSurfaceRenderer, new PointF(236,395) ,
                new PointF(76,76));

        btnHelp = new InvisibleButton(glGameSurfaceRenderer, new PointF(741,395) ,
                new PointF(76,76));

        btnSound = new OnOffButton(glGameSurfaceRenderer,new PointF(885 , 15) ,
                glGameSurfaceRenderer.dataSource.getIsSoundOn(),
                R.drawable.sound_on_button,R.drawable.sound_off_button);

        btnMusic = new OnOffButton(glGameSurfaceRenderer,new PointF(805 ,15) ,
                glGameSurfaceRenderer.dataSource.getIsBackGroundSoundOn(),
                R.drawable.music_on_button,R.drawable.music_off_button);
    }

    public void destroy() {
        background.destroy();
        background = null;
        btnSound.destroy();
        btnSound = null;

        btnMusic.destroy();
        btnMusic = null;

    }

    public void draw(GL2GameSurfaceRenderer renderer) {

        GLES20.glEnable(GLES20.GL_BLEND);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(renderer.iAlpha,1.0f);

        background.draw(renderer);

        // Only the two toggles are drawn; the four other controls have no texture.
        btnSound.draw(renderer);
        btnMusic.draw(renderer);

        GLES20.glDisable(GLES20.GL_BLEND);
    }
    public void onTouchEvent(MotionEvent event){
        if(enabled){
            if(event.getAction() == MotionEvent.ACTION_UP){
                PointF normalizedTouchPoint = gl2GameSurfaceRenderer.
                        getScaledTouchLocation(event.getX(),event.getY());
                // The same scaled point goes to every control, and each decides by its own area.
                btnPlay.onTouchEvent(normalizedTouchPoint);
                btnRateUs.onTouchEvent(normalizedTouchPoint);
                Log.d("ActStart","playButtonPressed ");
                btnMoreGames.onTouchEvent(normalizedTouchPoint);
                btnHelp.onTouchEvent(normalizedTouchPoint);
                btnSound.onTouchEvent(normalizedTouchPoint);
                btnMusic.onTouchEvent(normalizedTouchPoint);


            }
        }
    }

    public void update(){
        isPlayButtonPressed = false;
        isCreditButtonPressed = false;
        isHelpButtonPressed = false;
        // Opens a store search through the renderer's context. If no activity handles the link,
        // the exception is caught and nothing more happens. No flag is set and the screen stays
        // enabled.
        if (btnMoreGames.getIsTouched()) {
            btnMoreGames.update();
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://search?q=pub:Sample Dev Works"));
            try {
                gl2GameSurfaceRenderer.context.startActivity(browserIntent);
            } catch (ActivityNotFoundException e) {
                // No app store on this device handles market links.
            }
        }

        // Play and help are separate ifs, so both flags can be set in one call if both report a
        // touch.
        if(btnPlay.getIsTouched()){
            isPlayButtonPressed = true;
            enabled = false;
            btnPlay.update();

        }

        if(btnHelp.getIsTouched()){
            isHelpButtonPressed = true;
            enabled = false;
            btnHelp.update();
        }

        if(btnRateUs.getIsTouched()){
            // Like more games, this only launches a view intent. It sets no flag and does not
            // disable the screen.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.example.balloonshooting"));

            gl2GameSurfaceRenderer.context.startActivity(browserIntent);
            btnRateUs.update();
        }

        // Sound takes priority over music: the music toggle is checked only in a call where the
        // sound toggle reports no change.
        if(btnSound.getIsStateChanged()){
            // The click plays before the toggle's new state is read and stored.
            gl2GameSurfaceRenderer.soundManager.
                    playSound(gl2GameSurfaceRenderer.soundManager.buttonSoundID,false,1.0f);
            btnSound.update();
            if(btnSound.getIsOn()){
                gl2GameSurfaceRenderer.dataSource.setIsSoundOn(true);
            }else{
                gl2GameSurfaceRenderer.dataSource.setIsSoundOn(false);
            }
        }else if(btnMusic.getIsStateChanged()){
            btnMusic.update();
            if(btnMusic.getIsOn()){
                gl2GameSurfaceRenderer.dataSource.setIsBackGroundSoundOn(true);
                // Switching music on stores the preference, then starts the background sound, then
                // clicks if sound effects are on.
                gl2GameSurfaceRenderer.soundManager.loadAndPlayBackgroundSound(R.raw.background_sound);
                if(gl2GameSurfaceRenderer.dataSource.getIsSoundOn())
                    gl2GameSurfaceRenderer.soundManager.playSound(gl2GameSurfaceRenderer.soundManager.buttonSoundID,false,1.0f);
            }else{
                // When switching off, the click plays first, then the preference is stored and the
                // background sound stopped.
                if(gl2GameSurfaceRenderer.dataSource.getIsSoundOn())
                    gl2GameSurfaceRenderer.soundManager.playSound(gl2GameSurfaceRenderer.soundManager.buttonSoundID,false,1.0f);
                gl2GameSurfaceRenderer.dataSource.setIsBackGroundSoundOn(false);
                gl2GameSurfaceRenderer.soundManager.stopBackgroundSound();

            }
        }

    }
}
