/*
 * Turns device motion sensor readings into a 4x4 OpenGL projection-view-rotation matrix and hands
 * each one to a RotateCallback. The constructor looks up the sensor service and notes whether a
 * gyroscope exists. It then sets the aspect ratio for the orientation code and registers for
 * rotation-vector events, plus gyroscope events when one is present. Rotation-vector events supply
 * a pitch offset for at most MaxCount samples. Each gyroscope event after the first folds angular
 * speed into a persistent quaternion, converts it through computeRotationMatrix and
 * buildMvpMatrix, and notifies the callback; without a gyroscope, rotation-vector events deliver a
 * matrix with no device rotation in it.
 */
package com.huawei.clientplayer;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;

import com.huawei.dmpbase.DmpLog;

public class RotateHelper implements SensorEventListener {
	private static final String TAG = "RotateHelper";
	/**
	 * Angular speed threshold in rad/s, the unit the gyroscope reports; at or below it the axis is
	 * not normalized.
	 */
	private static final double EPSILON = 0.1f;
	/**
	 * Number of rotation-vector samples read for pitch before that sensor is unregistered.
	 */
	private static final int MaxCount = 20;
	private long lastTimestamp;
	private Sensor rotationSensor;
	private Context context = null;
	private SensorManager sensorManager = null;
	private RotateCallback callback = null;
	private int orientation = 0;
	/**
	 * Orientation code given to the constructor; setOrientation leaves it unchanged, and only
	 * buildMvpMatrix reads it, for an extra quarter turn about Y.
	 */
	private int initialOrientation = 0;
	private final Quaternion deltaRotation = new Quaternion();
	private int pitchCount = 0;
	/**
	 * Holds the pitch, in whole degrees, of the latest of the first MaxCount rotation-vector
	 * samples rather than a running total; buildMvpMatrix turns the view by its negation about Z,
	 * and it is reset to 0 on devices without a gyroscope.
	 */
	private int pitchSum = 0;
	private boolean hasGyro = false;
	/**
	 * Starts at 9/16 = 0.5625 and is replaced by applyOrientation for codes 0 to 3.
	 */
	float aspectRatio = 0.5625f; // w/h, represent the aspect ratio of the widget that contains the texture.
	private double gyroMagnitude = 0.0f;
	private Quaternion gyroOrientation= new Quaternion();
    /**
     * Passed as both arguments to deltaRotation.multiply on each gyroscope sample, so it carries
     * the integrated rotation from one sample to the next; nothing resets it.
     */
    protected final Quaternion scratch;
	public static interface RotateCallback {
		public void onOrientionChange(float[] matrix);
	}

	/**
	 * Converts SensorEvent timestamps, which are in nanoseconds, to seconds: a 20,000,000 ns gap
	 * gives dT = 0.02.
	 */
	private static final float NS2S = 1.0f / 1000000000.0f;
	
	/**
	 * Order matters here: the sensor manager must exist before the gyroscope check, and hasGyro
	 * and aspectRatio must be set before registerSensors lets events arrive.
	 */
	public RotateHelper(Context context, int orientation, RotateCallback callback) {
		DmpLog.dLogcat(TAG, " RotateHelper oriention:" + orientation);
		this.orientation = orientation;
		this.initialOrientation = orientation;
		this.context = context;
		this.callback = callback;
		scratch = new Quaternion();
		initSensorManager();
		if(sensorManager.getSensorList(Sensor.TYPE_GYROSCOPE).size() > 0)
			hasGyro = true;
		applyOrientation(orientation);
		registerSensors();
	}
	
	/**
	 * Even codes get a 9:16 ratio (0.5625) and odd codes 16:9 (about 1.778); any other code keeps
	 * the previous ratio.
	 */
	private void applyOrientation(int orientation){
		switch(orientation){
		case 0:
			aspectRatio = 9.0f / 16.0f;
			break;
		case 1:
			aspectRatio = 16.0f / 9.0f;
			break;
		case 2:
			aspectRatio = 9.0f / 16.0f;
			break;
		case 3:
			aspectRatio = 16.0f / 9.0f;
			break;
		}
	}
	
	private void notifyOrientation(float[] matrix){
		if(callback != null)
			callback.onOrientionChange(matrix);
	}
	
	private void initSensorManager(){
		if(sensorManager == null) {
			sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
		}
	}

