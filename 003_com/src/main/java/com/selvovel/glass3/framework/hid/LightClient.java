/*
 * Adapts a remote light service to local listeners. Each LightListener is wrapped in one AIDL stub
 * kept in a concurrent map, which is reused on re-registration and removed on unregistration.
 * Stubs post lux updates to the main looper before calling the listener. The query and update
 * methods first check for a non-null service with a live binder and otherwise return false or
 * null, as they also do on a RemoteException. release unregisters all stubs and empties the map.
 */
package com.selvovel.glass3.framework.hid;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.selvovel.glass3.sdk.hid.ILightEventListener;
import com.selvovel.glass3.sdk.hid.ILightServiceAIDL;
import com.selvovel.glass3.sdk.hid.LightAttribute;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * LightClient used for interact with the light service.
 */
public class LightClient implements ILightClient {

    private ILightServiceAIDL mILightServiceAIDL;
    private ConcurrentMap<LightListener, ILightEventListener.Stub> mLightList = new ConcurrentHashMap<LightListener, ILightEventListener.Stub>();
    /**
     * Main-thread handler used to deliver lux callbacks.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    public LightClient(ILightServiceAIDL ILightServiceAIDL) {
        mILightServiceAIDL = ILightServiceAIDL;
    }

    @Override
    public boolean registerLightLister(final LightListener lightListener) {
        if (null == mILightServiceAIDL || !mILightServiceAIDL.asBinder().isBinderAlive()) {
            return false;
        }
        try {
            ILightEventListener.Stub stub = null;
            // A repeat registration sends the same mapped stub again; a stub stays mapped even if
            // the service refuses it.
            if(!mLightList.containsKey(lightListener)) {
                stub = new ILightEventListener.Stub() {
                    @Override
                    public void onLightChanged(final int lux) throws RemoteException {
                        // Switch to UI thread
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != lightListener) {
                                    lightListener.onLightChanged(lux);
                                }
                            }
                        });
                    }
                };

                mLightList.put(lightListener, stub);
            }else{
                stub = mLightList.get(lightListener);
            }

            return mILightServiceAIDL.registerLightLister(stub);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean unregisterLightListener(final LightListener lightListener) {
        if (null == mILightServiceAIDL || !mILightServiceAIDL.asBinder().isBinderAlive()) {
            return false;
        }
        // Unknown listeners give false without contacting the service; known ones are removed from
        // the map before the remote call.
        if(mLightList.containsKey(lightListener)) {
            try {
                ILightEventListener.Stub stub = mLightList.remove(lightListener);
                return mILightServiceAIDL.unregisterLightListener(stub);
            } catch (RemoteException e) {
                e.printStackTrace();

            }
        }
        return false;
    }

    @Override
    public LightAttribute getLightAttribute() {

        if (null == mILightServiceAIDL || !mILightServiceAIDL.asBinder().isBinderAlive()) {
            // Null covers an unreachable service, a RemoteException, or a null reply.
            return null;
        }

        try {
            return  mILightServiceAIDL.getLightAttribute();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean setLightSwitch(final boolean enable) {

        if (null == mILightServiceAIDL || !mILightServiceAIDL.asBinder().isBinderAlive()) {
            return false;
        }

        try {
            // Only an error code of 0 counts as success; any other code or a RemoteException gives
            // false.
            int  errcode= mILightServiceAIDL.setLightSwitch(enable);
            return (errcode==0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Unregisters all light listeners from the service.
     */
    public void release() {
        if (null != mLightList) {
            for (Map.Entry<LightListener, ILightEventListener.Stub> e : mLightList.entrySet()) {
                ILightEventListener.Stub stub = e.getValue();
                try {
                    // Stubs whose binder is dead are skipped, yet the map is cleared afterwards
                    // either way, so they are dropped locally.
                    if(null != mILightServiceAIDL && mILightServiceAIDL.asBinder().isBinderAlive()) {
                        mILightServiceAIDL.unregisterLightListener(stub);
                    }
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
            mLightList.clear();
        }
    }
}
