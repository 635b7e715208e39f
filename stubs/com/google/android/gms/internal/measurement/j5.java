/*
 * Stand-in for the measurement library's binder proxy base, an obfuscated name that no registry
 * serves: n1() gives a parcel that starts with the interface token, v1(parcel) sends it one-way as
 * the proxy's transaction.
 */
package com.google.android.gms.internal.measurement;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class j5 implements IInterface {
    public final IBinder b;
    public final String c;
    private final int transaction;

    public j5(IBinder binder, String descriptor, int transaction) {
        this.b = binder;
        this.c = descriptor;
        this.transaction = transaction;
    }

    @Override
    public IBinder asBinder() {
        return b;
    }

    protected Parcel n1() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(c);
        return parcel;
    }

    protected void v1(Parcel parcel) throws RemoteException {
        try {
            b.transact(transaction, parcel, null, IBinder.FLAG_ONEWAY);
        } finally {
            parcel.recycle();
        }
    }
}
