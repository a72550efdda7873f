/*
 * Keeps one textured quad at a settable position and rocks it about the z axis. Each update moves
 * the tilt one degree toward a turning point. Draw uploads the quad's interleaved vertex data,
 * builds the model-view-projection matrix from the position, the shared play offset and the tilt,
 * and issues one indexed draw with blending on. The renderer passed in supplies the shader
 * locations, matrices and textures.
 */
package com.brisanix.balloonshooting.MirroExtra.play;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.brisanix.balloonshooting.utils.AllViews.ActPlay;
import com.brisanix.balloonshooting.utils.AllViews.GL2GameSurfaceRenderer;
import com.brisanix.balloonshooting.utils.AllViews.OpenGLUtils;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class BalloonThread {
	
	private float x = 0.0F;
	private float y = 0.0F;
	
	private float angle = 90.0f;
	private float rotationSpeed = 1.0f;
	/**
	 * Swing direction: 0 lowers the angle, and any other value raises it.
	 */
	private int dir = 0;
	
	private float alpha = 1.0f;
	
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;
	
	public BalloonThread(GL2GameSurfaceRenderer g, float x, float y) {
		this.x = x;
		this.y = y;
		
		vertexBuffer = OpenGLUtils.createVertexBuffer(-4, -1, 4, 31);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}
	
	public void destroy() {
		vertexBuffer = null;
		drawListBuffer = null;
	}
	
	public void draw(GL2GameSurfaceRenderer g) {
		GLES20.glUniform1f(g.iAlpha, alpha);
		
		((Buffer) vertexBuffer).position(0);
		// Each vertex is five floats (20 bytes): three position values read from offset 0, then
		// two texture coordinates read from offset 3.
		GLES20.glVertexAttribPointer(g.iPosition, 3, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
		
		((Buffer) vertexBuffer).position(3);
		GLES20.glVertexAttribPointer(g.iTexCoords, 2, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
	
		Matrix.setIdentityM(g.modelMatrix, 0);
		// Position plus play offset is negated before translating, and the final matrix is
		// projection × view × model.
		Matrix.translateM(g.modelMatrix, 0, -(x+ActPlay.playOffset.x), -(y+ActPlay.playOffset.y), 1.0F);
		Matrix.rotateM(g.modelMatrix, 0, angle, 0.0F, 0.0F, 1.0F);
		Matrix.multiplyMM(g.mvpMatrix, 0, g.viewMatrix, 0, g.modelMatrix, 0);
		Matrix.multiplyMM(g.mvpMatrix, 0, g.projectionMatrix, 0, g.mvpMatrix, 0);
		GLES20.glUniformMatrix4fv(g.iVPMatrix, 1, false, g.mvpMatrix, 0);
		
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, g.textureSource.playScreenTextures[16]);
		GLES20.glUniform1i(g.iTexLoc, 0);
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
		GLES20.glDisable(GLES20.GL_BLEND);
	}
	
	public float getX() {
		return x;
	}
	
	public float getY() {
		return y;
	}
	
	public void setX(float x) {
		this.x = x;
	}
	
	public void setY(float y) {
		this.y = y;
	}
	
	public void update() {
		if (dir == 0) {
			angle -= rotationSpeed;
			// Starting from 90, twenty-one steps reach 69 before the turn, then forty-two steps
			// reach 111, so the tilt rocks between about 69 and 111 degrees.
			if (angle < 70) {
				dir = 1;
			}
		}
		else {
			angle += rotationSpeed;
			if (angle > 110) {
				dir = 0;
			}
		}
	}
	
}
