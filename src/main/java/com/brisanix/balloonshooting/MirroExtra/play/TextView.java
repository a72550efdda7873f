/*
 * Draws a single textured quad for one of four images chosen by a small index. The vertex and
 * index buffers are static, so every instance shares them, and each construction or destroy
 * replaces or clears them for all instances. draw first maps the index to a texture handle. It
 * then builds the model-view-projection matrix from the renderer's shared matrices and draws with
 * blending switched on only for this quad.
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

/**
 * One 64 x 64 textured quad drawn at a position offset by ActPlay.playOffset.
 */
public class TextView {
    public PointF position;
    public int imgID;
    /**
     * Static, so a destroy on any one instance nulls it for every instance.
     */
    private static FloatBuffer vertexBuffer;
    private static ShortBuffer drawListBuffer;
    private float alpha = 1;

    public TextView(GL2GameSurfaceRenderer gl2GameSurfaceRenderer, PointF position, int imgID) {
        this.position = position;
        this.imgID = imgID;
        vertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, 64, 64);
        drawListBuffer = OpenGLUtils.createDrawListBuffer();
    }

    public void destroy() {
        vertexBuffer = null;
        drawListBuffer = null;
    }

    public void draw(GL2GameSurfaceRenderer gl2GameSurfaceRenderer) {
        // Indexes 0 to 3 select textures 41 to 44. The looked-up handle replaces imgID, so later
        // calls bind the stored handle without repeating the lookup.
        switch (imgID) {
            case 0:
                imgID = gl2GameSurfaceRenderer.textureSource.playScreenTextures[41];
                break;
            case 1:
                imgID = gl2GameSurfaceRenderer.textureSource.playScreenTextures[42];
                break;
            case 2:
                imgID = gl2GameSurfaceRenderer.textureSource.playScreenTextures[43];
                break;
            case 3:
                imgID = gl2GameSurfaceRenderer.textureSource.playScreenTextures[44];
                break;
        }

        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(gl2GameSurfaceRenderer.iPosition, 3, GLES20.GL_FLOAT, false,
                5 * 4, vertexBuffer);
        vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(gl2GameSurfaceRenderer.iTexCoords, 2, GLES20.GL_FLOAT, false,
                5 * 4, vertexBuffer);

        GLES20.glUniform1f(gl2GameSurfaceRenderer.iAlpha, alpha);

        Matrix.setIdentityM(gl2GameSurfaceRenderer.modelMatrix, 0);
        // Placed like Bow's parts: negated position plus playOffset, at z = 1.
        Matrix.translateM(gl2GameSurfaceRenderer.modelMatrix, 0, -(ActPlay.playOffset.x +
                position.x), -(ActPlay.playOffset.y + position.y), 1);
        Matrix.multiplyMM(gl2GameSurfaceRenderer.mvpMatrix, 0, gl2GameSurfaceRenderer.viewMatrix, 0, gl2GameSurfaceRenderer.modelMatrix, 0);
        Matrix.multiplyMM(gl2GameSurfaceRenderer.mvpMatrix, 0, gl2GameSurfaceRenderer.projectionMatrix, 0, gl2GameSurfaceRenderer.mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(gl2GameSurfaceRenderer.iVPMatrix, 1, false, gl2GameSurfaceRenderer.mvpMatrix, 0);

        // Blending is switched off again right after the draw, so following draws do not inherit
        // it.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, imgID);
        GLES20.glUniform1i(gl2GameSurfaceRenderer.iTexLoc, 0);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public void setPosition(PointF position) {
        this.position = position;
    }
}
