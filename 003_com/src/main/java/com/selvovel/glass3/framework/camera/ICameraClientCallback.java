/*
 * Callbacks announcing that a camera client was bound or unbound.
 */
package com.selvovel.glass3.framework.camera;

public interface ICameraClientCallback {

    void onBind();
    void onUnBind();
}
