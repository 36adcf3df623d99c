/*
 * Integrates gyroscope angular velocity into a pitch angle and a roll angle, each held within plus
 * or minus maxAngle, and pushes them as fractions from -1 to 1 to every attached
 * PanoramaImageView. register looks up the sensor service and the gyroscope, starts listening at
 * UI rate and resets the angles and timestamp; unregister stops delivery. Views join through
 * addView, and all of them share one pair of angles. The first event after register only seeds the
 * timestamp, and later events are integrated over the time since the previous one.
 */
package com.taldario.battery.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.LinkedList;

/**
 * A Gyroscope Sensor Event Tracker that controls all the {@link PanoramaImageView}s sharing the same
 * {@link android.hardware.SensorManager}.
 */
public class GyroscopeTracker implements SensorEventListener {
    private SensorManager sensorManager;
    private boolean registered;
    private LinkedList<PanoramaImageView> views;
    /**
     * Sensor time in nanoseconds of the previous event; 0 means there is no baseline yet, and
     * register sets it back to 0.
     */
    private long lastTimestamp;
    private double pitchAngle;
    private double rollAngle;
    // maximum tracked rotation in radians (20 degrees)
    private double maxAngle = 0.3490658503988659;

    public GyroscopeTracker() {
        views = new LinkedList<>();
    }

    public void register(Context context) {
        try {
            if (sensorManager == null) {
                sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            }
        } catch (Exception e) {
            return;
        }
        if (sensorManager == null) {
            return;
        }
        // Without a gyroscope, register returns before listening, so no view ever gets a tilt.
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (sensor == null) {
            return;
        }
        registered = true;
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        lastTimestamp = 0;
        rollAngle = 0;
        pitchAngle = 0;
    }

    public void unregister() {
        if (sensorManager != null && registered) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    void addView(PanoramaImageView view) {
        if (view == null) {
            return;
        }
        // Duplicates are skipped by equals, so a view added twice is updated once per event; new
        // views go to the front.
        if (!views.contains(view)) {
            views.addFirst(view);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // With no earlier timestamp, dT cannot be computed, so this event only sets the baseline.
        if (lastTimestamp == 0) {
            lastTimestamp = event.timestamp;
            return;
        }

        float x = Math.abs(event.values[0]);
        float y = Math.abs(event.values[1]);
        float z = Math.abs(event.values[2]);
        // An axis is integrated only when its absolute rate exceeds the other two combined; for
        // values (0.1, 0.5, 0.2), 0.5 > 0.3 updates pitch, while (0.3, 0.3, 0.3) updates neither.
        if (y > x + z) {
            // Converts the nanosecond gap to seconds, e.g. 16,000,000 ns gives 0.016 s, so rate
            // times dT gives radians.
            float dT = (event.timestamp - lastTimestamp) * 1e-9F;
            pitchAngle += event.values[1] * dT;
            // On an event that clamps the angle, views keep their previous tilt.
            if (pitchAngle > maxAngle) {
                pitchAngle = maxAngle;
            } else if (pitchAngle < -maxAngle) {
                pitchAngle = -maxAngle;
            } else {
                for (PanoramaImageView view : views) {
                    if (view != null) {
                        // Normalises to -1 to 1, e.g. 0.1745 rad over 0.3491 gives 0.5.
                        view.setTiltX((float) (pitchAngle / maxAngle));
                    }
                }
            }
        } else if (x > y + z) {
            float dT = (event.timestamp - lastTimestamp) * 1e-9F;
            rollAngle += event.values[0] * dT;
            if (rollAngle > maxAngle) {
                rollAngle = maxAngle;
            } else if (rollAngle < -maxAngle) {
                rollAngle = -maxAngle;
            } else {
                for (PanoramaImageView view : views) {
                    if (view != null) {
                        view.setTiltY((float) (rollAngle / maxAngle));
                    }
                }
            }
        }
        // Advanced on every event, even when no axis dominates, so skipped intervals are never
        // integrated later.
        lastTimestamp = event.timestamp;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
