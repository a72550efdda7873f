/*
 * Keeps a quad that either hangs from an attached rope object or, with none attached, falls under
 * a per-frame gravity step. While a rope is attached, that rope drives position and tilt through
 * setX, setY and setAngle. Draw renders it the same way as the other play objects, using a fixed
 * texture slot. Two hit tests check points against a circle offset below the bomb's origin.
 */
package com.brisanix.balloonshooting.MirroExtra.play;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.brisanix.balloonshooting.utils.AllViews.ActPlay;
import com.brisanix.balloonshooting.utils.AllViews.GL2GameSurfaceRenderer;
import com.brisanix.balloonshooting.utils.AllViews.OpenGLUtils;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Bomb {
	
	/**
	 * Centre of the hit circle relative to (x, y); isHittedBy uses a radius of 19 around it.
	 */
	private static final PointF PHYSICS_CIRCLE_CENTER = new PointF(0, 15);
	
	public float x = 0.0F;
	public float y = 0.0F;
	private float angle = 0.0F;
	
	private float alpha = 1.0F;
	
	private FloatBuffer floatBuffer;
	private ShortBuffer shortBuffer;
	
	/**
	 * Starts at zero and has no setter, so the x component stays 0 and only the y component grows
	 * in update.
	 */
	private PointF velocity = new PointF();
	
	private BombRope bombRope;
	
	public Bomb(GL2GameSurfaceRenderer g, float x, float y) {
		this.x = x;
		this.y = y;
		
		floatBuffer = OpenGLUtils.createVertexBuffer(-2, -16, 62, 48);
		shortBuffer = OpenGLUtils.createDrawListBuffer();
	}
	
	public void destroy() {
		floatBuffer = null;
		shortBuffer = null;
	}
	
	public void draw(GL2GameSurfaceRenderer g) {
		GLES20.glUniform1f(g.iAlpha, alpha);
		
		((Buffer) floatBuffer).position(0);
		GLES20.glVertexAttribPointer(g.iPosition, 3, GLES20.GL_FLOAT, false, 5 * 4, floatBuffer);
		
		((Buffer) floatBuffer).position(3);
		GLES20.glVertexAttribPointer(g.iTexCoords, 2, GLES20.GL_FLOAT, false, 5 * 4, floatBuffer);
	
		Matrix.setIdentityM(g.modelMatrix, 0);
		Matrix.translateM(g.modelMatrix, 0, -(x+ActPlay.playOffset.x), -(y+ActPlay.playOffset.y), 1.0F);
		Matrix.rotateM(g.modelMatrix, 0, angle, 0.0F, 0.0F, 1.0F);
		Matrix.multiplyMM(g.mvpMatrix, 0, g.viewMatrix, 0, g.modelMatrix, 0);
		Matrix.multiplyMM(g.mvpMatrix, 0, g.projectionMatrix, 0, g.mvpMatrix, 0);
		GLES20.glUniformMatrix4fv(g.iVPMatrix, 1, false, g.mvpMatrix, 0);
		
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, g.textureSource.playScreenTextures[2]);
		GLES20.glUniform1i(g.iTexLoc, 0);
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, shortBuffer);
		GLES20.glDisable(GLES20.GL_BLEND);
	}
	
	public float getAngle() {
		return angle;
	}
	
	public BombRope getBombRope() {
		return bombRope;
	}
	
	public float getX() {
		return x;
	}
	
	public float getY() {
		return y;
	}
	
	/**
	 * Example: a bomb at (100, 200) has its centre at (100, 215), and the point (110, 230) lies
	 * sqrt(100 + 225) ≈ 18.0 away, under 19, so it hits. A distance of exactly 19 misses.
	 */
	public boolean isHittedBy(PointF point) {
		PointF centerPointF = new PointF(x + PHYSICS_CIRCLE_CENTER.x, y + PHYSICS_CIRCLE_CENTER.y);
		if (PointF.length(centerPointF.x - point.x, centerPointF.y - point.y) < 19) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true at the first point inside the circle; an empty array gives false.
	 */
	public boolean isHittedBy(PointF[] points) {
		for (int i = 0; i < points.length; i++) {
			if (isHittedBy(points[i])) {
				return true;
			}
		}
		return false;
	}
	
	public void setAngle(float angle) {
		this.angle = angle;
	}
	
	public void setBombRope(BombRope bombRope) {
		this.bombRope = bombRope;
	}
	
	public void setX(float x) {
		this.x = x;
	}
	
	public void setY(float y) {
		this.y = y;
	}
	
	public void update() {
		// Position moves before gravity is added, so the successive steps are 0, 1, 2, …; after n
		// updates y has grown by n(n−1)/2, for example 10 after five.
		if (bombRope == null) {
			x += velocity.x;
			y += velocity.y;
			velocity.y += 1.0f;
		}
	}
	
}
