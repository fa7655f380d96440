/*
 * Binder interface that hands a VideoDraft to addToQueue across process boundaries. Stub is the
 * receiving side: a subclass implements addToQueue, and onTransact unpacks calls with code
 * TRANSACTION_addToQueue. Proxy is the calling side: it writes the interface token, a presence
 * flag and the draft into a Parcel and calls transact on the remote binder. asInterface chooses
 * between them, returning the Stub itself when the binder is local and a Proxy otherwise. The
 * write order in Proxy.addToQueue must match the read order in onTransact.
 */
package com.garbetix.vision;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.garbetix.vision.model.VideoDraft;

public interface ITaskService extends IInterface {
    void addToQueue(VideoDraft draft) throws RemoteException;

    abstract class Stub extends Binder implements ITaskService {
        // DESCRIPTOR 作为该类的唯一标示
        private static final String DESCRIPTOR = "com.garbetix.vision.ITaskService";
        // 该整数代表方法编号，以便于transact查找对应的方法
        static final int TRANSACTION_addToQueue = 1;

        /**
         * 构造对象时，调用了attachInterface(IInterface owner, String descriptor)
         * 来绑定对象，通过绑定后，可以通过queryLocalInterface方法来获取对象
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * 将 IBinder 对象，转为 AIDL 接口
         */
        public static ITaskService asInterface(IBinder iBinder) {
            // A null binder yields null, so callers must check the result.
            if (iBinder == null) {
                return null;
            }

            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // queryLocalInterface returns non-null only for a binder in this process that was
            // attached under this descriptor, and in that case calls skip parceling altogether.
            if (iInterface != null && iInterface instanceof ITaskService) {
                return (ITaskService)iInterface;
            } else {
                return new Proxy(iBinder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is the system's descriptor query; replying with DESCRIPTOR
                // identifies this interface to the caller.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_addToQueue: {
                    // Checks the token written by writeInterfaceToken on the caller's side and
                    // throws SecurityException if it does not match.
                    data.enforceInterface(DESCRIPTOR);

                    VideoDraft _arg0 = null;
                    // The leading int is a presence flag: 0 means a null draft, and any other
                    // value means a parceled VideoDraft follows.
                    if (data.readInt() != 0) {
                        _arg0 = VideoDraft.CREATOR.createFromParcel(data);
                    }
                    this.addToQueue(_arg0);
                    reply.writeNoException();
                    return true;
                }

                default:
                    break;

            }
            // Codes not handled above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * IBinder由Android提供，代表可传递的对象，通过transact方法告知Binder对象调用哪一
         * 个命令和传递什么参数，该方法的第一个参数就是命令编号，第二个参数是Parcel类封装的命
         * 令参数，第三个参数是接收命令调用结果的Parcel，最后一个参数一般为0
         */
        private static class Proxy implements ITaskService {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void addToQueue(VideoDraft Video) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The order is token, then flag, then draft, exactly as onTransact reads them;
                    // transact with flags 0 blocks until the reply arrives.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (Video != null) {
                        _data.writeInt(1);
                        Video.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // 调用该方法远程调用服务
                    this.remote.transact(Stub.TRANSACTION_addToQueue, _data,
                        _reply, 0);
                    // Rethrows, on the caller's side, any exception the remote side wrote into the
                    // reply.
                    _reply.readException();
                } finally {
                    // Both pooled Parcels are recycled in finally, even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
