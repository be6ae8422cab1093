/*
 * Defines a Binder contract for a platform service and implements both ends of it. A caller
 * obtains an IPlatformServiceAIDL through Stub.asInterface. Inside the service's own process it
 * gets the Stub subclass directly. Elsewhere it gets a Proxy that packs each call into a Parcel,
 * sends it with a numbered transaction code and unpacks the reply. On the service side,
 * Stub.onTransact matches the code, checks the interface token, calls the concrete method and
 * writes the result. Both sides must agree on the descriptor string, on every transaction code and
 * on the order and encoding of each value: booleans travel as int 1 or 0, and a nullable
 * ProductInfo is preceded by a 1/0 presence flag.
 */
package com.selvovel.glass3.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.selvovel.glass3.sdk.hid.ProductInfo;

/**
 * an interface with hardware/platformservices
 */

public interface IPlatformServiceAIDL extends IInterface{
    /**
     * Every method declares RemoteException because, through a Proxy, each call is a blocking
     * cross-process transaction that can fail in transport.
     */
    void registerDeviceListener(IDeviceListener deviceListener) throws RemoteException;
    void unregisterDeviceListener(IDeviceListener deviceListener) throws RemoteException;
    int getConnectStatus() throws RemoteException;
    boolean setSystemReset() throws RemoteException;
    ProductInfo getProductInfo() throws RemoteException;
    boolean setIndicatorLight(int status) throws RemoteException;
    int getMoviLastState() throws RemoteException;
    void setDebug(boolean isDebug) throws RemoteException;
    void setLogSaveLocal(boolean isSaveLocal) throws RemoteException;

