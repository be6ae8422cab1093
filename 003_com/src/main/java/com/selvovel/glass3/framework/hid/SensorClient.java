/*
 * Wraps a binder connection to the sensor service. Each listener registers with a bitmask of
 * sensor types and gets one ISensorEventListener stub, which is kept in a map and reused on later
 * registrations. Readings arriving on binder threads are reposted to the main looper. Every remote
 * call first checks that the service is non-null and its binder alive, and turns a dead binder or
 * a RemoteException into false or null; setters treat a service result of 0 as success. release()
 * unregisters every stored stub and empties the map.
 */
package com.selvovel.glass3.framework.hid;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.selvovel.glass3.sdk.hid.AcceleratorGyroAttribute;
import com.selvovel.glass3.sdk.hid.CompassAttribute;
import com.selvovel.glass3.sdk.hid.ISensorEventListener;
import com.selvovel.glass3.sdk.hid.ISensorServiceAIDL;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class SensorClient implements ISensorClient {

    /**
     * Bit flags that can be ORed into one mask; for example 0x01 | 0x04 = 0x05 asks for compass
     * and gyroscope.
     */
    public static final int SENSOR_TYPE_COMPASS = 0x01;
    public static final int SENSOR_TYPE_ACCELERATOR = 0x02;
    public static final int SENSOR_TYPE_GYROSCOPE = 0x04;

    private ISensorServiceAIDL mISensorServiceAIDL;
    /**
     * One entry per listener, holding the stub sent to the service and the mask last registered
     * with it; the listener object is the key, so lookups depend on its equals and hashCode.
     */
    private ConcurrentMap<SensorListener, SensorInfo> mSensorList = new ConcurrentHashMap<>();
    /**
     * Bound to the main looper so listener callbacks run on the main thread rather than on the
     * binder thread that delivers readings.
     */
    private Handler mUIHandler;

    public SensorClient(ISensorServiceAIDL aidl) {

        mUIHandler = new Handler(Looper.getMainLooper());
        this.mISensorServiceAIDL = aidl;
    }

    @Override
    public boolean registerSensorLister(final int sensorType, final SensorListener listener) {
        // A null or dead service yields false without touching the map.
        if (mISensorServiceAIDL == null || !mISensorServiceAIDL.asBinder().isBinderAlive()) {
            return false;
        }
        try {
            int type = sensorType;
            ISensorEventListener.Stub stub;
            // The first registration creates a new stub; later ones reuse the stored stub, so the
            // service sees the same binder with an updated mask.
            if (!mSensorList.containsKey(listener)) {
                stub = new ISensorEventListener.Stub() {
                    @Override
                    public void onSensorChanged(final int type, final int x, final int y, final int z) throws RemoteException {
                        // Posting moves the callback off the binder thread; the type passed on is
                        // the one the service reports, not the registered mask.
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onSensorChanged(type, x, y, z);
                                }
                            }
                        });
                    }
                };
                // The entry is stored before the remote call, so it stays in the map even if that
                // call fails or returns false.
                mSensorList.put(listener, new SensorInfo(stub, type));
            } else {
                stub = mSensorList.get(listener).sensorEventListener;
                int localType = mSensorList.get(listener).type;
                // combine with the already registered type only when it adds a missing sensor
                if (localType == SENSOR_TYPE_COMPASS || localType == SENSOR_TYPE_ACCELERATOR || localType == SENSOR_TYPE_GYROSCOPE
                        || (localType == (SENSOR_TYPE_COMPASS | SENSOR_TYPE_ACCELERATOR) && (sensorType & SENSOR_TYPE_GYROSCOPE) != 0)
                        || (localType == (SENSOR_TYPE_GYROSCOPE | SENSOR_TYPE_COMPASS) && (sensorType & SENSOR_TYPE_ACCELERATOR) != 0)
                        || (localType == (SENSOR_TYPE_ACCELERATOR | SENSOR_TYPE_GYROSCOPE) && (sensorType & SENSOR_TYPE_COMPASS) != 0)) {
                    // Worked cases: stored 0x01 plus request 0x02 gives 0x03; stored 0x03 plus
                    // request 0x04 gives 0x07; stored 0x03 plus request 0x02 matches no branch and
                    // stays 0x03. Any single-bit stored mask takes every requested bit.
                    type = localType | sensorType;
                } else {
                    // Masks outside the listed cases, such as 0x07 or 0x00, keep the stored value
                    // and ignore the request.
                    type = localType;
                }
                // The mask is updated locally before the remote call, so a failed call still
                // leaves the widened mask recorded.
                mSensorList.get(listener).type = type;
            }
            // The service's boolean is returned as is; a RemoteException falls through to false.
            return mISensorServiceAIDL.registerSensorLister(type, stub);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean unregisterSensorListener(SensorListener listener) {
        if (mISensorServiceAIDL == null || !mISensorServiceAIDL.asBinder().isBinderAlive()) {
            return false;
        }
        if (mSensorList.containsKey(listener)) {
            try {
                // The entry is removed before the remote call, so after a RemoteException the
                // listener is already forgotten locally and false is returned.
                ISensorEventListener.Stub sensorEventListener = mSensorList.remove(listener).sensorEventListener;
                return mISensorServiceAIDL.unregisterSensorListener(sensorEventListener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Also reached for a listener that was never registered.
        return false;
    }

    @Override
    public CompassAttribute getCompassAttribute() {
        if (mISensorServiceAIDL == null || !mISensorServiceAIDL.asBinder().isBinderAlive()) {
            return null;
        }
        try {
            // The service's value may itself be null; null here also covers a dead binder or a
            // RemoteException.
            return mISensorServiceAIDL.getCompassAttribute();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public AcceleratorGyroAttribute getAcceleratorGyroAttribute() {
        if (mISensorServiceAIDL == null || !mISensorServiceAIDL.asBinder().isBinderAlive()) {
            return null;
        }
        try {
            return mISensorServiceAIDL.getAcceleratorGyroAttribute();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean setCompassSwitch(boolean enableSwitch) {
        if (mISensorServiceAIDL == null || !mISensorServiceAIDL.asBinder().isBinderAlive()) {
            return false;
        }
        try {
            // The service reports 0 for success; any nonzero code becomes false.
            int result = mISensorServiceAIDL.setCompassSwitch(enableSwitch);
            if (result != 0) {
                return false;
            }

            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean setAcceleratorSwitch(boolean enableSwitch) {
        if (mISensorServiceAIDL == null || !mISensorServiceAIDL.asBinder().isBinderAlive()) {
            return false;
        }
        try {
            int result = mISensorServiceAIDL.setAcceleratorSwitch(enableSwitch);
            if (result != 0) {
                return false;
            }

            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean setAcceleratorFSR(int fsr) {
        if (mISensorServiceAIDL == null || !mISensorServiceAIDL.asBinder().isBinderAlive()) {
            return false;
        }
        try {
            // fsr is forwarded without any local range check; only a 0 result counts as success.
            int result = mISensorServiceAIDL.setAcceleratorFSR(fsr);
            if (result != 0) {
                return false;
            }

            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean setGyroSwitch(boolean enableSwitch) {
        if (mISensorServiceAIDL == null || !mISensorServiceAIDL.asBinder().isBinderAlive()) {
            return false;
        }
        try {
            int result = mISensorServiceAIDL.setGyroSwitch(enableSwitch);
            if (result != 0) {
                return false;
            }

            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean setGyroFSR(int fsr) {
        if (mISensorServiceAIDL == null || !mISensorServiceAIDL.asBinder().isBinderAlive()) {
            return false;
        }
        try {
            int result = mISensorServiceAIDL.setGyroFSR(fsr);
            if (result != 0) {
                return false;
            }

            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void release() {
        if (mSensorList != null) {
            for (Map.Entry<SensorListener, SensorInfo> entry : mSensorList.entrySet()) {
                ISensorEventListener.Stub sensorEventListener = entry.getValue().sensorEventListener;
                try {
                    // Checked for each entry, so if the binder dies mid-loop the remaining stubs
                    // are skipped but still cleared below.
                    if(mISensorServiceAIDL != null && mISensorServiceAIDL.asBinder().isBinderAlive()){
                        mISensorServiceAIDL.unregisterSensorListener(sensorEventListener);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // Emptied even when unregistering failed or was skipped, so later
            // unregisterSensorListener calls for these listeners return false.
            mSensorList.clear();
        }
    }

    /**
     * Mutable record for one listener; repeated registrations rewrite type in place.
     */
    private static class SensorInfo {
        ISensorEventListener.Stub sensorEventListener;
        int type;

        public SensorInfo(ISensorEventListener.Stub sensorEventListener, int type) {
            this.sensorEventListener = sensorEventListener;
            this.type = type;
        }
    }
}
