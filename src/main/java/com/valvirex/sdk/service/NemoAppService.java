/*
 * Hosts the SDK's bound service. On creation it builds one module container and wraps it in the
 * AIDL object that clients bind to. It then registers the activity-proxy, call, audio, push,
 * network and business modules and broadcasts a startup notice. Messages from the activity proxy
 * module go back out through that same AIDL object, and onDestroy hands teardown of all modules to
 * the container.
 */
package com.valvirex.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.log.L;
import android.os.IBinder;
import android.os.Message;

import com.valvirex.sdk.business.BusinessModule;
import com.valvirex.sdk.intent.IntentActions;
import com.valvirex.sdk.module.ActivityProxyModule;

import vulture.module.VultureModuleContainer;
import vulture.module.audio.AudioModule;
import vulture.module.call.CallModule;
import vulture.module.network.NetworkModule;
import vulture.module.push.PushModule;

public class NemoAppService extends Service {

    private ServiceAIDLImpl mAIDLImpl = null;
    private VultureModuleContainer mModules = null;

    /**
     * Relies on onCreate, which the platform runs before binding, having already built mAIDLImpl.
     */
    public IBinder onBind(Intent intent) {
        return mAIDLImpl.asBinder();
    }

    @Override
    public void onCreate() {
        L.i("NemoAppService onCreate.");

        mModules = new VultureModuleContainer();
        // Created before initModules so the activity proxy's callback below has a target to
        // forward to.
        mAIDLImpl = new ServiceAIDLImpl(mModules);

        initModules();

        // The startup broadcast carries msg "startup" and enableTcp false.
        Intent intent = new Intent(IntentActions.Receiver.START_AUTOTEST);
        intent.putExtra("msg", "startup");
        intent.putExtra("enableTcp", false);
        sendBroadcast(intent);
    }


    @Override
    public void onDestroy() {
        L.i("NemoAppService onDestroy.");
        mModules.destroyModules();
    }


    protected void initModules() {
        mModules.addModule(new ActivityProxyModule(new ActivityProxyModule.MessageProxy() {
            @Override
            public void onMessage(Message msg) {
                mAIDLImpl.sendMessage(msg);
            }
        }, getApplicationContext()));

        mModules.addModule(new CallModule(getApplicationContext()));
        mModules.addModule(new AudioModule(getApplicationContext()));
        mModules.addModule(new PushModule(getApplicationContext()));
        mModules.addModule(new NetworkModule(getApplicationContext()));
        mModules.addModule(new BusinessModule(getApplicationContext()));

    }


}
