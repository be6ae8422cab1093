package com.selvovel.glass3.framework.hid;

/**
 * light sensor listener.
 */
public interface LightListener {

    /**
     * lux is the light level reported by the service, delivered on the main thread.
     */
    void onLightChanged(int lux);
}
