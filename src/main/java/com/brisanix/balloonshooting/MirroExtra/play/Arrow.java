/*
 * Moves a drawn arrow whose x,y is the head center; shoot sets a velocity from the current angle,
 * and each update moves the head by that velocity, turns the angle to match the motion and adds 1
 * to the y velocity. Before each update the head position is copied to previousPosition, so
 * getPositionBreakPoints can return four evenly spaced points along the last step. draw places one
 * textured quad at the head, rotated by angle, using the renderer's shared matrices and shader
 * handles.
 */
package com.brisanix.balloonshooting.MirroExtra.play;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.brisanix.balloonshooting.utils.AllViews.ActPlay;
import com.brisanix.balloonshooting.utils.AllViews.GL2GameSurfaceRenderer;
import com.brisanix.balloonshooting.utils.AllViews.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

public class Arrow {
  @SuppressWarnings("unused")
  private static final String TAG = Arrow.class.getSimpleName();
  /**
   * Distance from tail to head center along the arrow's angle, used only by setTailPosition.
   */
  private static final float ARROW_LENGTH = 102;

  private GL2GameSurfaceRenderer gl2GameSurfaceRenderer;

  /**
   * Starts at (0,0), so until the first update the break points run from the origin to the head.
   */
  public PointF previousPosition = new PointF();
  private float x = 0, y = 0; // x,y represent the position of arrow head center.
  public float alpha = 1f;
  private float angle = 0;
  private PointF velocity = new PointF();
  public int shootCount = 0;
  public ArrayList<Integer> burstCounts = new ArrayList<>();

  private FloatBuffer floatBuffer;
  private ShortBuffer shortBuffer;

  public Arrow(final GL2GameSurfaceRenderer gl2GameSurfaceRenderer, float x, float y) {
    this.gl2GameSurfaceRenderer = gl2GameSurfaceRenderer;

    this.x = x;
    this.y = y;

    // build the vertex buffer
    floatBuffer = OpenGLUtils.createVertexBuffer(
        -7,-105,
        9,23);

    shortBuffer = OpenGLUtils.createDrawListBuffer();

    getPositionBreakPoints();
  }

  public void destroy() {
    floatBuffer = null;
    shortBuffer = null;
    while(burstCounts.size() > 0){
      burstCounts.remove(0);
    }
  }

  public void draw(GL2GameSurfaceRenderer gl2GameSurfaceRenderer) {

    GLES20.glUniform1f(gl2GameSurfaceRenderer.iAlpha, alpha);

    // Load the vertex data
    floatBuffer.position(0);
    GLES20.glVertexAttribPointer(gl2GameSurfaceRenderer.iPosition,3, GLES20.GL_FLOAT, false, 20, floatBuffer);
    // The stride is 20 bytes, five floats per vertex: three position floats, then two texture
    // coordinates starting at float 3.
    floatBuffer.position(3);
    GLES20.glVertexAttribPointer(gl2GameSurfaceRenderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, floatBuffer);

    Matrix.setIdentityM(gl2GameSurfaceRenderer.modelMatrix, 0);
    Matrix.translateM(gl2GameSurfaceRenderer.modelMatrix, 0, -(ActPlay.playOffset.x+x),-(ActPlay.playOffset.y+y), 1);
    // Rotating after translating turns the quad about the head center rather than about the scene
    // origin.
    Matrix.rotateM(gl2GameSurfaceRenderer.modelMatrix, 0, angle, 0f, 0f, 1f);
    // mvpMatrix ends up as projection * view * model.
    Matrix.multiplyMM(gl2GameSurfaceRenderer.mvpMatrix, 0, gl2GameSurfaceRenderer.viewMatrix, 0, gl2GameSurfaceRenderer.modelMatrix, 0);
    Matrix.multiplyMM(gl2GameSurfaceRenderer.mvpMatrix, 0, gl2GameSurfaceRenderer.projectionMatrix, 0, gl2GameSurfaceRenderer.mvpMatrix, 0);
    GLES20.glUniformMatrix4fv(gl2GameSurfaceRenderer.iVPMatrix, 1, false, gl2GameSurfaceRenderer.mvpMatrix, 0);

    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, gl2GameSurfaceRenderer.textureSource.playScreenTextures[17]);
    GLES20.glUniform1i(gl2GameSurfaceRenderer.iTexLoc, 0);

    GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6,  GLES20.GL_UNSIGNED_SHORT, shortBuffer);
  }

  public float getAngle() {
    return angle;
  }

  public PointF[] getPositionBreakPoints() {
    PointF[] dots = new PointF[4];

    for(int i=0; i<4; i++) {
      // Fractions 0.25, 0.5, 0.75 and 1.0; for previous (0,0) and head (40,20) the points are
      // (10,5), (20,10), (30,15), (40,20), the last always the head itself.
      float percentage = (i+1) * 0.25f;
      dots[i] = new PointF();
      dots[i].x = previousPosition.x + (x - previousPosition.x) * percentage;
      dots[i].y = previousPosition.y + (y - previousPosition.y) * percentage;
    }

    return dots;
  }

  public float getX() {
    return x;
  }

  public float getY() {
    return y;
  }

  public void setAngle(float angle) {
    this.angle = angle;
  }

  public void setTailPosition(PointF tailPoint) {
    // angle is in degrees; with angle 0 and tail (10,20) the head goes to (112,20).
    float cosAngle = (float) Math.cos(angle *(float)Math.PI/ 180);
    float sinAngle = (float) Math.sin(angle *(float)Math.PI/ 180);
    x = tailPoint.x + ARROW_LENGTH*cosAngle;
    y = tailPoint.y + ARROW_LENGTH*sinAngle;
  }

  public void setX(float x) {
    this.x = x;
  }

  public void setY(float y) {
    this.y = y;
  }

  public void shoot(float speed) {
    float cosAngle = (float) Math.cos(angle*(float)Math.PI/ 180);
    float sinAngle = (float) Math.sin(angle*(float)Math.PI/ 180);
    // Velocity is per update call; speed 10 at angle 0 gives (10,0).
    velocity.x = speed * cosAngle;
    velocity.y = speed * sinAngle;
  }

  public void update() {

    // Must come before the move so previousPosition and x,y bound exactly the step that
    // getPositionBreakPoints splits.
    previousPosition.x = x;
    previousPosition.y = y;

    x += velocity.x;
    y += velocity.y;

    // Taken before gravity is added, so the angle matches the step just made and not the next one.
    angle = (float)Math.atan2(velocity.y, velocity.x) * 180/(float)Math.PI;

    // Constant pull toward +y: a shot at (10,0) moves by (10,1) on the second update and (10,2) on
    // the third.
    velocity.y += 1;
  }
}
