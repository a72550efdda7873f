/*
 * Shows one game-over image that grows from nothing to full size. update runs a Tween from 0 to 1
 * and copies its value into scale. draw binds the interleaved quad, builds the MVP matrix with
 * that scale and draws slot 45 of the play screen textures. Once the tween reports it is finished,
 * it is dropped, completed is set, and later updates change nothing.
 */
package com.brisanix.balloonshooting.AllData;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.brisanix.balloonshooting.MirroExtra.Tween;
import com.brisanix.balloonshooting.utils.AllViews.GL2GameSurfaceRenderer;
import com.brisanix.balloonshooting.utils.AllViews.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class GameOverView {

    public boolean completed = false;
    private float x;
    private float y;
    private FloatBuffer floatBuffer;
    private ShortBuffer drawListBuffer;
    /**
     * Starts at 0, so the image has no size until update has run.
     */
    private float scale = 0.0f;
    private float alpha = 1.0f;

    private Tween tween;

    public GameOverView(GL2GameSurfaceRenderer gl2GameSurfaceRenderer, float x, float y) {

        this.x = x;
        this.y = y;

        floatBuffer = OpenGLUtils.createVertexBuffer(-64, -512, 64, 512);
        drawListBuffer = OpenGLUtils.createDrawListBuffer();

        tween = new Tween(new float[]{scale}, new float[]{1.0f}, 500, 5);
    }

    /**
     * draw reads both buffers, so it must not be called after this.
     */
    public void destroy() {
        floatBuffer = null;
        drawListBuffer = null;
    }

    public void draw(GL2GameSurfaceRenderer renderer) {
        GLES20.glUniform1f(renderer.iAlpha, alpha);

        // Each vertex holds three position floats and then two texture floats, so the stride is 5
        // * 4 = 20 bytes; position 3 is where the texture coordinates start.
        floatBuffer.position(0);
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5 * 4, floatBuffer);

        floatBuffer.position(3);
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5 * 4, floatBuffer);

        // Matrix
        Matrix.setIdentityM(renderer.modelMatrix, 0);
        Matrix.translateM(renderer.modelMatrix, 0, -x, -y, 1.0f);
        Matrix.multiplyMM(renderer.mvpMatrix, 0, renderer.viewMatrix, 0, renderer.modelMatrix, 0);
        Matrix.multiplyMM(renderer.mvpMatrix, 0, renderer.projectionMatrix, 0, renderer.mvpMatrix, 0);

        // Scaling the finished MVP multiplies on the right, so vertices are scaled about the
        // quad's own origin before the translation; the z scale of 0 flattens depth.
        Matrix.scaleM(renderer.mvpMatrix, 0, scale, scale, 0.0f);
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.mvpMatrix, 0);

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[45]);
        GLES20.glUniform1i(renderer.iTexLoc, 0);

        // Six unsigned-short indices draw the quad as two triangles.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);

    }

    public void update(int elapsedTime) {

        if (tween != null) {
            tween.update(elapsedTime);

            // After the last update the final tween value stays in scale, because nothing resets
            // it.
            scale = tween.positions[0];

            if (tween.isMotionFinished) {
                tween = null;
                completed = true;
            }
        }
    }
}