    /**
     * Service-side base: a concrete service extends Stub and supplies the interface methods, and
     * onTransact turns each incoming Parcel into one of those calls.
     */
    abstract class Stub extends Binder implements IPlatformServiceAIDL{
        /**
         * Every Proxy call writes this string as its interface token and every Stub case checks it
         * with enforceInterface, so both processes must use the identical text; it is also the key
         * that queryLocalInterface looks up.
         */
        private static final String DESCRIPTOR = "com.selvovel.glass3.sdk.IPlatformServiceAIDL";
        /**
         * Codes are assigned consecutively from FIRST_CALL_TRANSACTION, so setLogSaveLocal is
         * FIRST_CALL_TRANSACTION + 8. Renumbering or reordering them breaks callers built against
         * the old numbering, so a new method should take the next free offset.
         */
        static final int TRANSACTION_registerDeviceListener = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_unregisterDeviceListener = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getConnectStatus = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setSystemReset = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getProductInfo = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_setIndicatorLight = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getMoviLastState = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_setDebug = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_setLogSaveLocal = IBinder.FIRST_CALL_TRANSACTION + 8;

        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface on the same
            // Binder return it, which is how asInterface avoids creating a Proxy inside the
            // service's own process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IPlatformServiceAIDL interface,
         * generating a proxy if needed.
         */
        public static IPlatformServiceAIDL asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy, so callers must check the result
            // before using it.
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns the attached Stub only when the binder belongs to this
            // process; for a remote binder it gives null.
            IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
            // Only an object that actually implements this interface is returned directly, with no
            // marshalling.
            if (((iin != null) && (iin instanceof IPlatformServiceAIDL))) {
                return ((IPlatformServiceAIDL) iin);
            }
            // Any other binder is wrapped in a new Proxy, so two calls with the same remote binder
            // give two distinct Proxy objects.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // On the service side the Stub is itself the Binder, so it is the object handed to
            // clients.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case reads arguments in the same order the matching Proxy method wrote them,
            // then calls the implementation. It writes writeNoException before any result, because
            // the Proxy reads that header first.
            switch (code) {
                // Answers the framework's descriptor query with DESCRIPTOR, so a caller can learn
                // which interface this binder serves.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                } case TRANSACTION_registerDeviceListener: {
                    // enforceInterface throws if the token at the start of the Parcel is not
                    // DESCRIPTOR, which rejects transactions meant for another interface before
                    // any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // The listener arrives as a raw binder and is wrapped with
                    // IDeviceListener.Stub.asInterface, so the implementation receives a listener
                    // object rather than a binder.
                    registerDeviceListener(IDeviceListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                } case TRANSACTION_unregisterDeviceListener: {
                    data.enforceInterface(DESCRIPTOR);
                    unregisterDeviceListener(IDeviceListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                } case TRANSACTION_getConnectStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int status = getConnectStatus();
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                } case TRANSACTION_setSystemReset: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean flag = setSystemReset();
                    reply.writeNoException();
                    // Booleans go out as int 1 for true and 0 for false, and the Proxy turns any
                    // non-zero int back into true.
                    reply.writeInt(flag ? 1 : 0);
                    return true;
                } case TRANSACTION_getProductInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    ProductInfo productInfo = getProductInfo();
                    reply.writeNoException();
                    // A 1 flag precedes the ProductInfo fields and a lone 0 marks null, so the
                    // Proxy knows whether to call CREATOR at all.
                    if ((null != productInfo)) {
                        reply.writeInt(1);
                        productInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                } case TRANSACTION_setIndicatorLight: {
                    data.enforceInterface(DESCRIPTOR);
                    // The single int argument is read straight from the Parcel, matching the one
                    // writeInt in the Proxy.
                    boolean flag = setIndicatorLight(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(flag ? 1 : 0);
                    return true;
                } case TRANSACTION_getMoviLastState: {
                    data.enforceInterface(DESCRIPTOR);
                    int status = getMoviLastState();
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                } case TRANSACTION_setDebug: {
                    data.enforceInterface(DESCRIPTOR);
                    // Any non-zero int counts as true, matching the Proxy's 1/0 encoding.
                    setDebug((0 != data.readInt()));
                    reply.writeNoException();
                    return true;
                } case TRANSACTION_setLogSaveLocal: {
                    data.enforceInterface(DESCRIPTOR);
                    setLogSaveLocal((0 != data.readInt()));
                    reply.writeNoException();
                    return true;
                } default: {
                    // Codes not handled here fall through to Binder's own handling instead of
                    // being treated as errors.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client-side implementation used when the service lives in another process. Every method
         * follows the same steps: obtain two Parcels, write the token and arguments, transact
         * synchronously with flags 0, rethrow any remote exception through readException, and read
         * the result. Both Parcels are recycled in finally, even when the call throws.
         */
        private static class Proxy implements IPlatformServiceAIDL{
            /**
             * The remote service's binder. asBinder returns it, so passing this proxy on hands
             * over the same remote object.
             */
            private IBinder mRemote;
            Proxy(IBinder remote) {
                mRemote = remote;
            }
            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void registerDeviceListener(IDeviceListener deviceListener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is written as a null binder instead of failing on the client
                    // side.
                    data.writeStrongBinder(null != deviceListener ? deviceListener.asBinder() : null);
                    mRemote.transact(TRANSACTION_registerDeviceListener, data, reply, 0);
                    // readException must come before any result is read, because the Stub writes
                    // the exception header first; it rethrows an exception raised by the service.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterDeviceListener(IDeviceListener deviceListener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(null != deviceListener ? deviceListener.asBinder() : null);
                    mRemote.transact(TRANSACTION_unregisterDeviceListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getConnectStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getConnectStatus, data, reply, 0);
                    reply.readException();
                    // The int is read only after readException succeeds. Returning inside try
                    // still runs finally, so the Parcels are recycled after the value has been
                    // read.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setSystemReset() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_setSystemReset, data, reply, 0);
                    reply.readException();
                    return (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ProductInfo getProductInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Starts as null, so a 0 presence flag from the service returns null to the
                // caller.
                ProductInfo productInfo = null;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getProductInfo, data, reply, 0);
                    reply.readException();
                    // Reads the 1/0 flag written by the Stub; the ProductInfo fields follow it
                    // only when it is non-zero.
                    if (0 != reply.readInt()) {
                        productInfo = ProductInfo.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                // Returned after finally has recycled the Parcels; the object was already fully
                // built from the reply by then.
                return productInfo;
            }

            @Override
            public boolean setIndicatorLight(int status) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(status);
                    mRemote.transact(TRANSACTION_setIndicatorLight, data, reply, 0);
                    reply.readException();
                    return (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getMoviLastState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getMoviLastState, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setDebug(boolean isDebug) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Encodes the boolean as 1 or 0 for the Stub's non-zero test.
                    data.writeInt(isDebug ? 1 : 0);
                    mRemote.transact(TRANSACTION_setDebug, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setLogSaveLocal(boolean isSaveLocal) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isSaveLocal ? 1 : 0);
                    mRemote.transact(TRANSACTION_setLogSaveLocal, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

}
