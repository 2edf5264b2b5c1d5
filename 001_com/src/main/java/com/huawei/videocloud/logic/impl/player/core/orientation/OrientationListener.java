/*
 * Turns accelerometer readings into portrait, landscape or reverse-landscape screen orientations
 * and reports them through OrientationCallback. start registers for accelerometer events and stop
 * unregisters. In between, onSensorChanged samples at most once a second, computes a tilt angle,
 * and switches only when the angle enters a window around a target, with hysteresis on the way
 * back to portrait.
 */
package com.huawei.videocloud.logic.impl.player.core.orientation;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class OrientationListener implements SensorEventListener {
    public interface OrientationCallback {
        void onOrientationChanged(int pOrientation);
    }

    public interface ShakeListener {
    }

    /**
     * Orientation is tracked only while this is set; while it is null, readings are ignored and
     * the stored orientation never changes.
     */
    public OrientationCallback callback;
    private SensorManager sensorManager;
    private Sensor sensor;
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    private Context context;
    private long lastShakeTime;
    private ShakeListener shakeListener;
    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastOrientationTime;

    public OrientationListener(Context pContext) {
        context = pContext;
    }

    /**
     * The manager and the accelerometer are looked up once and reused; without an accelerometer
     * nothing is registered and no events arrive.
     */
    public final void start() {
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        if (sensorManager != null && sensor == null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (sensorManager != null && sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public final void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = System.currentTimeMillis();

        long interval = now - lastShakeTime;
        if (shakeListener != null && interval > 80) {
            lastShakeTime = now;

            float thisX = event.values[0];
            float thisY = event.values[1];
            float thisZ = event.values[2];

            float deltaX = thisX - lastX;
            float deltaY = thisY - lastY;
            float deltaZ = thisZ - lastZ;

            lastX = thisX;
            lastY = thisY;
            lastZ = thisZ;

            Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ);

        }
        interval = now - lastOrientationTime;
        // The first reading passes at once because lastOrientationTime starts at 0; later readings
        // need more than 1000 ms since the last accepted one.
        if (callback != null && interval > 1000) {
            lastOrientationTime = now;
            float x = -event.values[0];
            float y = -event.values[1];
            float z = -event.values[2];

            int newOrientation = -1;
            // A device lying nearly flat fails 4(x²+y²) ≥ z², so newOrientation stays -1, matches
            // no window and leaves the orientation unchanged.
            float xyMax = 4 * (x * x + y * y);
            if (xyMax >= z * z) {
                // atan2 gives radians, 57.29578 turns them into degrees, and the result is shifted
                // and wrapped into 0..359. Example: values (0, 9.8, 0) give atan2(9.8, 0) = 90°
                // and degree 0; values (9.8, 0, 0) give 180° and degree -90, which wraps to 270,
                // that is LANDSCAPE.
                double o = Math.atan2(-y, x);
                int degree = 90 - Math.round((float) o * 57.29578F);
                while (degree >= 360) {
                    degree -= 360;
                }
                while (degree < 0) {
                    degree += 360;
                }
                newOrientation = degree;
            }

            Integer orientationToSet = null;
            // Leaving portrait needs an angle strictly inside 60..120 or 240..300. From a
            // landscape, portrait needs an angle strictly inside 330..360 or 0..30, and a reading
            // in a landscape window reports that landscape again even if it is already current.
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                if (newOrientation > 60 && newOrientation < 120) {
                    orientationToSet = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                } else if (newOrientation > 240 && newOrientation < 300) {
                    orientationToSet = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
            } else {
                if ((newOrientation > 330 && newOrientation < 360)
                        || (newOrientation > 0 && newOrientation < 30)) {
                    orientationToSet = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else if (newOrientation > 60 && newOrientation < 120) {
                    orientationToSet = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                } else if (newOrientation > 240 && newOrientation < 300) {
                    orientationToSet = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
            }
            if (orientationToSet != null) {
                orientation = orientationToSet;
                callback.onOrientationChanged(orientationToSet);
            }
        }
    }
}
