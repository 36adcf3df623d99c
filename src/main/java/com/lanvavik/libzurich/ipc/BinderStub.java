package com.lanvavik.libzurich.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lanvavik.libzurich.ResultCallback;

/**
 * Server side of the redirect binder that RedirectProvider hands out: a client asks it to follow
 * the redirects of a URL and gets the result through its ResultCallback.
 */
public abstract class BinderStub extends Binder implements IInterface {
    public static final String DESCRIPTOR = "com.lanvavik.libzurich.ipc.IRedirect";
    public static final int TRANSACTION_resolveRedirect = IBinder.FIRST_CALL_TRANSACTION;

    public BinderStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public abstract String resolveRedirect(String url, String sign, long postData, ResultCallback callback) throws RemoteException;

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == TRANSACTION_resolveRedirect) {
            data.enforceInterface(DESCRIPTOR);
            String result = resolveRedirect(data.readString(), data.readString(), data.readLong(),
                    ResultCallback.Stub.asInterface(data.readStrongBinder()));
            if (reply != null) {
                reply.writeNoException();
                reply.writeString(result);
            }
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
