/*
 * Declares light-sensor access: listener registration and removal, attribute lookup, and switching
 * the sensor on or off.
 */
package com.selvovel.glass3.framework.hid;

import com.selvovel.glass3.sdk.hid.LightAttribute;

/**
 * Used for provide some light sensor API.
 */
public interface ILightClient {

    boolean registerLightLister(LightListener lightListener);

    boolean unregisterLightListener(LightListener lightListener);

    LightAttribute getLightAttribute();

    boolean setLightSwitch(boolean enable);
}
