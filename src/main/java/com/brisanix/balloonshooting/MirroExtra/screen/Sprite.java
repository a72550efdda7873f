package com.brisanix.balloonshooting.MirroExtra.screen;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.brisanix.balloonshooting.utils.AllViews.GL2GameSurfaceRenderer;
import com.brisanix.balloonshooting.utils.AllViews.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * One textured quad of the screens, drawn with the same sequence as the play pieces. Its edges are
 * offsets in logical units from the position it is drawn at.
 */
public class Sprite {

    private FloatBuffer vertexBuffer;
    private ShortBuffer drawListBuffer;
    /**
     * Each layer lies half a unit nearer the eye than the one below, so under the LEQUAL depth
     * test a later popup stays in front. Layer 0 is the play pieces' z of 1 and layer 5 is -1.5,
     * inside the visible -4..5.
     */
    private float z;

    public Sprite(float top, float left, float bottom, float right, int layer) {
        vertexBuffer = OpenGLUtils.createVertexBuffer(top, left, bottom, right);
        drawListBuffer = OpenGLUtils.createDrawListBuffer();
        z = 1 - layer * 0.5f;
    }

    public void destroy() {
        vertexBuffer = null;
        drawListBuffer = null;
    }

    /**
     * Rotates by angle degrees and scales by scale about (x, y), then binds textureId on the active
     * texture unit.
     */
    public void draw(GL2GameSurfaceRenderer renderer, float x, float y, float angle, float scale, int textureId) {
        GLES20.glUniform1f(renderer.iAlpha, 1.0f);

        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
        vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);

        Matrix.setIdentityM(renderer.modelMatrix, 0);
        Matrix.translateM(renderer.modelMatrix, 0, -x, -y, z);
        Matrix.rotateM(renderer.modelMatrix, 0, angle, 0f, 0f, 1f);
        Matrix.scaleM(renderer.modelMatrix, 0, scale, scale, 1f);
        Matrix.multiplyMM(renderer.mvpMatrix, 0, renderer.viewMatrix, 0, renderer.modelMatrix, 0);
        Matrix.multiplyMM(renderer.mvpMatrix, 0, renderer.projectionMatrix, 0, renderer.mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.mvpMatrix, 0);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(renderer.iTexLoc, 0);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
    }
}
