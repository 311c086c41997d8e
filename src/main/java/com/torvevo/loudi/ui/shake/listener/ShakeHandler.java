/*
 * Detects shakes from the accelerometer and reports them to a single listener, at most one per
 * second. Listening starts in the constructor, so shakes before setOnShakeListener() are dropped.
 * stop() unregisters the listener and must be called to end sensor updates.
 */
package com.torvevo.loudi.ui.shake.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * 摇一摇检测：监听加速度传感器，摇晃幅度超过阈值时回调 onShake
 * 构造时即开始监听，stop() 停止
 */
public class ShakeHandler implements SensorEventListener {
    // 加速度（去掉重力）超过此值算一次摇晃，单位 m/s²
    private static final float SHAKE_THRESHOLD = 8f;
    // 两次摇晃回调的最小间隔
    private static final long SHAKE_INTERVAL_MS = 1000;

    private SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    /**
     * Uptime of the last reported shake; 0 means none yet, so the first strong reading always
     * fires.
     */
    private long lastShakeTime;

    public ShakeHandler(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        start();
    }

    private void start() {
        // Without a sensor service or an accelerometer nothing is registered, and onShake never
        // fires; no error is raised.
        if (sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.onShakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.values == null || event.values.length < 3) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Subtracts gravity from the vector length so a phone at rest reads about 0. Example: (0,
        // 0, 9.81) gives 0; (12, 0, 9.81) gives about 15.5 - 9.81 = 5.7, below 8; (15, 0, 9.81)
        // gives about 17.9 - 9.81 = 8.1 and counts.
        double force = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        // The absolute value also counts sharp drops toward free fall, where the length falls well
        // below gravity.
        if (Math.abs(force) < SHAKE_THRESHOLD) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (lastShakeTime != 0 && now - lastShakeTime < SHAKE_INTERVAL_MS) {
            return;
        }
        lastShakeTime = now;
        if (onShakeListener != null) {
            onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake();
    }
}
