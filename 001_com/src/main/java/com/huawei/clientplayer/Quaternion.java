package com.huawei.clientplayer;

/**
 * A rotation quaternion (x, y, z, w), starting as the identity.
 */
public class Quaternion extends Vector4f {

    public Quaternion() {
        // Index 3 is w, so (0, 0, 0, 1) is the identity and a new quaternion rotates nothing.
        values[3] = 1f;
    }

    /**
     * output = this * input (Hamilton product). output may be input or this: the result is
     * worked out before it is written.
     */
    public void multiply(Quaternion input, Quaternion output) {
        float x = values[0];
        float y = values[1];
        float z = values[2];
        float w = values[3];
        float ix = input.values[0];
        float iy = input.values[1];
        float iz = input.values[2];
        float iw = input.values[3];
        float rx = w * ix + x * iw + y * iz - z * iy;
        float ry = w * iy + y * iw + z * ix - x * iz;
        float rz = w * iz + z * iw + x * iy - y * ix;
        // The result is not renormalised; repeated products can drift from unit length through
        // float rounding.
        float rw = w * iw - x * ix - y * iy - z * iz;
        output.values[0] = rx;
        output.values[1] = ry;
        output.values[2] = rz;
        output.values[3] = rw;
    }
}