	/**
	 * Both sensors report to this same listener at game rate, and onSensorChanged tells them apart
	 * by sensor type.
	 */
	private void registerSensors(){
		rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
		sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_GAME);
		if(hasGyro){
			Sensor gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
			sensorManager.registerListener(this, gyroSensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	/**
	 * Changes the axis remapping and aspect ratio used by later events, but not
	 * initialOrientation, so the extra turn in buildMvpMatrix still follows the constructor's
	 * code.
	 */
	public void setOrientation(int orientation){
		DmpLog.dLogcat(TAG, " restart oriention:" + orientation);
		this.orientation = orientation;
		applyOrientation(orientation);
	}

	/**
	 * Unregisters every sensor this listener holds and drops the manager, so a second call does
	 * nothing.
	 */
	public void release(){
		if(sensorManager != null){
			DmpLog.dLogcat(TAG, " unregisterListener sensor");
			sensorManager.unregisterListener(this);
			sensorManager = null;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

	@Override
	public void onSensorChanged(SensorEvent event) {
		if(event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR){
			float[] rotationMatrix = new float[16];
			float[] values = new float[3];
			float[] rotationMatrixOutput = new float[16];
			// Codes 0 and 2 use the device axes as they are, 1 and 3 swap X and Y with opposite
			// signs, and any other code leaves rotationMatrix all zeros.
			switch (orientation) {
			case 0:
			case 2:
				SensorManager.getRotationMatrixFromVector(rotationMatrix , event.values);
				break;
			case 1:
				SensorManager.getRotationMatrixFromVector(rotationMatrixOutput, event.values);
				SensorManager.remapCoordinateSystem(rotationMatrixOutput, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, rotationMatrix);
				break;
			case 3:
				SensorManager.getRotationMatrixFromVector(rotationMatrixOutput, event.values);
				SensorManager.remapCoordinateSystem(rotationMatrixOutput, SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X, rotationMatrix);
				break;
			default:
				break;
			}
			SensorManager.getOrientation(rotationMatrix, values);
			DmpLog.dLogcat(TAG, "oriention:" + orientation + " orientation[ " + values[0] + ", " + values[1] + ", " + values[2] + "]");

			// getOrientation returns radians; each angle becomes degrees truncated toward zero,
			// with pitch and roll negated, e.g. -0.5 rad gives -28.
			int yaw = (int)(values[0] * 180/Math.PI); //yaw
			int pitch = (int)(-values[1] * 180/Math.PI); //pitch
			int roll = (int)(- values[2] * 180/Math.PI); //roll axis

			// Only the first MaxCount samples update pitchSum, each one overwriting the last.
			if (pitchCount < MaxCount) {
				DmpLog.dLogcat(TAG, "pitch: " + pitch + " count: " + pitchCount);
				pitchSum = pitch;
				pitchCount++;
			}

			DmpLog.dLogcat(TAG, "yaw: " + yaw + " pitch: " + pitch + " roll: " + roll);

			// Without a gyroscope the matrix starts from the identity, and buildMvpMatrix skips
			// all rotations in that case, so it carries only view and projection.
			if (!hasGyro) {
				// If this device has no hardware gyro sensor,
				// process angle change in software
				DmpLog.eLogcat(TAG, "This device has no hardware gyro sensor");
				pitchSum = 0;
				float[] matrix = new float[16];
				Matrix.setIdentityM(matrix, 0);
				matrix = buildMvpMatrix(matrix, aspectRatio).clone();
				notifyOrientation(matrix);
			}
			// After MaxCount samples the rotation-vector sensor is unregistered, leaving only
			// gyroscope events, if any, to drive updates.
			if(pitchCount == MaxCount) {
				sensorManager.unregisterListener(this, rotationSensor);
			}
		}

		if(event.sensor.getType() == Sensor.TYPE_GYROSCOPE){

			// This timestep's delta rotation to be multiplied by the current rotation
            // after computing it from the gyro sample data.

            // Axis of the rotation sample, not normalized yet.
            float axisX;
            float axisY;
            float axisZ;
			// The first gyroscope event only records its timestamp, since dT needs a previous one.
			if (lastTimestamp != 0) {
				final float dT = (event.timestamp - lastTimestamp) * NS2S;
				// Axis of the rotation sample, not normalized yet.
            	axisX = event.values[0];
            	axisY = event.values[1];
            	axisZ = event.values[2];

                // Calculate the angular speed of the sample
            	gyroMagnitude = Math.sqrt(axisX*axisX + axisY*axisY + axisZ*axisZ);

                // Normalize the rotation vector if it's big enough to get the axis
                if (gyroMagnitude > EPSILON) {
                	// Dividing only above EPSILON avoids scaling a tiny noise vector up to unit
                	// length or dividing by a near-zero magnitude.
                	axisX/=gyroMagnitude;
                	axisY/=gyroMagnitude;
                	axisZ/=gyroMagnitude;
                }

                // Integrate around this axis with the angular speed by the timestep
                // in order to get a delta rotation from this sample over the timestep
                // We will convert this axis-angle representation of the delta rotation
                // into a quaternion before turning it into the rotation matrix.
                double thetaOverTwo = gyroMagnitude * dT / 2.0f;
                double sinThetaOverTwo = Math.sin(thetaOverTwo);
                double cosThetaOverTwo = Math.cos(thetaOverTwo);
                deltaRotation.setX((float)(sinThetaOverTwo * axisX));
                deltaRotation.setY((float)(sinThetaOverTwo * axisY));
                deltaRotation.setZ((float)(sinThetaOverTwo * axisZ));
                // W is stored negated in the delta; the later sign flip is applied to
                // gyroOrientation, a separate object, so scratch keeps its own sign for the next
                // multiply.
                deltaRotation.setW((float)-cosThetaOverTwo);
                deltaRotation.multiply(scratch,scratch);
                gyroOrientation.copyFrom(scratch);
                gyroOrientation.setWComponent(-gyroOrientation.getWValue());
                // Values go in x, y, z, w order, the layout getRotationMatrixFromVector reads from
                // a four-element vector.
                float[] matrix = computeRotationMatrix(new float[]{gyroOrientation.getX(),gyroOrientation.getY(),gyroOrientation.getZ(),gyroOrientation.getW()},orientation);
                notifyOrientation(matrix.clone());
            }
			lastTimestamp = event.timestamp;
		}
	}

	/**
	 * Only with a gyroscope, rotates rotationMatrix in place: 90 degrees about Y, 90 about Z, then
	 * -90 or 90 about Y when initialOrientation is 1 or 3, then -pitchSum about Z. Returns
	 * projection times view times that matrix, with the camera at the origin looking down -Z with
	 * +Y up, an 85-degree vertical field of view and depths 0.1 to 400.
	 */
	public float[] buildMvpMatrix(float[] rotationMatrix, float aspectRatio){
		if(hasGyro) {
			Matrix.rotateM(rotationMatrix, 0, 90, 0f, 1f, 0f);
			Matrix.rotateM(rotationMatrix, 0, 90, 0f, 0f, 1f);
			if (initialOrientation == 1)
				Matrix.rotateM(rotationMatrix, 0, -90, 0f, 1f, 0f);
			else if (initialOrientation == 3)
				Matrix.rotateM(rotationMatrix, 0, 90, 0f, 1f, 0f);
			Matrix.rotateM(rotationMatrix, 0, -pitchSum, 0f, 0f, 1f);
		}
		DmpLog.dLogcat(TAG, "xxx pitchSum: " + pitchSum);
    	float[] mMVPMatrix = new float[16];
        float[] mVMatrix = new float[16];
        float[] mProjMatrix = new float[16];
    	Matrix.setIdentityM(mVMatrix, 0);
    	Matrix.setLookAtM(mVMatrix, 0, 0f, 0f, 0f, 0f, 0f, -1f, 0.0f, 1.0f, 0.0f);
        Matrix.multiplyMM(mMVPMatrix, 0, mVMatrix, 0, rotationMatrix, 0);
        Matrix.perspectiveM(mProjMatrix, 0, 85, aspectRatio, 0.1f, 400);
        float[] data = new float[16];
        Matrix.multiplyMM(data, 0, mProjMatrix, 0, mMVPMatrix, 0);
        return data;
	}

	/**
	 * Uses the same axis remapping as the rotation-vector path, then wraps the result with
	 * buildMvpMatrix at the current aspectRatio; unknown codes pass an all-zero matrix on.
	 */
	public float[] computeRotationMatrix(float[] values,int orientation){
        float[] rotationMatrix = new float[16];
        float[] rotationMatrixOutput = new float[16];
		switch (orientation) {
			case 0:
			case 2:
				SensorManager.getRotationMatrixFromVector(rotationMatrix, values);
				break;
			case 1:
				SensorManager.getRotationMatrixFromVector(rotationMatrixOutput, values);
				SensorManager.remapCoordinateSystem(rotationMatrixOutput, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, rotationMatrix);
				break;
			case 3:
				SensorManager.getRotationMatrixFromVector(rotationMatrixOutput, values);
				SensorManager.remapCoordinateSystem(rotationMatrixOutput, SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X, rotationMatrix);
				break;
			default:
				break;
		}
		return buildMvpMatrix(rotationMatrix,aspectRatio);
	}

	/**
	 * Returns false without touching inverse when both arguments are the same array; otherwise
	 * returns Matrix.invertM's result, which is false when m cannot be inverted.
	 */
	public static boolean invertM(float[] inverse, float[] m) {
		boolean ret = false;
		if(m != inverse)
			ret = Matrix.invertM(inverse, 0, m, 0);
		return ret;
	}
}
