/*
 * Models a two-armed bow whose string the player drags back by touch, and draws it with OpenGL ES
 * 2.0 as five textured quads. onTouchEvent only records the latest action and touch point. update,
 * called separately, consumes one recorded action. It then recomputes aim, pull force, arm bend
 * and string geometry in a fixed order, because each step reads what the previous one wrote. draw
 * reads those cached values along with the renderer's shared matrices and shader handles. A
 * finished pull is reported through isReleased until reset clears it.
 */
package com.brisanix.balloonshooting.MirroExtra.play;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.MotionEvent;

import com.brisanix.balloonshooting.utils.AllViews.ActPlay;
import com.brisanix.balloonshooting.utils.AllViews.GL2GameSurfaceRenderer;
import com.brisanix.balloonshooting.utils.AllViews.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Bow {

    /**
     * String end points in the bow's local frame before rotation; the two tips mirror each other
     * across the local x axis, which lets one string length serve both halves.
     */
    private static final PointF THREAD_TOP_TIP = new PointF(-34, -53);
    private static final PointF THREAD_BOTTOM_TIP = new PointF(-34, 53);
    /**
     * Pivot offsets of the two arm quads in the local frame, rotated by the aim angle in
     * calculateArmPositionAndAngle.
     */
    private static final PointF TOP_ARM_POS = new PointF(0, -12);
    private static final PointF BOTTOM_ARM_POS = new PointF(0, 12);
    private GL2GameSurfaceRenderer gl2GameSurfaceRenderer;
    private PointF touchPosition;
    private float alpha = 1;
    /**
     * Bow anchor in world units; touch distances and all part offsets are measured from here.
     */
    private float x, y;
    /**
     * The radian value drives the geometry math, while the degree copy is what draw rotates by;
     * both start at zero.
     */
    private float angleRadian = 0, angle = 0;
    private PointF topArmPos = new PointF(), bottomArmPos = new PointF();
    private float topArmBendAngle = 0, bottomArmBendAngle = 0;
    private PointF threadMiddlePoint = new PointF(), threadTopPoint = new PointF(), threadBottomPoint = new PointF();
    private float upperThreadAngle = 0, lowerThreadAngle = 0;
    private FloatBuffer topArmVertexBuffer, bottomArmVertexBuffer, middleVertexBuffer, threadVertexBuffer;
    /**
     * Pull distance beyond the resting string, kept within 0 to 45 by calculateBowAngleAndForce.
     */
    public float force = 0;
    /**
     * stretchable is true while a drag that began near the bow is in progress; isReleased turns
     * true when that drag ends and stays true until reset.
     */
    public boolean stretchable = false, isReleased = false;
    public boolean enabled = true;
    /**
     * One-shot flags set by onTouchEvent and cleared by update, so a touch is acted on during the
     * next update rather than inside the event callback.
     */
    private boolean isActionDown = false, isActionUp = false, isActionMove = false;
    private ShortBuffer shortBuffer;

    /**
     * Gates all touch recording, whereas enabled gates only ACTION_DOWN.
     */
    public boolean enable=true;

    public Bow(GL2GameSurfaceRenderer gl2GameSurfaceRenderer, float x, float y) {
        this.gl2GameSurfaceRenderer = gl2GameSurfaceRenderer;
        this.x = x;
        this.y = y;
        // angle is still 0 here, so this yields 0; the factor is pi/180.
        angleRadian = angle * 0.017453292f;
        //middle plate of bow
        middleVertexBuffer = OpenGLUtils.createVertexBuffer(-16, -9, 16, 7);
        //wood upperbow
        topArmVertexBuffer = OpenGLUtils.createVertexBuffer(-48, -42, 16, 22);
        //wood lowerbow
        bottomArmVertexBuffer = OpenGLUtils.createVertexBuffer(-4, -42, 60, 22);
        // Index list for the two triangles of a quad, shared by all five draws.
        shortBuffer = OpenGLUtils.createDrawListBuffer();
        // Force and bend are still zero, so the string is built straight between the tips at its
        // resting middle point.
        calculateThreadPoints();
        calculateArmPositionAndAngle();
        createThreadVertexAndAngle();
    }

    /**
     * Rotates the arm pivots by the aim angle and sets the arm bend to force/9 degrees, with
     * opposite signs for the two arms; at the maximum force of 45 each arm bends 5 degrees.
     */
    private void calculateArmPositionAndAngle() {
        topArmPos.x = (float) Math.cos(angleRadian) * TOP_ARM_POS.x - (float) Math.sin(angleRadian) * TOP_ARM_POS.y;
        topArmPos.y = (float) Math.cos(angleRadian) * TOP_ARM_POS.y - (float) Math.sin(angleRadian) * TOP_ARM_POS.x;
        bottomArmPos.x = (float) Math.cos(angleRadian) * BOTTOM_ARM_POS.x - (float) Math.sin(angleRadian) * BOTTOM_ARM_POS.y;
        bottomArmPos.y = (float) Math.cos(angleRadian) * BOTTOM_ARM_POS.y - (float) Math.sin(angleRadian) * BOTTOM_ARM_POS.x;
        float armAngle = force / 9;
        topArmBendAngle = -armAngle;
        bottomArmBendAngle = armAngle;
    }

    private void calculateBowAngleAndForce(PointF touchPosition) {
        // Adding pi moves atan2's range to 0..2pi, so the bow faces away from the drag. For a
        // touch with dx = -10 and dy = -10, atan2 gives -3pi/4, and adding pi gives pi/4, which is
        // 45 degrees.
        float angleRad = (float) Math.atan2(touchPosition.y - y, touchPosition.x - x) + (float) Math.PI;
        // Angles strictly between 40 and 180 degrees snap to 40, and those strictly between 180
        // and 270 snap to 270, so the 45-degree example becomes 40. Exactly 180 passes unchanged.
        if (angleRad > 0.6981317007977318 && angleRad < Math.PI)
            angleRadian = 0.69813174f;
        else if (angleRad < 4.71238898038469 && angleRad > Math.PI)
            angleRadian = 4.7123895f;
        else
            angleRadian = angleRad;
        angle = angleRadian * 57.29577951308232f;
        // Adding THREAD_TOP_TIP.x subtracts 34, the string's resting distance behind the anchor. A
        // touch 50 units away gives 16. At 100 units the raw 66 clamps to 45, and at 20 units the
        // raw -14 clamps to 0.
        force = (float) Math.sqrt(Math.pow(touchPosition.x - x, 2) + Math.pow(touchPosition.y - y, 2)) + THREAD_TOP_TIP.x;
        if (force > 45) {
            force = 45;
        } else if (force < 0) {
            force = 0;
        }
    }

    /**
     * Must run after calculateArmPositionAndAngle because it reads the bend angles; each tip is
     * rotated by the aim plus its own arm's bend, converted from degrees.
     */
    private void calculateThreadPoints() {
        float angleRad = angleRadian + topArmBendAngle * (float) Math.PI / 180;
        threadTopPoint.x = (float) Math.cos(angleRad) * THREAD_TOP_TIP.x - (float) Math.sin(angleRad) * THREAD_TOP_TIP.y;
        threadTopPoint.y = (float) Math.cos(angleRad) * THREAD_TOP_TIP.y + (float) Math.sin(angleRad) * THREAD_TOP_TIP.x;
        angleRad = angleRadian + bottomArmBendAngle * (float) Math.PI / 180;
        threadBottomPoint.x = (float) Math.cos(angleRad) * THREAD_BOTTOM_TIP.x - (float) Math.sin(angleRad) * THREAD_BOTTOM_TIP.y;
        threadBottomPoint.y = (float) Math.cos(angleRad) * THREAD_BOTTOM_TIP.y + (float) Math.sin(angleRad) * THREAD_BOTTOM_TIP.x;
        // The middle point lies on the local x axis at -(34 + force), rotated by the aim only, so
        // the y terms drop out; with zero force it sits at -34, on the straight line between the
        // tips.
        threadMiddlePoint.x = (float) Math.cos(angleRadian) * (-force + THREAD_TOP_TIP.x) - (float) Math.sin(angleRadian) * 0;
        threadMiddlePoint.y = (float) Math.cos(angleRadian) * 0 + (float) Math.sin(angleRadian) * (-force + THREAD_TOP_TIP.x);
    }


    /**
     * Rebuilds the string quad as 2 units wide and as long as the middle-to-top distance, then
     * stores the direction in degrees from the middle point to each tip for draw.
     */
    private void createThreadVertexAndAngle() {
        float height = (float) Math.sqrt(Math.pow(threadTopPoint.x - threadMiddlePoint.x, 2) + Math.pow(threadTopPoint.y - threadMiddlePoint.y, 2));
        // A new buffer is allocated on each recompute, that is, every reset and every update that
        // moves the string.
        threadVertexBuffer = OpenGLUtils.createVertexBuffer(-1, 0, 1, height);
        upperThreadAngle = (float) (Math.atan2(threadTopPoint.y - threadMiddlePoint.y, threadTopPoint.x - threadMiddlePoint.x) * 57.29577951308232);
        lowerThreadAngle = (float) (Math.atan2(threadBottomPoint.y - threadMiddlePoint.y, threadBottomPoint.x - threadMiddlePoint.x) * 57.29577951308232);
    }


    /**
     * Drops the buffer references; calling draw after this throws NullPointerException.
     */
    public void destroy() {
        middleVertexBuffer = null;
        topArmVertexBuffer = null;
        bottomArmVertexBuffer = null;
        threadVertexBuffer = null;
        shortBuffer = null;
    }


    /**
     * Draws the string halves first and the arms and plate afterwards, so the wooden parts cover
     * the string ends. For each quad it resets modelMatrix and translates to the negated sum of
     * playOffset, anchor and part offset at z = 1. It then rotates about z and uploads the
     * combined matrix before drawing.
     */
    public void draw(GL2GameSurfaceRenderer gl2GameSurfaceRenderer) {

        GLES20.glUniform1f(gl2GameSurfaceRenderer.iAlpha, alpha);
        //    upper and lower halves of the string
        for (int i = 0; i < 2; i++) {
            // Vertices are interleaved as 3 position floats and then 2 texture floats, 20 bytes
            // each, so the buffer position is set to 0 for positions and 3 for texture
            // coordinates.
            threadVertexBuffer.position(0);
            GLES20.glVertexAttribPointer(gl2GameSurfaceRenderer.iPosition, 3, GLES20.GL_FLOAT, false, 5 * 4, threadVertexBuffer);
            threadVertexBuffer.position(3);
            GLES20.glVertexAttribPointer(gl2GameSurfaceRenderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5 * 4, threadVertexBuffer);
            Matrix.setIdentityM(gl2GameSurfaceRenderer.modelMatrix, 0);
            Matrix.translateM(gl2GameSurfaceRenderer.modelMatrix, 0, -(ActPlay.playOffset.x + x + threadMiddlePoint.x), -(ActPlay.playOffset.y + y + threadMiddlePoint.y), 1);
            // Both halves use the same quad; only the rotation toward the top or bottom tip
            // differs.
            if (i == 0) {
                Matrix.rotateM(gl2GameSurfaceRenderer.modelMatrix, 0, upperThreadAngle, 0, 0, 1);
            } else {
                Matrix.rotateM(gl2GameSurfaceRenderer.modelMatrix, 0, lowerThreadAngle, 0, 0, 1);
            }
            // mvpMatrix = projection * view * model, built in two steps that reuse mvpMatrix as
            // both input and output.
            Matrix.multiplyMM(gl2GameSurfaceRenderer.mvpMatrix, 0, gl2GameSurfaceRenderer.viewMatrix, 0, gl2GameSurfaceRenderer.modelMatrix, 0);
            Matrix.multiplyMM(gl2GameSurfaceRenderer.mvpMatrix, 0, gl2GameSurfaceRenderer.projectionMatrix, 0, gl2GameSurfaceRenderer.mvpMatrix, 0);
            GLES20.glUniformMatrix4fv(gl2GameSurfaceRenderer.iVPMatrix, 1, false, gl2GameSurfaceRenderer.mvpMatrix, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, gl2GameSurfaceRenderer.textureSource.playScreenTextures[18]);
            GLES20.glUniform1i(gl2GameSurfaceRenderer.iTexLoc, 0);
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, shortBuffer);
        }
//    topshell(woodbow)
        topArmVertexBuffer.position(0);
        GLES20.glVertexAttribPointer(gl2GameSurfaceRenderer.iPosition, 3, GLES20.GL_FLOAT, false, 5 * 4, topArmVertexBuffer);
        topArmVertexBuffer.position(3);
        GLES20.glVertexAttribPointer(gl2GameSurfaceRenderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5 * 4, topArmVertexBuffer);
        Matrix.setIdentityM(gl2GameSurfaceRenderer.modelMatrix, 0);
        Matrix.translateM(gl2GameSurfaceRenderer.modelMatrix, 0, -(ActPlay.playOffset.x + x + topArmPos.x), -(ActPlay.playOffset.y + y + topArmPos.y), 1);
        // The arm quad turns with the bow plus its own bend.
        Matrix.rotateM(gl2GameSurfaceRenderer.modelMatrix, 0, angle + topArmBendAngle, 0, 0, 1);
        Matrix.multiplyMM(gl2GameSurfaceRenderer.mvpMatrix, 0, gl2GameSurfaceRenderer.viewMatrix, 0, gl2GameSurfaceRenderer.modelMatrix, 0);
        Matrix.multiplyMM(gl2GameSurfaceRenderer.mvpMatrix, 0, gl2GameSurfaceRenderer.projectionMatrix, 0, gl2GameSurfaceRenderer.mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(gl2GameSurfaceRenderer.iVPMatrix, 1, false, gl2GameSurfaceRenderer.mvpMatrix, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, gl2GameSurfaceRenderer.textureSource.playScreenTextures[19]);
        GLES20.glUniform1i(gl2GameSurfaceRenderer.iTexLoc, 0);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, shortBuffer);
//     lowershell(woodbow)
        bottomArmVertexBuffer.position(0);
        GLES20.glVertexAttribPointer(gl2GameSurfaceRenderer.iPosition, 3, GLES20.GL_FLOAT, false, 5 * 4, bottomArmVertexBuffer);
        bottomArmVertexBuffer.position(3);
        GLES20.glVertexAttribPointer(gl2GameSurfaceRenderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5 * 4, bottomArmVertexBuffer);
        Matrix.setIdentityM(gl2GameSurfaceRenderer.modelMatrix, 0);
        Matrix.translateM(gl2GameSurfaceRenderer.modelMatrix, 0, -(ActPlay.playOffset.x + x + bottomArmPos.x), -(ActPlay.playOffset.y + y + bottomArmPos.y), 1);
        Matrix.rotateM(gl2GameSurfaceRenderer.modelMatrix, 0, angle + bottomArmBendAngle, 0, 0, 1);
        Matrix.multiplyMM(gl2GameSurfaceRenderer.mvpMatrix, 0, gl2GameSurfaceRenderer.viewMatrix, 0, gl2GameSurfaceRenderer.modelMatrix, 0);
        Matrix.multiplyMM(gl2GameSurfaceRenderer.mvpMatrix, 0, gl2GameSurfaceRenderer.projectionMatrix, 0, gl2GameSurfaceRenderer.mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(gl2GameSurfaceRenderer.iVPMatrix, 1, false, gl2GameSurfaceRenderer.mvpMatrix, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, gl2GameSurfaceRenderer.textureSource.playScreenTextures[20]);
        GLES20.glUniform1i(gl2GameSurfaceRenderer.iTexLoc, 0);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, shortBuffer);
//      overplate
        middleVertexBuffer.position(0);
        GLES20.glVertexAttribPointer(gl2GameSurfaceRenderer.iPosition, 3, GLES20.GL_FLOAT, false, 5 * 4, middleVertexBuffer);
        middleVertexBuffer.position(3);
        GLES20.glVertexAttribPointer(gl2GameSurfaceRenderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5 * 4, middleVertexBuffer);

        Matrix.setIdentityM(gl2GameSurfaceRenderer.modelMatrix, 0);
        Matrix.translateM(gl2GameSurfaceRenderer.modelMatrix, 0, -(ActPlay.playOffset.x + x), -(ActPlay.playOffset.y + y), 1);

        // The plate follows the aim only, with no bend.
        Matrix.rotateM(gl2GameSurfaceRenderer.modelMatrix, 0, angle, 0, 0, 1);
        Matrix.multiplyMM(gl2GameSurfaceRenderer.mvpMatrix, 0, gl2GameSurfaceRenderer.viewMatrix, 0, gl2GameSurfaceRenderer.modelMatrix, 0);
        Matrix.multiplyMM(gl2GameSurfaceRenderer.mvpMatrix, 0, gl2GameSurfaceRenderer.projectionMatrix, 0, gl2GameSurfaceRenderer.mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(gl2GameSurfaceRenderer.iVPMatrix, 1, false, gl2GameSurfaceRenderer.mvpMatrix, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, gl2GameSurfaceRenderer.textureSource.playScreenTextures[21]);
        GLES20.glUniform1i(gl2GameSurfaceRenderer.iTexLoc, 0);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, shortBuffer);

    }

    public float getAngle() {
        return angle;
    }

    /**
     * Anchor plus the rotated string offset; unlike draw, playOffset is not added.
     */
    public PointF getThreadCenterOnWorld() {
        return new PointF(x + threadMiddlePoint.x, y + threadMiddlePoint.y);
    }

    public float getX() {
        return x;
    }

    public float getY() {

        return y;
    }

    /**
     * Only records the event; geometry changes on the next update. The PointF is kept by
     * reference, so any change made to it before update is what update reads.
     */
    public void onTouchEvent(int action, PointF touchPosition) {
        if (enable) {
            this.touchPosition = touchPosition;
            if (this.enabled && action == MotionEvent.ACTION_DOWN) {
                isActionDown = true;
            } else if (action == MotionEvent.ACTION_UP) {
                isActionUp = true;
            } else if (action == MotionEvent.ACTION_MOVE) {
                isActionMove = true;
            }
        }
    }

    /**
     * Clears the release and the pull but keeps the aim, then rebuilds arms, string points and
     * string quad in the same order update uses.
     */
    public void reset() {
        this.isReleased = false;
        this.force = 0;
        calculateArmPositionAndAngle();
        calculateThreadPoints();
        createThreadVertexAndAngle();
    }

    /**
     * Changes only the degree value draw rotates by; angleRadian and the cached points keep their
     * values.
     */
    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * Handles at most one recorded action per call, checking down first, then up, then move.
     */
    public void update() {
        if (this.isActionDown) {
            this.isActionDown = false;
            float distance = (float) Math.sqrt(Math.pow(touchPosition.x - x, 2) + Math.pow(touchPosition.y - y, 2));
            // A press counts only within 120 units of the anchor; farther presses leave
            // stretchable false, so later moves and the release are ignored.
            if (distance < 120) {
                this.stretchable = true;
                calculateBowAngleAndForce(touchPosition);
                calculateArmPositionAndAngle();
                calculateThreadPoints();
                createThreadVertexAndAngle();
            }
        } else if (this.isActionUp) {
            this.isActionUp = false;
            // A release without a stretch that began near the bow leaves isReleased unchanged.
            if (stretchable) {
                this.stretchable = false;
                this.isReleased = true;
            }
        } else if (this.isActionMove) {
            this.isActionMove = false;
            if (stretchable) {
                calculateBowAngleAndForce(touchPosition);
                calculateArmPositionAndAngle();
                calculateThreadPoints();
                createThreadVertexAndAngle();
            }
        }
    }
}
