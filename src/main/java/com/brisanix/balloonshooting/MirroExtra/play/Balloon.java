package com.brisanix.balloonshooting.MirroExtra.play;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.brisanix.balloonshooting.utils.AllViews.ActPlay;
import com.brisanix.balloonshooting.utils.AllViews.GL2GameSurfaceRenderer;
import com.brisanix.balloonshooting.utils.AllViews.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * A balloon of type 0 (big) or 1 (small), hit-tested as a circle. It carries either a plain thread
 * or a bomb rope at an attach point derived from attachOffset.
 */
public class Balloon {
  /**
   * Hit circle center offset from (x, y).
   */
  private static final PointF PHYSICS_BIG_CIRCLE_CENTER = new PointF(0, 4);
  private static final PointF PHYSICS_SMALL_CIRCLE_CENTER  = new PointF(0, 0);

  private GL2GameSurfaceRenderer gl2GameSurfaceRenderer;

  private PointF physicsCircle;
  private float physicsCircleRadius;

  public float x = 0, y = 0;
  private float angle = 0f;
  public static float speed;
  private PointF attachOffset;
  private float alpha = 1f;
  private int imgID;

  public int type = 1; // 0 - big balloon; 1 - small balloon

  public boolean isWithinTargetArea = true;
  public int toBeCounted = 0;

  private BalloonThread balloonThread;
  private BombRope bombRope;

  private FloatBuffer vertexBuffer;
  private ShortBuffer shortBuffer;

  public Balloon(GL2GameSurfaceRenderer gl2GameSurfaceRenderer,float x, float y, boolean withBomb, int type) {
    this.gl2GameSurfaceRenderer = gl2GameSurfaceRenderer;

    this.x = x;
    this.y = y;
    this.type = type;
    // Math.random() is in [0, 1), so this is 0 to 7 and never 8.
    int colorIndex =  (int) Math.floor(Math.random() * 8);

    // Only types 0 and 1 set up buffers, hit circle, attachOffset and imgID. Any other type
    // leaves them null or 0.
    if (type == 0) {
      this.physicsCircle =  new PointF(PHYSICS_BIG_CIRCLE_CENTER.x, PHYSICS_BIG_CIRCLE_CENTER.y);
      this.physicsCircleRadius = 27.f;
      // Attach offset: the thread or rope hangs at (x - attachOffset.x, y + attachOffset.y). For a big
      // balloon at (100, 200) that is (98, 230).
      this.attachOffset = new PointF(2, 30);
      // build the vertex buffer
      vertexBuffer = OpenGLUtils.createVertexBuffer(
          -21,-21,
          43,43);

      shortBuffer = OpenGLUtils.createDrawListBuffer();


      // Big balloon colors use even texture indices 24 to 38, and small ones use odd indices 25 to
      // 39.
      switch (colorIndex) {
        case 0:
          imgID = gl2GameSurfaceRenderer.textureSource.playScreenTextures[24];
          break;
        case 1:
          imgID = gl2GameSurfaceRenderer.textureSource.playScreenTextures[26];
          break;
        case 2:
          imgID = gl2GameSurfaceRenderer.textureSource.playScreenTextures[28];
          break;
        case 3:
          imgID = gl2GameSurfaceRenderer.textureSource.playScreenTextures[30];
          break;
        case 4:
          imgID = gl2GameSurfaceRenderer.textureSource.playScreenTextures[32];
          break;
        case 5:
          imgID = gl2GameSurfaceRenderer.textureSource.playScreenTextures[34];
          break;
        case 6:
          imgID = gl2GameSurfaceRenderer.textureSource.playScreenTextures[36];
          break;
        case 7:
          imgID = gl2GameSurfaceRenderer.textureSource.playScreenTextures[38];
          break;
      }
    } else if (type == 1) {
      this.physicsCircle =  new PointF(PHYSICS_SMALL_CIRCLE_CENTER.x, PHYSICS_SMALL_CIRCLE_CENTER.y);
      this.physicsCircleRadius = 18.f;
      this.attachOffset = new PointF(1, 16);
      // build the vertex buffer
      vertexBuffer = OpenGLUtils.createVertexBuffer(
          -16,-14,
          48,18);

      shortBuffer = OpenGLUtils.createDrawListBuffer();

      switch (colorIndex) {
        case 0:
          imgID = gl2GameSurfaceRenderer.textureSource.playScreenTextures[25];
          break;
        case 1:
          imgID = gl2GameSurfaceRenderer.textureSource.playScreenTextures[27];
          break;
        case 2:
          imgID = gl2GameSurfaceRenderer.textureSource.playScreenTextures[29];
          break;
        case 3:
          imgID = gl2GameSurfaceRenderer.textureSource.playScreenTextures[31];
          break;
        case 4:
          imgID = gl2GameSurfaceRenderer.textureSource.playScreenTextures[33];
          break;
        case 5:
          imgID = gl2GameSurfaceRenderer.textureSource.playScreenTextures[35];
          break;
        case 6:
          imgID = gl2GameSurfaceRenderer.textureSource.playScreenTextures[37];
          break;
        case 7:
          imgID = gl2GameSurfaceRenderer.textureSource.playScreenTextures[39];
          break;
      }
    }

    // Exactly one of bombRope and balloonThread is set. setX, setY and update rely on that.
    // Balloon, rope and bomb all reference each other.
    if(withBomb) {
      bombRope = new BombRope(gl2GameSurfaceRenderer, x-attachOffset.x, y+attachOffset.y);
      Bomb bomb = new Bomb(gl2GameSurfaceRenderer, x, y);
      bomb.setBombRope(bombRope);
      bombRope.setBalloon(this);
      bombRope.setBomb(bomb);
    } else {
      balloonThread = new BalloonThread(gl2GameSurfaceRenderer, x - attachOffset.x, y + attachOffset.y);
    }
  }

