package com.huawei.vr;

import android.graphics.SurfaceTexture;
import android.opengl.Matrix;
import android.view.Surface;

/**
 * The panoramic (VR) view of a player: the engine draws into the texture addCallbackAndStart
 * gives out, and the view shows the part of it the viewing direction points at on the surface
 * given to create. The direction follows the user's drag (setRotate) or the sensors
 * (setRotateMatrix), as setVRControlType chooses.
 */
public final class VRInterface {

    private static Surface outputSurface = null;
    private static SurfaceTexture texture = null;
    /** 1 follows the gyroscope, 0 the user's drag. */
    private static int controlType = 0;
    private static float yaw = 0f;
    private static float pitch = 0f;
    /**
     * A column-major 4 x 4 matrix as android.opengl.Matrix uses it; the identity looks straight
     * ahead.
     */
    private static final float[] rotateMatrix = new float[16];

    static {
        Matrix.setIdentityM(rotateMatrix, 0);
    }

    private VRInterface() {
    }

    public static synchronized void create(Surface surface) {
        // The direction is reset, so a new view starts facing ahead whatever the last one showed.
        outputSurface = surface;
        yaw = 0f;
        pitch = 0f;
        Matrix.setIdentityM(rotateMatrix, 0);
    }

    public static synchronized void setVRControlType(int type) {
        controlType = type;
    }

    /**
     * The texture the engine draws into.
     */
    public static synchronized Object addCallbackAndStart() {
        // One texture is kept and returned again until destroy releases it.
        if (texture == null) {
            texture = new SurfaceTexture(0);
        }
        return texture;
    }

    /**
     * Turns the view by a drag: x turns it round, y up and down (degrees), up and down no further
     * than straight up or down.
     */
    public static synchronized void setRotate(float xIncrease, float yIncrease) {
        // % keeps yaw within (-360, 360) with the sign of the sum, e.g. -10 + -355 gives -5.
        yaw = (yaw + xIncrease) % 360f;
        // For example, 80 + 20 gives 90.
        pitch = Math.max(-90f, Math.min(90f, pitch + yIncrease));
        // Pitch turns about x and yaw about y, with no roll.
        Matrix.setRotateEulerM(rotateMatrix, 0, pitch, yaw, 0f);
    }

    /**
     * Sets the view from the sensors' 4x4 rotation matrix.
     */
    public static synchronized void setRotateMatrix(float[] matrix) {
        // At most 16 values are copied; a shorter array leaves the rest of the old matrix. The
        // matrix must not be null.
        System.arraycopy(matrix, 0, rotateMatrix, 0, Math.min(matrix.length, rotateMatrix.length));
    }

    public static synchronized void destroy() {
        if (texture != null) {
            // After release, the next addCallbackAndStart creates a new texture.
            texture.release();
            texture = null;
        }
        outputSurface = null;
    }
}
