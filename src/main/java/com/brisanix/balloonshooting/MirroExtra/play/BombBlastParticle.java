/*
 * Handles a single flying sprite. It is built with a random speed, size and one of four texture
 * variants, then slides along a fixed heading and slows by a friction tied to its size. Once it
 * stops, it shrinks to nothing through a Tween and marks itself dead. Leaving the 960×540 area
 * also ends it. Draw leaves blending and the active texture unit as the caller set them.
 */
package com.brisanix.balloonshooting.MirroExtra.play;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.brisanix.balloonshooting.MirroExtra.Tween;
import com.brisanix.balloonshooting.utils.AllViews.GL2GameSurfaceRenderer;
import com.brisanix.balloonshooting.utils.AllViews.OpenGLUtils;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class BombBlastParticle {
	
	private float alpha = 1.0f;
	
	private float x;
	private float y;
	
	private float angle;
	private float angleRadian;
	
	private int particleIndex = 0;
	
	public float scale = 1;
	public boolean alive = true;
	private float speed = 0.0F;
	private float friction = 0.0F;
	
	private Tween tween;
	
	private FloatBuffer floatBuffer;
	private ShortBuffer shortBuffer;
	
	public BombBlastParticle(float x, float y, float angle) {
		this.x = x;
		this.y = y;
		this.angle = angle;
		// Degrees to radians (π/180).
		this.angleRadian = angle * 0.01745329251F;
		
		floatBuffer = OpenGLUtils.createVertexBuffer(-75, -40, 181, 88);
		shortBuffer = OpenGLUtils.createDrawListBuffer();
		
		this.particleIndex = (int)(Math.random() * 4);
		
		// Speed falls in [40, 60), scale in [0.5, 1.5) and friction in [1.25, 3.75), so larger
		// particles stop sooner.
		speed = 40 + (float)Math.random() * 20.0f;
		scale = 0.5f + (float)Math.random() * 1.0F;
		friction = scale * 2.5f;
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
		// The play offset is not added here, unlike in the bomb and rope.
		Matrix.translateM(g.modelMatrix, 0, -x, -y, 1.0F);
		Matrix.rotateM(g.modelMatrix, 0, angle, 0.0F, 0.0F, 1.0F);
		Matrix.multiplyMM(g.mvpMatrix, 0, g.viewMatrix, 0, g.modelMatrix, 0);
		Matrix.multiplyMM(g.mvpMatrix, 0, g.projectionMatrix, 0, g.mvpMatrix, 0);
		// Scaling after the product multiplies on the right, so it resizes the quad in its own
		// space; a z scale of 0 flattens depth.
		Matrix.scaleM(g.mvpMatrix, 0, this.scale, this.scale, 0.0F);
		GLES20.glUniformMatrix4fv(g.iVPMatrix, 1, false, g.mvpMatrix, 0);
		
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, g.textureSource.playScreenBombParticleTextures[this.particleIndex]);
		GLES20.glUniform1i(g.iTexLoc, 0);
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, shortBuffer);
	}
	
	public void update(int delta) {
		// Example: with speed 50 and scale 1, friction is 2.5, and twenty steps of 50, 47.5, …,
		// 2.5 carry the particle 525 units before speed reaches 0.
		if (speed > 0) {
			x += (float)Math.cos(this.angleRadian) * speed;
			y += (float)Math.sin(this.angleRadian) * speed;
			speed -= friction;
			
			if (x < 0 || x > 960 || y < 0 || y > 540) {
				alive = false;
			}
		}
		else {
			if (this.tween == null) {
				// Created on the first stopped call without being applied yet. Its duration is
				// scale × 200 in the units of delta, so a particle of scale 1.5 takes 300.
				this.tween = new Tween(new float[] {this.scale}, new float[] {0}, (int)(this.scale * 200), 1);
			}
			else {
				this.tween.update(delta);
				this.scale = tween.positions[0];
				if (this.tween.isMotionFinished) {
					this.tween = null;
					alive = false;
				}
			}
		}
	}
	
}
