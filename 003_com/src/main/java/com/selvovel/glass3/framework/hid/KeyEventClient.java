/*
 * Adapts a remote key event service to local listeners and derives click and long-click gestures
 * from raw key status events. Each local KeyEventListener is wrapped in one AIDL stub held in a
 * concurrent map, so registering the same listener again reuses its stub and unregistering can
 * find it. Stubs forward remote callbacks to the main looper. Setting either click listener lazily
 * registers a private listener whose state machine counts repeated statuses, and release
 * unregisters every stub and resets that registration so a later setter registers again.
 */
package com.selvovel.glass3.framework.hid;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.selvovel.glass3.sdk.hid.IKeyEventListener;
import com.selvovel.glass3.sdk.hid.IKeyEventServiceAIDL;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class KeyEventClient implements IKeyEventClient {

    private IKeyEventServiceAIDL mIKeyEventServiceAIDL;
    /**
     * One stub per caller listener; the same stub must be handed back to the service when
     * unregistering.
     */
    private ConcurrentMap<KeyEventListener, IKeyEventListener.Stub> mKeyEventList = new ConcurrentHashMap<KeyEventListener, IKeyEventListener.Stub>();
    private OnGlxssClickListener fnClickListener;
    private OnGlxssLongClickListener fnLongClickListener;
    /**
     * -1 means no event has been seen yet, which marks the next event as the first.
     */
    private int preKeyStatus = -1;
    /**
     * Counts consecutive events with the same status; reset to 0 whenever the status changes.
     */
    private int repeatCount;
    /**
     * Set before the remote call and not checked against its result, so later setters skip
     * registration until release clears it.
     */
    private boolean isRegister ;
    /**
     * Set by a long press so the UP that ends it does not also fire a click.
     */
    private boolean isInteruptClick ;
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    public KeyEventClient(IKeyEventServiceAIDL IKeyEventServiceAIDL) {
        mIKeyEventServiceAIDL = IKeyEventServiceAIDL;
    }

    @Override
    public void setOnGlxssFnClickListener(OnGlxssClickListener fnClickListener) {
        registerKeyListener();
        this.fnClickListener = fnClickListener;
    }

    @Override
    public void setOnGlxssFnLongClickListener(OnGlxssLongClickListener fnLongClickListener) {
        registerKeyListener();
        this.fnLongClickListener = fnLongClickListener;
    }

    private void registerKeyListener(){
        // Returns silently while the service is unreachable, leaving isRegister false so a later
        // setter tries again.
        if (null == mIKeyEventServiceAIDL || !mIKeyEventServiceAIDL.asBinder().isBinderAlive()) {
            return;
        }
        if (null != mKeyEventListener && !isRegister) {
            isRegister=true;
            registerKeyEventLister(mKeyEventListener);
        }
    }

    @Override
    public boolean registerKeyEventLister(final KeyEventListener keyEventListener) {
        if (null == mIKeyEventServiceAIDL || !mIKeyEventServiceAIDL.asBinder().isBinderAlive()) {
            return false;
        }
        try {
            IKeyEventListener.Stub stub = null;
            // Calling again with the same listener sends the existing stub to the service once
            // more; a stub stays mapped even if the remote call fails.
            if(!mKeyEventList.containsKey(keyEventListener)) {
                stub = new IKeyEventListener.Stub() {
                    @Override
                    public void onKeyChanged(final int keyStatus, final int keyCode) throws RemoteException {
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != keyEventListener) {
                                    keyEventListener.onKeyChanged(keyStatus, keyCode);
                                }
                            }
                        });
                    }
                };
                mKeyEventList.put(keyEventListener, stub);
            }else{
                stub = mKeyEventList.get(keyEventListener);
            }
            return mIKeyEventServiceAIDL.registerKeyEventLister(stub);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean unregisterKeyEventListener(final KeyEventListener keyEventListener) {
        if (null == mIKeyEventServiceAIDL || !mIKeyEventServiceAIDL.asBinder().isBinderAlive()) {
            return false;
        }
        boolean isRegisterSuccess = false;
        if(mKeyEventList.containsKey(keyEventListener)) {
            try {

                // Removed from the map before the remote call, so the mapping is gone even when
                // that call throws; unknown listeners return false without contacting the service.
                IKeyEventListener.Stub stub = mKeyEventList.remove(keyEventListener);
                isRegisterSuccess = mIKeyEventServiceAIDL.unregisterKeyEventListener(stub);
            } catch (RemoteException e) {
                e.printStackTrace();

            }
        }
        return isRegisterSuccess;
    }

    /**
     * Invoked only from its stub's main-thread post, so these counters change on the main thread;
     * click callbacks are posted again and run in a later message.
     */
    private KeyEventListener mKeyEventListener = new KeyEventListener() {

        @Override
        public void onKeyChanged(final int keyStatus, final int keyCode) {
            // Only the very first event is skipped: for a startup sequence DOWN, UP, the UP still
            // fires a click.
            boolean isFirstKey = (preKeyStatus == -1);//if startup,Ignore the first event
            if (preKeyStatus != keyStatus) {
                repeatCount = 0;
            } else {
                repeatCount++;
            }
            // Matches exactly 15 repeats, so one DOWN followed by 15 more fires once on the 16th;
            // later DOWNs push the count past 15 and do not fire again.
            boolean isLongPress = (repeatCount == 15);
            switch (keyStatus) {
                case IKeyEventClient.KEY_STATUS_DOWN:

                    if (isLongPress && !isFirstKey) {
                        isInteruptClick = true;//interupt click.
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != fnLongClickListener) {
                                    fnLongClickListener.onLongClick(keyCode);
                                }
                            }
                        });

                    }
                    break;
                case IKeyEventClient.KEY_STATUS_UP:
                    // A click needs a status change, so DOWN then UP fires, while a second UP in a
                    // row has repeatCount 1 and does not.
                    if (!isFirstKey && !isInteruptClick && repeatCount == 0) {
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != fnClickListener) {
                                    fnClickListener.onClick(keyCode);
                                }
                            }
                        });
                    }
                    if (isInteruptClick) isInteruptClick = false;
                    break;
                default:
                    break;
            }
            preKeyStatus = keyStatus;

        }
    };

    /**
     * Unregisters each stub while the binder is alive, then clears the map whether or not those
     * calls succeeded.
     */
    public void release() {
        if (null != mKeyEventList) {
            for (Map.Entry<KeyEventListener, IKeyEventListener.Stub> e : mKeyEventList.entrySet()) {
                IKeyEventListener.Stub stub = e.getValue();
                try {
                    if(mIKeyEventServiceAIDL.asBinder().isBinderAlive()) {
                        mIKeyEventServiceAIDL.unregisterKeyEventListener(stub);
                    }
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
            mKeyEventList.clear();
        }
        fnClickListener = null;
        fnLongClickListener = null;
        isRegister = false;
        repeatCount = 0;
    }
}
