/*
 * Holds four floats, X, Y, Z and W, in one protected array, with a getter and setter for each.
 * getWValue and setWComponent are second accessors for the same W slot. RotateHelper calls
 * copyFrom, getWValue and setWComponent on its Quaternion objects.
 */
package com.huawei.clientplayer;

public class Vector4f {
	protected float[] values = new float[] { 0f, 0f, 0f, 0f };
    
    public Vector4f() {
    	values[0] = 0f;
    	values[1] = 0f;
    	values[2] = 0f;
    	values[3] = 0f;
    }

    /**
     * Copies the four values into this object's own array, so the two objects stay independent
     * afterwards.
     */
    public void copyFrom(Vector4f src){
        values[0] = src.values[0];
        values[1] = src.values[1];
        values[2] = src.values[2];
        values[3] = src.values[3];
    }
    
    public float getX() {
    	return values[0];
    }

    public float getY() {
    	return values[1];
    }

    public float getZ() {
    	return values[2];
    }

    public float getW() {
    	return values[3];
    }
    
    public void setX(float x) {
    	values[0] = x;
    }

    public void setY(float y) {
    	values[1] = y;
    }

    public void setZ(float z) {
    	values[2] = z;
    }

    public void setW(float w) {
    	values[3] = w;
    }
    
    public float getWValue(){
        return values[3];
    }
    
    public void setWComponent(float fina){
        values[3] = fina;
    }
    
    public String toString() {
    	return "X:" + values[0] + " Y:" + values[1] + " Z:" + values[2] + " W:" + values[3];
    }
}
