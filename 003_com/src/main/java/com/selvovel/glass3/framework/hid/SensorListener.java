/*
 * SensorClient runs this on the main thread for each reported reading.
 */
package com.selvovel.glass3.framework.hid;

public interface SensorListener {
    void onSensorChanged(int sensorType, int x, int y, int z);
}