  public void destroy() {
    vertexBuffer = null;
    shortBuffer = null;
  }

  public void draw(GL2GameSurfaceRenderer gl2GameSurfaceRenderer) {
    // The thread is drawn before the balloon so the balloon covers it. A bomb rope is not drawn
    // here.
    if(balloonThread != null) {
      balloonThread.draw(gl2GameSurfaceRenderer);
    }
    GLES20.glUniform1f(gl2GameSurfaceRenderer.iAlpha, alpha);

    // Load the vertex data
    vertexBuffer.position(0);
    GLES20.glVertexAttribPointer(gl2GameSurfaceRenderer.iPosition,3, GLES20.GL_FLOAT, false, 20, vertexBuffer);
    vertexBuffer.position(3);
    GLES20.glVertexAttribPointer(gl2GameSurfaceRenderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);

    Matrix.setIdentityM(gl2GameSurfaceRenderer.modelMatrix, 0);
    Matrix.translateM(gl2GameSurfaceRenderer.modelMatrix, 0, -(ActPlay.playOffset.x+x),-(ActPlay.playOffset.y+y), 1);
    Matrix.rotateM(gl2GameSurfaceRenderer.modelMatrix, 0, angle, 0f, 0f, 1f);
    Matrix.multiplyMM(gl2GameSurfaceRenderer.mvpMatrix, 0, gl2GameSurfaceRenderer.viewMatrix, 0, gl2GameSurfaceRenderer.modelMatrix, 0);
    Matrix.multiplyMM(gl2GameSurfaceRenderer.mvpMatrix, 0, gl2GameSurfaceRenderer.projectionMatrix, 0, gl2GameSurfaceRenderer.mvpMatrix, 0);
    GLES20.glUniformMatrix4fv(gl2GameSurfaceRenderer.iVPMatrix, 1, false, gl2GameSurfaceRenderer.mvpMatrix, 0);
    // open transparent
    GLES20.glEnable(GLES20.GL_BLEND);
    // enable texture unit 0 - the texture coordinates are mapped to the activated texture unit
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    // bind to one of the balloon face images depends on the color
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, imgID);
    // tell the fragment shader to sample from texture unit 0
    GLES20.glUniform1i(gl2GameSurfaceRenderer.iTexLoc, 0);

    GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6,  GLES20.GL_UNSIGNED_SHORT, shortBuffer);
    // close transparent
    GLES20.glDisable(GLES20.GL_BLEND);
  }

  public float getAngle() {
    return this.angle;
  }

  public BombRope getBombRope() {
    return this.bombRope;
  }

  public float getX() {
    return x;
  }

  public float getY() {
    return y;
  }

  public boolean haveBomb() {
    return bombRope != null;
  }

  /**
   * whether this ballon is hit at the given point - true if the point lies inside
   * the balloon's physics circle
   *
   * @param target - the point to test
   * @return true - point is inside the physics circle
   */
  public boolean isHittedBy(PointF target) {
    PointF center = new PointF(x + physicsCircle.x, y + physicsCircle.y);

    // Strict comparison, so a point exactly on the radius misses. A big balloon at (100, 200)
    // tests against center (100, 204) with radius 27.
    return PointF.length(center.x - target.x, center.y - target.y) < physicsCircleRadius;
  }

  /**
   * Stops at the first hit. An empty array returns false.
   */
  public boolean isHittedBy(PointF[] targets) {
    for(int i=0; i<targets.length; i++) {
      if(isHittedBy(targets[i])) {
        return true;
      }
    }
    return false;
  }

  public void setAngle(float angle) {
    this.angle = angle;
  }

  /**
   * A non-null rope moves to the attach point and replaces the thread. Null creates a fresh
   * thread, so one attachment always exists.
   */
  public void setBombRope(BombRope bombRope) {
    this.bombRope = bombRope;
    if(bombRope != null) {
      this.bombRope.setX(x - attachOffset.x);
      this.bombRope.setY(y + attachOffset.y);
      balloonThread = null;
    } else {
      balloonThread = new BalloonThread(gl2GameSurfaceRenderer, x - attachOffset.x, y + attachOffset.y);
    }
  }

  /**
   * The attachment is moved with the balloon. This throws if neither a rope nor a thread is
   * present.
   */
  public void setX(float x) {
    this.x = x;
    if(bombRope != null) {
      bombRope.setX(this.x - attachOffset.x);
    } else {
      balloonThread.setX(this.x - attachOffset.x);
    }
  }

  public void setY(float y) {
    this.y = y;
    if(bombRope != null) {
      bombRope.setY(this.y + attachOffset.y);
    } else {
      balloonThread.setY(this.y + attachOffset.y);
    }
  }

  /**
   * speed is static, so every balloon moves by the same amount per update. The attachment
   * updates after the move.
   */
  public void update() {
    setY(y + speed);
    if(bombRope != null) {
      bombRope.update();
    } else {
      balloonThread.update();
    }
  }

}
