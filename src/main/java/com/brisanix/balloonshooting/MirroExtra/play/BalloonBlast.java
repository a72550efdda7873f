/*
 * Plays a short blast animation at a fixed point by binding one texture per frame from the
 * renderer's balloonBlastSpriteTextures. The constructor copies the position, sizes the quad by
 * type and calls effect to start at frame 0. Each update steps currentFrameIndex toward
 * endFrameIndex and sets completed once frame 5 is reached; draw shows the current frame with
 * blending on.
 */
package com.brisanix.balloonshooting.MirroExtra.play;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.brisanix.balloonshooting.utils.AllViews.GL2GameSurfaceRenderer;
import com.brisanix.balloonshooting.utils.AllViews.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class BalloonBlast {
  private static final String TAG = BalloonBlast.class.getSimpleName();

  private GL2GameSurfaceRenderer gl2GameSurfaceRenderer;

  public PointF position;

  private float alpha = 1f;
  private float angle = 0;
  public int type = 0; // 0 - big balloon blast; 1 - small balloon blast
  public boolean completed;

  private FloatBuffer floatBuffer;
  private ShortBuffer shortBuffer;

  /**
   * 1 for type 0 and 0.7 for any other type, set once in the constructor.
   */
  private float scale;
  public int currentFrameIndex;
  private int startFrameIndex;
  public int endFrameIndex;
  private boolean isAnimationLoop = false;

  public BalloonBlast(final GL2GameSurfaceRenderer gl2GameSurfaceRenderer, PointF position, int type) {
    Log.d(TAG, "BalloonBlast created");

    this.gl2GameSurfaceRenderer = gl2GameSurfaceRenderer;

    this.type = type;
    // A copy, so later changes to the caller's point do not move the blast.
    this.position = new PointF(position.x, position.y);

    // build the vertex buffer
    floatBuffer = OpenGLUtils.createVertexBuffer(
        -64,-64,
        64,64);

    shortBuffer = OpenGLUtils.createDrawListBuffer();

    if (type == 0) {
      scale = 1f;
    } else {
      scale = 0.7f;
    }

    effect();
  }

  public void destroy() {
    floatBuffer = null;
    shortBuffer = null;
  }

  public void draw(GL2GameSurfaceRenderer gl2GameSurfaceRenderer) {

    GLES20.glEnable(GLES20.GL_BLEND);

    GLES20.glUniform1f(gl2GameSurfaceRenderer.iAlpha, alpha);

    // Load the vertex data
    floatBuffer.position(0);
    GLES20.glVertexAttribPointer(gl2GameSurfaceRenderer.iPosition,3, GLES20.GL_FLOAT, false, 20, floatBuffer);
    floatBuffer.position(3);
    GLES20.glVertexAttribPointer(gl2GameSurfaceRenderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, floatBuffer);

    Matrix.setIdentityM(gl2GameSurfaceRenderer.modelMatrix, 0);
    // Unlike the other play objects, no playOffset is added; the position is used as given,
    // negated.
    Matrix.translateM(gl2GameSurfaceRenderer.modelMatrix, 0, -position.x,-position.y, 1);
    Matrix.rotateM(gl2GameSurfaceRenderer.modelMatrix, 0, angle, 0f, 0f, 1f);
    Matrix.multiplyMM(gl2GameSurfaceRenderer.mvpMatrix, 0, gl2GameSurfaceRenderer.viewMatrix, 0, gl2GameSurfaceRenderer.modelMatrix, 0);
    Matrix.multiplyMM(gl2GameSurfaceRenderer.mvpMatrix, 0, gl2GameSurfaceRenderer.projectionMatrix, 0, gl2GameSurfaceRenderer.mvpMatrix, 0);
    // scaleM multiplies on the right, so vertices are scaled in their own space before the model
    // transform, shrinking the quad about the blast center; the z factor 0 flattens vertex z.
    Matrix.scaleM(gl2GameSurfaceRenderer.mvpMatrix, 0, scale, scale, 0);
    GLES20.glUniformMatrix4fv(gl2GameSurfaceRenderer.iVPMatrix, 1, false, gl2GameSurfaceRenderer.mvpMatrix, 0);

    // currentFrameIndex stays between 0 and 5 while effect's bounds hold.
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, gl2GameSurfaceRenderer.textureSource.balloonBlastSpriteTextures[currentFrameIndex]);
    GLES20.glUniform1i(gl2GameSurfaceRenderer.iTexLoc, 0);

    GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6,  GLES20.GL_UNSIGNED_SHORT, shortBuffer);

  }

  /**
   * Resets to frame 0 with end frame 5 and no looping; calling it again restarts the animation.
   */
  public void effect(){
    startFrameIndex = 0;
    endFrameIndex = 5;
    currentFrameIndex = 0;
    isAnimationLoop = false;
  }

  /**
   * Advances one frame per call until endFrameIndex. A fresh blast shows frames 1 to 5 over five
   * calls.
   */
  public void update() {
    // Cleared on every call and set again only while the frame is 5.
    completed = false;
    if(currentFrameIndex < endFrameIndex){
      currentFrameIndex++;
    }else{
      if(isAnimationLoop){
        // With looping on, the frame after the end frame returns to startFrameIndex, so frame 5
        // would be reached again and completed set anew.
        currentFrameIndex = startFrameIndex;
      }
    }

    // Compares with the literal 5, not endFrameIndex. Without looping, the frame stays at 5, so
    // completed is true on the fifth call and every call after.
    if(currentFrameIndex == 5){
      completed = true;
    }
  }

}
