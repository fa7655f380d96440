/*
 * Defines a cross-process Binder call, addToQueue, which hands over a video draft together with
 * two strings. Stub runs in the service: onTransact decodes each incoming parcel and calls the
 * implementation. Proxy runs in the client and encodes the same values in the same order. The
 * order is the interface token, an int presence flag for the draft, the draft's own fields when
 * present, then visitToken and queryMessage. asInterface returns the local stub when the binder
 * lives in the same process and wraps it in a Proxy otherwise.
 */
package com.garbetix.vision;

@SuppressWarnings("all")
public interface VideoUploadAIDLInterface extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements com.garbetix.vision.VideoUploadAIDLInterface {
        /**
         * Written as the interface token by the proxy and checked by enforceInterface on receipt,
         * so both sides must use this exact string.
         */
        private static final java.lang.String DESCRIPTOR = "com.garbetix.vision.VideoUploadAIDLInterface";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering under DESCRIPTOR is what allows queryLocalInterface to return this
            // object to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.garbetix.vision.VideoUploadAIDLInterface interface,
         * generating a proxy if needed.
         */
        public static com.garbetix.vision.VideoUploadAIDLInterface asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = (android.os.IInterface) obj.queryLocalInterface(DESCRIPTOR);
            // An in-process caller gets the implementation directly, with no parceling; any other
            // binder is wrapped in a Proxy that sends transactions.
            if (((iin != null) && (iin instanceof com.garbetix.vision.VideoUploadAIDLInterface))) {
                return ((com.garbetix.vision.VideoUploadAIDLInterface) iin);
            }
            return new com.garbetix.vision.VideoUploadAIDLInterface.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_addToQueue: {
                    // enforceInterface rejects a parcel whose token does not match DESCRIPTOR
                    // before any arguments are read.
                    data.enforceInterface(DESCRIPTOR);
                    com.garbetix.vision.model.VideoDraft _arg0;
                    // A flag of 0 decodes to a null draft; any other value means the draft's
                    // fields follow and are rebuilt through VideoDraft.CREATOR.
                    if ((0 != data.readInt())) {
                        _arg0 = com.garbetix.vision.model.VideoDraft.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    java.lang.String _arg2;
                    _arg2 = data.readString();
                    this.addToQueue(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes other than the two handled here fall through to Binder's default
                    // handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.garbetix.vision.VideoUploadAIDLInterface {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void addToQueue(com.garbetix.vision.model.VideoDraft draft, java.lang.String visitToken, java.lang.String queryMessage) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    // The writes must mirror the reads in onTransact exactly, since each side
                    // consumes the parcel in sequence.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((draft != null)) {
                        _data.writeInt(1);
                        draft.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(visitToken);
                    _data.writeString(queryMessage);
                    // Flags of 0 make this a blocking call that waits for the reply; readException
                    // rethrows any exception reported by the service.
                    mRemote.transact(Stub.TRANSACTION_addToQueue, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool, even when the
                    // transaction throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * addToQueue is the first and only method, so its code is FIRST_CALL_TRANSACTION itself;
         * any new method would take the next code.
         */
        static final int TRANSACTION_addToQueue = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public void addToQueue(com.garbetix.vision.model.VideoDraft draft, java.lang.String visitToken, java.lang.String queryMessage) throws android.os.RemoteException;
}
