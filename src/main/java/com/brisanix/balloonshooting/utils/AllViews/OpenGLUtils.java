/*
 * Static helpers for OpenGL ES 2.0 drawing: they compile and link a shader program, upload a
 * bitmap as a texture, build the direct buffers for a textured quad, and pick random floats. The
 * quad buffers work as a pair: createVertexBuffer gives four corners and createDrawListBuffer
 * gives the six indices into them. Shader and program failures are reported as a returned 0 rather
 * than an exception.
 */
package com.brisanix.balloonshooting.utils.AllViews;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class OpenGLUtils {

    /**
     * Returns 0 if either shader fails to compile or the link fails, so callers must check for 0
     * before using the program.
     */
    public static int LoadProgram(String vertexShaderCode, String fragmentShaderCode) {

        int linkStatus[] = new int[1];

        int vertexShader = LoadShader(vertexShaderCode, GLES20.GL_VERTEX_SHADER);
        if (vertexShader == 0) {
            return 0;
        }

        int fragmentShader = LoadShader(fragmentShaderCode, GLES20.GL_FRAGMENT_SHADER);
        if (fragmentShader == 0) {
            return 0;
        }

        int program = GLES20.glCreateProgram();

        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);

        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);

        if (linkStatus[0] <= 0) {
            return 0;
        }
        // Deleting the shaders after a successful link only flags them; GL keeps them until the
        // program that holds them is deleted.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);

        return program;

    }

    /**
     * Returns the shader handle, or 0 when compilation fails. iType selects a vertex or fragment
     * shader.
     */
    public static int LoadShader(String strSource, int iType) {
        int compiled[] = new int[1];
        int iShader = GLES20.glCreateShader(iType);
        GLES20.glShaderSource(iShader, strSource);
        GLES20.glCompileShader(iShader);
        GLES20.glGetShaderiv(iShader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            return 0;
        }
        return iShader;
    }

    public static int LoadTexture(Bitmap bitmap, Boolean freeMemory) {
        int[] textureHandle = new int[1];

        try {
            GLES20.glGenTextures(1, textureHandle, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0]);

            // Uses linear filtering for both magnification and minification; no mipmaps are
            // generated.
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);

            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } catch (Exception e) {
        }

        // freeMemory is unboxed here, so a null value throws NullPointerException. Once recycled,
        // the bitmap must not be used by the caller.
        if(freeMemory) {
            bitmap.recycle();
        }

        return textureHandle[0];
    }

    public static ShortBuffer createDrawListBuffer() {
        // Two triangles, 0-1-2 and 0-2-3, share the diagonal 0-2 and together cover the four quad
        // corners.
        short drawOrder[] = {0, 1, 2, 0, 2, 3};
        // Six shorts take 12 bytes. A direct buffer in native byte order can be read by GL, and
        // position(0) makes reads start at the first index.
        ByteBuffer dlb = ByteBuffer.allocateDirect(drawOrder.length * 2);
        dlb.order(ByteOrder.nativeOrder());
        ShortBuffer drawListBuffer = dlb.asShortBuffer();
        drawListBuffer.put(drawOrder).position(0);
        return drawListBuffer;
    }

    public static FloatBuffer createVertexBuffer(float top, float right, float bottom, float left) {
        // Each row of five floats is one corner: x, y, a zero z, then a texture coordinate pair.
        // All edges are negated, so top=1, right=2, bottom=3, left=4 gives a first corner at (-4,
        // -1) with texture coordinate (1, 0).
        float squareVertices[] = {
                -left, -top, 0, 1, 0,
                -left, -bottom, 0, 1, 1,
                -right, -bottom, 0, 0, 1,
                -right, -top, 0, 0, 0
        };

        // 20 floats at 4 bytes each make 80 bytes.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(squareVertices.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        FloatBuffer vertexBuffer = byteBuffer.asFloatBuffer();
        vertexBuffer.put(squareVertices).position(0);

        return vertexBuffer;
    }

    public static float rnd(float min, float max)
    {
        // Math.random returns a value in [0, 1), so with min 2 and max 6 a draw of 0.25 gives 3.
        return min + (max - min) * (float) Math.random();
    }

}
