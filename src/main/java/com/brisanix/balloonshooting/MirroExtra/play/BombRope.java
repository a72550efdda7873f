/*
 * Swings like a pendulum about 90 degrees and carries an attached bomb 50 units out along its
 * current angle. Each update pushes that position into the bomb, along with half the swing as
 * tilt. setX, setY and setBomb keep the bomb in place when the rope is moved or first attached.
 * Draw renders a thin quad with its own texture slot, and isHittedBy tests points against an
 * upright box.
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

public class BombRope {
	
	private Balloon balloon;
	private Bomb bomb;
	private float x = 0.0F;
	private float y = 0.0F;
	
	private float angle = 90.0f;
	/**
	 * Kept in step with angle by update; setBomb uses it before any update has run, which places
	 * the bomb at (x, y + 50).
	 */
	private float angleRadian = (float) Math.PI / 2;
	private float rotationSpeed = 3.0f;
	/**
	 * Its sign shows the current swing side: negative while the angle is above 90, positive while
	 * below. Its size, 0.15, is added to rotationSpeed on each update between turns.
	 */
	private float gravity = -0.15f;
	
	private float alpha = 1.0f;

	private FloatBuffer floatBuffer;
	private ShortBuffer shortBuffer;
	
	public BombRope(GL2GameSurfaceRenderer g, float x, float y) {
		this.x = x;
		this.y = y;
		
		floatBuffer = OpenGLUtils.createVertexBuffer(-1, 0, 1, 50);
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
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, g.textureSource.playScreenTextures[1]);
		GLES20.glUniform1i(g.iTexLoc, 0);
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, shortBuffer);
		GLES20.glDisable(GLES20.GL_BLEND);
	}
	
	public float getAngle() {
		return angle;
	}
	
	public Balloon getBalloon() {
		return balloon;
	}
	
	public Bomb getBomb() {
		return bomb;
	}
	
	public float getX() {
		return x;
	}
	
	public float getY() {
		return y;
	}
	
	public boolean isHittedBy(PointF pointF) {
		// An axis-aligned box 20 wide and 50 tall below (x, y), exclusive at its edges; it ignores
		// the angle.
		if (pointF.x > (this.x-10) && pointF.x < (this.x+10) && pointF.y > this.y && pointF.y < this.y + 50) {
			return true;
		}
		return false;
	}
	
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
	
	public void setBalloon(Balloon balloon) {
		this.balloon = balloon;
	}
	
	public void setBomb(Bomb bomb) {
		this.bomb = bomb;
		this.bomb.setX(this.x + (float)Math.cos(angleRadian) * 50);
		this.bomb.setY(this.y + (float)Math.sin(angleRadian) * 50);
	}
	
	public void setX(float x) {
		this.x = x;
		if (bomb != null) {
			this.bomb.setX(this.x + (float)Math.cos(angleRadian) * 50);
		}
	}
	
	public void setY(float y) {
		this.y = y;
		if (bomb != null) {
			this.bomb.setY(this.y + (float)Math.sin(angleRadian) * 50);
		}
	}
	
	/**
	 * setBomb must have been called before update, because bomb is dereferenced here without a
	 * check.
	 */
	public void update() {
		this.angleRadian = angle * (float) Math.PI / 180;
		
		// The bomb is placed from the angle before this update's step, then tilted by half its
		// offset from 90, so an angle of 110 tilts it by 10.
		bomb.setX(x + (float)Math.cos(angleRadian) * 50);
		bomb.setY(y + (float)Math.sin(angleRadian) * 50);
		bomb.setAngle((angle - 90) / 2);
		
		// Trace from 90 with speed 3: the speeds 3, 2.85, …, 0.15 add up to 31.5, so the angle
		// peaks near 121.5 before speed turns negative and the angle falls back. Reaching 90 from
		// above flips gravity, pins the angle at 90 and sets the speed to −3, which mirrors the
		// swing down to about 58.5. Reaching 90 from below flips it back with speed 3.
		angle += rotationSpeed;
		
		if(gravity < 0 && angle <= 90) {
			gravity = -gravity;
			angle = 90;
			rotationSpeed = -3;
		}
		else if(gravity > 0 && angle >= 90) {
			gravity = -gravity;
			angle = 90;
			rotationSpeed = 3;
		}
		else
			rotationSpeed += gravity;
	}
}
