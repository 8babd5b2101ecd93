/*
 * Watches the accelerometer and calls the listener when total acceleration exceeds gravity by more
 * than 15 m/s². onResume and onPause register and unregister it, so callers pair them with their
 * screen's lifecycle.
 */
package com.obdatix.common.util.switchEnv;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Tells when the phone is shaken (a developer's gesture to open {@link SwitchEnvDialog}). It
 * listens from {@link #onResume()}.
 */
public class ShakeUtils implements SensorEventListener {

    /**
     * Acceleration, beyond gravity, that counts as a shake (m/s²).
     */
    private static final float SHAKE_THRESHOLD = 15f;

    private final SensorManager sensorManager;
    private final OnShakeListener listener;

    public interface OnShakeListener {
        void onShake();
    }

    public ShakeUtils(Context context, OnShakeListener listener) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.listener = listener;
    }

    public void onResume() {
        if (sensorManager != null) {
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void onPause() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Example: a reading of (20, 10, 5) has magnitude about 22.9; minus 9.81 that gives 13.1,
        // below the threshold.
        double acceleration = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        if (acceleration > SHAKE_THRESHOLD) {
            // Every sample over the threshold calls back, so one shake can fire more than once.
            listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
