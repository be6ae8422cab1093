/*
 * Declares access to the accelerometer, gyroscope and compass: listener registration by sensor
 * type, attribute queries, an on/off switch for each sensor, and FSR setters for the accelerometer
 * and gyroscope, each reporting success as a boolean.
 */
package com.selvovel.glass3.framework.hid;

import com.selvovel.glass3.sdk.hid.AcceleratorGyroAttribute;
import com.selvovel.glass3.sdk.hid.CompassAttribute;

/**
 * Used for provide some accelerometer、gyroscope and compass sensor API.
 */
public interface ISensorClient {

    boolean registerSensorLister(int mSensorType, SensorListener sensorListener);

    boolean unregisterSensorListener(SensorListener sensorListener);

    CompassAttribute getCompassAttribute();

    AcceleratorGyroAttribute getAcceleratorGyroAttribute();

    boolean setCompassSwitch(boolean enable);

    boolean setAcceleratorSwitch(boolean enable);

    boolean setAcceleratorFSR(int value);

    boolean setGyroSwitch(boolean enable);

    boolean setGyroFSR(int value);
}
