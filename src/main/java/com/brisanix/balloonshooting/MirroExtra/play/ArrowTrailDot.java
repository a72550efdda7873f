/*
 * Holds one small trail dot with a position, an alpha and a large or small flag, drawn as an
 * unrotated textured quad at its position. Its position and flag can be stored in a Bundle with
 * getDataBundle and rebuilt by the Bundle constructor, which reads the same three keys. Each
 * constructor calls init to build the vertex and index buffers that draw reads.
 */
package com.brisanix.balloonshooting.MirroExtra.play;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;

import com.brisanix.balloonshooting.utils.AllViews.ActPlay;
import com.brisanix.balloonshooting.utils.AllViews.GL2GameSurfaceRenderer;
import com.brisanix.balloonshooting.utils.AllViews.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class ArrowTrailDot {
  @SuppressWarnings("unused")
  private static final String TAG = ArrowTrailDot.class.getSimpleName();

  public float x, y;
  public float alpha = 1f;
  /**
   * Read only in draw, where it picks playScreenTextures entry 22 or 23.
   */
  public boolean isLarge = true; // texture 22 if large, otherwise 23

  private FloatBuffer floatBuffer;
  private ShortBuffer shortBuffer;

  public ArrowTrailDot(final GL2GameSurfaceRenderer gl2GameSurfaceRenderer, float x, float y, boolean isLarge) {
    this.x = x;
    this.y = y;
    this.isLarge = isLarge;

    init(gl2GameSurfaceRenderer);
  }

  /**
   * Reads the keys written by getDataBundle; alpha is not stored, so a rebuilt dot starts at 1.
   */
  public ArrowTrailDot(final GL2GameSurfaceRenderer gl2GameSurfaceRenderer, Bundle bundle) {
    this.x = bundle.getFloat("x");
    this.y = bundle.getFloat("y");
    this.isLarge = bundle.getBoolean("isLarge");

    init(gl2GameSurfaceRenderer);
  }

  /**
   * After this, draw throws on the null buffers unless init is called again.
   */
  public void destroy() {
    floatBuffer = null;
    shortBuffer = null;
  }

  public void draw(GL2GameSurfaceRenderer gl2GameSurfaceRenderer) {
    GLES20.glUniform1f(gl2GameSurfaceRenderer.iAlpha, alpha);

    floatBuffer.position(0);
    GLES20.glVertexAttribPointer(gl2GameSurfaceRenderer.iPosition,3, GLES20.GL_FLOAT, false, 20, floatBuffer);
    floatBuffer.position(3);
    GLES20.glVertexAttribPointer(gl2GameSurfaceRenderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, floatBuffer);

    Matrix.setIdentityM(gl2GameSurfaceRenderer.modelMatrix, 0);
    // Only a translation is applied; the dot has no angle.
    Matrix.translateM(gl2GameSurfaceRenderer.modelMatrix, 0, -(ActPlay.playOffset.x+x),-(ActPlay.playOffset.y+y), 1);
    Matrix.multiplyMM(gl2GameSurfaceRenderer.mvpMatrix, 0, gl2GameSurfaceRenderer.viewMatrix, 0, gl2GameSurfaceRenderer.modelMatrix, 0);
    Matrix.multiplyMM(gl2GameSurfaceRenderer.mvpMatrix, 0, gl2GameSurfaceRenderer.projectionMatrix, 0, gl2GameSurfaceRenderer.mvpMatrix, 0);
    GLES20.glUniformMatrix4fv(gl2GameSurfaceRenderer.iVPMatrix, 1, false, gl2GameSurfaceRenderer.mvpMatrix, 0);

    if(isLarge) {
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, gl2GameSurfaceRenderer.textureSource.playScreenTextures[22]);
    } else {
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, gl2GameSurfaceRenderer.textureSource.playScreenTextures[23]);
    }

    GLES20.glUniform1i(gl2GameSurfaceRenderer.iTexLoc, 0);

    GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6,  GLES20.GL_UNSIGNED_SHORT, shortBuffer);
  }

  /**
   * Keys must stay in step with the Bundle constructor, which reads "x", "y" and "isLarge".
   */
  public Bundle getDataBundle() {
    Bundle result = new Bundle();
    result.putFloat("x", this.x);
    result.putFloat("y", this.y);
    result.putBoolean("isLarge", this.isLarge);

    return result;
  }

  /**
   * Replaces both buffers each time it runs; draw needs them non-null.
   */
  public void init(GL2GameSurfaceRenderer gl2GameSurfaceRenderer) {

    floatBuffer = OpenGLUtils.createVertexBuffer(
        -4, -4,
        4, 4);

    shortBuffer = OpenGLUtils.createDrawListBuffer();

  }

}
