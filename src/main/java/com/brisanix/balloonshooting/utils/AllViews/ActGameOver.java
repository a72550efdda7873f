/*
 * Runs the game-over screen: a full-screen background, the final score drawn over it, and two
 * untextured touch areas for playing again and going home. The constructor builds everything from
 * the renderer's textures and reads the score once. onTouchEvent passes scaled touch points to
 * both areas. update then turns any recorded touch into a public flag, which the caller reads
 * after that same update, and clears enabled so no further touches are taken.
 */
package com.brisanix.balloonshooting.utils.AllViews;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.brisanix.balloonshooting.MirroExtra.DecoratedNumberView;
import com.brisanix.balloonshooting.MirroExtra.screen.Background;
import com.brisanix.balloonshooting.MirroExtra.screen.InvisibleButton;

public class ActGameOver {

    private Background background;
    private DecoratedNumberView decoratedNumberView;
    private InvisibleButton btnPlayAgain , btnHome;

    private GL2GameSurfaceRenderer gl2GameSurfaceRenderer;
    public boolean isPlayAgainButtonClicked = false,isHomeButtonClicked = false;

    public int score;
    public boolean enabled = false;

    public ActGameOver(GL2GameSurfaceRenderer renderer){

        gl2GameSurfaceRenderer = renderer;

        // The score is read once here, so later changes to ActPlay.scoreNum never reach the number
        // view.
        score = ActPlay.scoreNum;

        background = new Background(renderer , 0 , new PointF(0,0) ,
                renderer.textureSource.gameOverScreenTextures[0] , 1);

        btnPlayAgain = new InvisibleButton(renderer , new PointF(124,244) , new PointF(97 , 97));

        btnHome = new InvisibleButton(renderer , new PointF(644,244) , new PointF(97 , 97));
        decoratedNumberView = new DecoratedNumberView(renderer, 480,255, score,
                renderer.textureSource.decoratedScoreCharacterTextures,
                64 ,128 ,48, 66 , 5 , 3 , 1 );
        enabled = true;
    }

    public void destroy() {
        background.destroy();
        decoratedNumberView.destroy();
    }

    public void draw(GL2GameSurfaceRenderer renderer) {
        GLES20.glEnable(GLES20.GL_BLEND);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Sets the renderer's alpha uniform to 1.0 before the background and score are drawn.
        GLES20.glUniform1f(renderer.iAlpha,1.0f);
        background.draw(renderer);

        decoratedNumberView.draw(renderer);

        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public void onTouchEvent(MotionEvent event){
        if(enabled){

            // This screen reacts on the press, not the release. getAction() is compared whole, so
            // a second finger's pointer-down does not match.
            if(event.getAction() == MotionEvent.ACTION_DOWN){

                PointF normalizedTouchPoint = gl2GameSurfaceRenderer.
                        getScaledTouchLocation(event.getX(),event.getY());

                btnPlayAgain.onTouchEvent(normalizedTouchPoint);
                btnHome.onTouchEvent(normalizedTouchPoint);

            }
        }
    }

    public void update(){
        // Flags are cleared on every call, so each stays true only until the next update.
        isPlayAgainButtonClicked = false;
        isHomeButtonClicked = false;
        if(btnPlayAgain.getIsTouched()){
            isPlayAgainButtonClicked = true;
            enabled = false;
            btnPlayAgain.update();
        }
        // This is a separate if rather than else-if, so both flags can be set in one call if both
        // areas report a touch.
        if(btnHome.getIsTouched()){
            isHomeButtonClicked = true;
            enabled = false;
            btnHome.update();
        }
    }


}
